/*
 * Ad kind that AdFetcher chooses from returncode and admt.
 */
package com.calroren.banner;

public enum AdType {
	HTML, PARAMTER, NO_AD;
}
