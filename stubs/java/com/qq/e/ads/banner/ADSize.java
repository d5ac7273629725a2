// Stand-in for the GDT (Tencent) ad SDK (ad service, not rebuilt): the banner size the app asks for.
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
