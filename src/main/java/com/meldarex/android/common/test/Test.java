/*
 * Static helper that adds two ints; a sum past Integer.MAX_VALUE wraps.
 */
package com.meldarex.android.common.test;

public class Test {
	public static int add(int a, int b) {
		return a+b;
	}
}
