/*
 * Returns the default locale's currency code; a locale without a supported country makes
 * getInstance throw.
 */
package com.pelvavan.extensions.utility;

import java.util.Currency;
import java.util.Locale;

public class CurrencyType {

    public static String getType() {
        Currency currency = Currency.getInstance( Locale.getDefault() );
        return currency.toString();
    }
}
