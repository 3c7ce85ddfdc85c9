/*
 * Process-wide mutable flags kept as public static fields, with no synchronization.
 */
package com.ralnevio.healthcarenurse;

public class AbAppData {
	
	// 是否调试模式
	public static boolean DEBUG = false;

	public static boolean mMonitorOpened = false;
	
	public static long startLogTimeInMillis = 0;
}
