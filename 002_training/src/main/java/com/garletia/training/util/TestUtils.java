/*
 * Prints test log messages to standard output, prefixed with "[TEST] ".
 */
package com.garletia.training.util;

public final class TestUtils {

	public static void testLogger(String msg) {
		System.out.println("[TEST] "+msg);
	}

}
