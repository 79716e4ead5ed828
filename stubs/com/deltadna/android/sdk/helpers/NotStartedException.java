// Stand-in for the deltaDNA analytics SDK, which no registry serves; the collect server cannot be had.
package com.deltadna.android.sdk.helpers;

public class NotStartedException extends Exception
{
	public NotStartedException()
	{
		super("The SDK has not been started");
	}
}
