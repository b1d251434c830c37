/*
 * Prints log lines tagged with the caller's file and line, epoch seconds and the time since the
 * previous call.
 */
package com.pelnetec.apc;

public class Debug {

	public static long lastCallTime = 0L;

	public static void p(String message) {

		long timeNow = System.currentTimeMillis();

		String callFrom = "";
		// Index 0 is getStackTrace and index 1 is p, so index 2 is the caller; the first call's
		// gap is measured from zero.
		StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
		if (stackTrace.length > 3) {
			callFrom += stackTrace[2].getFileName() + " (line " + stackTrace[2].getLineNumber() + ")";
		}
		System.out.println(message + "       ..." + callFrom + "   " + (timeNow/1000) + " [since last call:" + (timeNow-lastCallTime) + "ms]");
		lastCallTime = timeNow;
	}

}
