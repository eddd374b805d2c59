package com.quavivex.im;

/**
 * A chat group the user is in.
 */
public class Group {
}
