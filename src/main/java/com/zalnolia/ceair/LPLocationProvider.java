/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalnolia.ceair;

public class LPLocationProvider {}
