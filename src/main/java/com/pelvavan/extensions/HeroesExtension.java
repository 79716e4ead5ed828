/*
 * Extension entry point: createContext builds a new HeroesExtensionContext and keeps it in the
 * static context field, which the controllers use to dispatch events.
 */
package com.pelvavan.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class HeroesExtension implements FREExtension
{
	/**
	 * When true, Logger writes nothing and Fabric is built non-debuggable.
	 */
	public static boolean release = false;
    public static boolean active = false;
    
    public static HeroesExtensionContext context;   

	@Override
	public FREContext createContext(String contextType)
	{		
		context = new HeroesExtensionContext();
		return context;
	}

	@Override
	public void dispose()
	{
		Logger.debug("Extension disposed");
	}

	@Override
	public void initialize()
	{
		Logger.debug("Extension initialized");		
	}
}
