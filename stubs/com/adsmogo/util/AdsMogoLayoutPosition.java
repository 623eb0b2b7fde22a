package com.adsmogo.util;

/**
 * Stand-in for the ad SDK's ad positions (stubs/).
 */
public class AdsMogoLayoutPosition {

	public static final int CENTER_BOTTOM = 1;
}
