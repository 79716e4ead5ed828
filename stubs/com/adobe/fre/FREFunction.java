// Stand-in for the Adobe AIR runtime (the host program), which no registry serves.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
