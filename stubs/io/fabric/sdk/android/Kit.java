// Stand-in for Fabric with Crashlytics (crash reporting), which no registry serves.
package io.fabric.sdk.android;

public abstract class Kit
{
}
