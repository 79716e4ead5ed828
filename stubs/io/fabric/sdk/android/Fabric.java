// Stand-in for Fabric with Crashlytics (crash reporting), which no registry serves.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric
{
	private static Fabric _singleton;

	private final Kit[] _kits;
	private final boolean _debuggable;

	private Fabric(Kit[] kits, boolean debuggable)
	{
		_kits = kits;
		_debuggable = debuggable;
	}

	public static Fabric with(Fabric fabric)
	{
		// Only stores the instance; the real Fabric.with also initializes each kit.
		_singleton = fabric;
		return fabric;
	}

	public static boolean isDebuggable()
	{
		return _singleton != null && _singleton._debuggable;
	}

	public static <T extends Kit> T getKit(Class<T> type)
	{
		if (_singleton != null)
		{
			for (Kit kit : _singleton._kits)
			{
				if (type.isInstance(kit))
					return type.cast(kit);
			}
		}
		return null;
	}

	public static class Builder
	{
		private Kit[] _kits = new Kit[0];
		private boolean _debuggable;

		public Builder(Context context)
		{
		}

		public Builder kits(Kit... kits)
		{
			_kits = kits;
			return this;
		}

		public Builder debuggable(boolean debuggable)
		{
			_debuggable = debuggable;
			return this;
		}

		public Fabric build()
		{
			return new Fabric(_kits, _debuggable);
		}
	}
}
