// Stand-in for the Adobe AIR runtime (the host program), which no registry serves.
package com.adobe.fre;

public interface FREExtension
{
	FREContext createContext(String contextType);

	void dispose();

	void initialize();
}
