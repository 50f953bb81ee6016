/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zalnolia.ceair;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zalnolia.ceair.permission.JPUSH_MESSAGE";
    }
}
