/*
 * Holds the custom JPush message permission name, prefixed with the application package, as a
 * constant.
 */
package com.ralnevio.healthcarenurse;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.ralnevio.healthcarenurse.permission.JPUSH_MESSAGE";
    }
}
