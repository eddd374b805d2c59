package com.quavivex.common.widget;

/**
 * Base of the objects a web page reaches through JavaScript; each screen adds its own methods.
 */
public class JavaScriptInteface {
}
