/*
 * Empty class with no declared members; only the implicit default constructor exists.
 */
package com.meldarex.android.common.test;

public class Test2 {
}
