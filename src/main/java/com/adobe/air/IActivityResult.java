/*
 * Callback for activity results; returning true marks the result as handled.
 */
package com.adobe.air;

import android.content.Intent;

/* Interface for addActivityResultListener */
public interface IActivityResult 
{
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
