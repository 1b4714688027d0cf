/*
 * Stand-in for the Tapjoy SDK's entry point (com.tapjoy.Tapjoy): keeps the user id the app gives.
 */
package com.tapjoy;

public class Tapjoy {
	static String sUserId;

	public static void setUserID(String userId) {
		sUserId = userId;
	}
}
