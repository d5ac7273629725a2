package com.calroren.banner;

/**
 * Selects between the live and test environments.
 */
public enum Environment {
	
	/**
	 * The live environment.
	 */
	LIVE,
	
	/**
	 * The testing environment.
	 */
	TEST;
}
