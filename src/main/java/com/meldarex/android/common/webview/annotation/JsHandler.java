package com.meldarex.android.common.webview.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class whose {@link Action} methods handle calls from web pages.
 */
@Documented
@Target(ElementType.TYPE)
public @interface JsHandler {
}
