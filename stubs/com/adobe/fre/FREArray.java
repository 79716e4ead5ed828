// Stand-in for the Adobe AIR runtime (the host program), which no registry serves.
package com.adobe.fre;

import java.util.ArrayList;

/**
 * An ActionScript Vector or Array: it holds its elements.
 */
public class FREArray extends FREObject
{
	private final ArrayList<FREObject> _elements = new ArrayList<FREObject>();

	private FREArray()
	{
		super(null);
	}

	public static FREArray newArray(String className, int numElements, boolean fixedLength) throws FREWrongThreadException
	{
		FREArray array = new FREArray();
		for (int i = 0; i < numElements; i++)
			array._elements.add(null);
		return array;
	}

	public long getLength()
	{
		return _elements.size();
	}

	public FREObject getObjectAt(long index)
	{
		return _elements.get((int) index);
	}

	public void setObjectAt(long index, FREObject value)
	{
		_elements.set((int) index, value);
	}
}
