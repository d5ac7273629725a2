// Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): the landing-page theme setting, a no-op.
package com.baidu.mobads;

public class AppActivity {
	public enum ActionBarColorTheme {
		ACTION_BAR_WHITE_THEME
	}

	public static void setActionBarColorTheme(ActionBarColorTheme theme) {
	}
}
