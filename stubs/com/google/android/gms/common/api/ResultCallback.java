// Stand-in for Google Play services (a device service), whose games library no registry serves.
package com.google.android.gms.common.api;

public interface ResultCallback<R>
{
	void onResult(R result);
}
