/*
 * Converts values in both directions between the AIR runtime's FREObject wrappers and plain Java
 * objects, choosing each conversion from a Constants.TYPE_ code, and also builds random character
 * strings. Vectors and dictionaries convert recursively, one element or entry at a time, through
 * the same two entry points. Dictionaries carry their per-key type codes: on the ActionScript side
 * as parallel __keys__ and __types__ arrays, and on the Java side as a Map stored under the
 * __types__ key, which getFREObject reads back.
 */
package com.pelvavan.extensions.utility;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.pelvavan.extensions.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts between FREObject values and Java values using the Constants.TYPE_ codes.
 */
public class Utility {

	/**
	 * A failed cast or read, and any code with no case, yields null instead of an exception.
	 */
	public static Object getFREValue(int iValueType, FREObject obj) {
		switch (iValueType) {
		case Constants.TYPE_STRING:
			try {
				return obj.getAsString();
			} catch (Exception e) {
			}
			return null;
		case Constants.TYPE_NUMBER:
			try {
				return obj.getAsDouble();
			} catch (Exception e) {
			}
			return null;
		case Constants.TYPE_BOOLEAN:
			try {
				return obj.getAsBool();
			} catch (Exception e) {
			}
			return null;
			
		case Constants.TYPE_VECTOR:
			try {
				FREArray arr = (FREArray) obj;
				ArrayList<Object> result = new ArrayList<Object>();
				// the first element holds the type code of the remaining items
				int type = (Integer)Utility.getFREValue(Constants.TYPE_INT, arr.getObjectAt(0));
				long count = arr.getLength();
				// Index 0 of the result keeps the type code, so the list has the same length as
				// the source array.
				result.add(type);
				for (long i = 1; i < count; i++) {
					result.add(Utility.getFREValue(type,arr.getObjectAt(i)));
				}
				return result;
			} catch (Exception e) {
			}
			return null;
			
			case Constants.TYPE_DICTIONARY:
				try {
					// The object must expose __keys__ and __types__ arrays of equal length;
					// position i in __types__ gives the type code for key i in __keys__.
					FREArray keys = (FREArray) obj.getProperty("__keys__");
					FREArray types = (FREArray) obj.getProperty("__types__");
					
					HashMap<String, Object> result = new HashMap<String, Object>();
					
					long nCount = keys.getLength();
					
					HashMap<String, Integer> typeMap = new HashMap<String, Integer>();
					
					for (long i = 0; i < nCount; i++) {
						String key = keys.getObjectAt(i).getAsString();
						int keyType = types.getObjectAt(i).getAsInt();
						
						FREObject fre = obj.getProperty(key);
						
						Object value = getFREValue(keyType, fre);
						
						result.put(key,value);
						
						typeMap.put(key, keyType);
					}
					
					// The key types travel with the result so that getFREObject can convert the
					// map back.
					result.put("__types__", typeMap);
					return result;
				} catch (Exception e) {

				}
				return null;
			
			case Constants.TYPE_INT:
				try {
					return obj.getAsInt();
				} catch (Exception e) {
				}
				return null;
				
			case Constants.TYPE_LONG:
				try {
					// 64-bit values travel as Number, so integers above 2^53 lose precision, and
					// the cast truncates toward zero.
					return (long) obj.getAsDouble();
				} catch (Exception e) {
				}
				return null;
			}
		return null;
	}
	
	/**
	 * Chooses the conversion from the value's runtime class, so a TYPE_NUMBER request accepts an
	 * Integer, Long or Double; any other class yields null.
	 */
	private static FREObject reallyGetNumberValue(Object value) throws FREWrongThreadException {
		
		FREObject ret = null;
		
		switch (getClassType(value)) {
		case Constants.TYPE_INT:
			ret = FREObject.newObject(((Integer) value).intValue());
			break;
			
		case Constants.TYPE_LONG:
			ret = FREObject.newObject(((Long) value).doubleValue());
			break;	
			
			
		case Constants.TYPE_NUMBER:
			ret = FREObject.newObject(((Double) value).doubleValue());
		
		default:
			break;
		}
		
		return ret;
	}
	
	public static FREObject getFREObject(int iValueType, Object value) {
		FREObject ret;

		// A null value gives null for every type code.
		if (value == null) {
			ret = null;
		} else {
			switch (iValueType) {
			case Constants.TYPE_STRING:
				try {
					return FREObject.newObject((String) value);
				} catch (Exception e) {
				}
				return null;
			case Constants.TYPE_NUMBER:
				try {
					return reallyGetNumberValue(value);
				} catch (Exception e) {
				}
				return null;
			case Constants.TYPE_BOOLEAN:
				try {
					return FREObject.newObject(((Boolean) value).booleanValue());
				} catch (Exception e) {
				}
				return null;
				
			case Constants.TYPE_VECTOR:
				try {
					List<Object> arr = (List<Object>) value;
					
					// The element type comes from the class of the first item; for example, an
					// Integer gives an int vector. An empty list throws here, and the result is
					// null.
					int itemType = getClassType(arr.get(0));
					// The vector is created at its final length and fixed, so its size matches the
					// list.
					FREArray array = FREArray.newArray(getClassName(itemType),arr.size(),true);	
					for (int i = 0; i < arr.size(); i++)
						array.setObjectAt(i, getFREObject(itemType,arr.get(i)));
					return array;
				} catch (Exception e ) {
				}
				return null;
				
				
				
			case Constants.TYPE_DICTIONARY:
				try {
					Map<String, Object> map = (Map<String, Object>) value;
					// The map must hold a __types__ entry with a code for every other key; a
					// missing code fails the unboxing, and the whole conversion returns null.
					Map<String, Integer> types = (Map<String, Integer>) map.get("__types__");
					
					ret = FREObject.newObject("flash.utils.Dictionary",null);
					
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						if (!key.equals("__types__")) {
							int itemType = types.get(key);
							ret.setProperty(entry.getKey(),getFREObject(itemType, entry.getValue()));
						}
					}	
					return ret;
				} catch (Exception e ) {
				}
				return null;
			
			case Constants.TYPE_INT:
				try {
					return FREObject.newObject(((Integer) value).intValue());
				} catch (Exception e) {
				}
				return null;
				
			case Constants.TYPE_LONG:
				try {
					return FREObject.newObject(((Long) value).doubleValue());
				} catch (Exception e) {
					
				}
				return null;
				
			}
		}

		return null;
	}
	
	/**
	 * Returns TYPE_NONE for any other class, including null, List and Map.
	 */
	private static int getClassType(Object obj) {
		int ret = Constants.TYPE_NONE;
		if (obj instanceof String)
			ret = Constants.TYPE_STRING;
		else
			if (obj instanceof Double)
				ret = Constants.TYPE_NUMBER;
			else
				if (obj instanceof Boolean)
					ret = Constants.TYPE_BOOLEAN;
				else
					if (obj instanceof Integer)
						ret = Constants.TYPE_INT;
					else
						if (obj instanceof Long)
							ret = Constants.TYPE_LONG;		
			return ret;
	}
	
	/**
	 * Returns an empty string for codes with no vector element class, such as TYPE_VECTOR,
	 * TYPE_DICTIONARY and TYPE_LONG.
	 */
	private static String getClassName(int iValueType) {
		String ret = "";
		
		switch (iValueType) {
		case Constants.TYPE_STRING:
			ret = "String";
			break;
		case Constants.TYPE_NUMBER:
			ret = "Number";
			break;
		case Constants.TYPE_BOOLEAN:
			ret = "Boolean";
			break;
		case Constants.TYPE_INT:
			ret = "int";
			break;
		}
		return ret;
	}
	
	/**
	 * Builds len characters. For each one, it picks one of three code point ranges with equal
	 * chance, then a uniform point inside that range, so characters in the smaller range come out
	 * more often. For flag 1 the expression is (90-65+1)*r+65, truncated to 65..90. A len of 0 or
	 * less returns an empty string.
	 */
	public static String getHash(int len) {
		
		String hash = "";
		int minChar[] = {48,65,97};
		int maxChar[] = {57,90,122};
		
		for (int i = 0; i < len; i++) {
			int flag = (int)(3 * Math.random());
			hash = hash + (char)((int)((maxChar[flag]-minChar[flag]+1)*Math.random() + minChar[flag]));
		}
		
		return hash;
	}
}
