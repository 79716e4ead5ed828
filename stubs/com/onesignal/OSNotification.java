// Stand-in for the OneSignal 3.x push SDK, which no registry serves; there is no push server here.
package com.onesignal;

public class OSNotification
{
}
