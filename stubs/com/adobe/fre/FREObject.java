// Stand-in for the Adobe AIR runtime (the host program), which no registry serves.
package com.adobe.fre;

import java.util.HashMap;

/**
 * Holds one ActionScript value: a String, an int (Integer), a Number (Double) or a Boolean, or an
 * object made by class name, which holds properties.
 */
public class FREObject
{
	private final Object _value;
	private final HashMap<String, FREObject> _properties = new HashMap<String, FREObject>();

	protected FREObject(Object value)
	{
		_value = value;
	}

	public static FREObject newObject(String value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public static FREObject newObject(int value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public static FREObject newObject(double value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException
	{
		return new FREObject(value);
	}

	public static FREObject newObject(String className, FREObject[] constructorArgs) throws FREWrongThreadException
	{
		return new FREObject(null);
	}

	public String getAsString() throws FRETypeMismatchException
	{
		return (String) as(String.class);
	}

	public int getAsInt() throws FRETypeMismatchException
	{
		return (Integer) as(Integer.class);
	}

	public double getAsDouble() throws FRETypeMismatchException
	{
		if (_value instanceof Integer)
			return (Integer) _value;
		return (Double) as(Double.class);
	}

	public boolean getAsBool() throws FRETypeMismatchException
	{
		return (Boolean) as(Boolean.class);
	}

	public FREObject getProperty(String name)
	{
		return _properties.get(name);
	}

	public void setProperty(String name, FREObject value)
	{
		_properties.put(name, value);
	}

	private Object as(Class<?> type) throws FRETypeMismatchException
	{
		if (!type.isInstance(_value))
			throw new FRETypeMismatchException("Value " + _value + " is not a " + type.getSimpleName());
		return _value;
	}

	@Override
	public String toString()
	{
		return String.valueOf(_value);
	}
}
