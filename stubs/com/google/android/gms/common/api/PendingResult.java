// Stand-in for Google Play services (a device service), whose games library no registry serves.
package com.google.android.gms.common.api;

/**
 * The result is ready when this is made, so the callback gets it at once.
 */
public class PendingResult<R>
{
	private final R _result;

	public PendingResult(R result)
	{
		_result = result;
	}

	public void setResultCallback(ResultCallback<R> callback)
	{
		callback.onResult(_result);
	}
}
