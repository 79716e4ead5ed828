// Stand-in for the Adobe AIR runtime (the host program), which no registry serves.
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback
{
	void onActivityResult(int requestCode, int resultCode, Intent intent);
}
