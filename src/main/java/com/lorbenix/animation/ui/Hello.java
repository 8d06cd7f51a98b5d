/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorbenix.animation.ui;

public class Hello {
}
