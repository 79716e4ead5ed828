/*
 * Prints a fixed version string to standard output when run directly.
 */
package com.pelvavan.aohc;

public class GetVersionCode
{
	public static void main(String[] args)
	{
		System.out.println("1.0.841");
	}
}
