/*
 * Picks one stored ad configuration for a position by weighted random choice and passes it to the
 * matching ad network. ad_check loads the beans for the position from AdDBManager and returns one
 * with probability proportional to its weight, or null. screen uses the "screen" position to
 * launch a splash activity, and banner uses the "banner" position to place a banner into a parent
 * view. Each bean's key holds two values separated by ",,,,". Any other shape, a null key or an
 * unknown union makes the call do nothing.
 */
package com.selnelia.njl.actv.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.selnelia.njl.actv.AdniallSlashActivity;
import com.selnelia.njl.actv.BaiduSlashActivity;
import com.selnelia.njl.actv.GdtSlashActivity;
import com.selnelia.njl.actv.bean.AdBean;
import com.selnelia.njl.actv.sqlite.AdDBManager;

import java.util.List;
import java.util.Random;

public class AdUtils {

	public static AdBean ad_check(Context context, String position) {
		AdDBManager am = new AdDBManager(context);
		List<AdBean> beans = am.findByPos(position);
		if (beans == null || beans.size() == 0) {
			return null;
		} else {
			Integer weight = 0;
			// Stores the running total on each bean, so a bean's sum weight marks the end of its
			// slot; weights 2, 3 and 5 give sums 2, 5 and 10.
			for (int i = 0; i < beans.size(); i++) {
				AdBean bean = beans.get(i);
				weight += bean.getWeight();
				bean.setSumWeight(weight);
				Log.i("info", "-----" + bean.getUnion() + "----"
						+ bean.getSumWeight());
			}
			// A total of zero returns null before the modulo, which would otherwise divide by
			// zero.
			if (weight == 0)
				return null;
			Random r = new Random();
			int i = r.nextInt();
			if (i < 0)
				i = -i;
			// i now falls between 0 and weight - 1. With the sums above, i = 4 picks the second
			// bean, because 5 is the first sum greater than 4.
			i = i % weight;
			Log.i("info", "-------" + i + "--");
			AdBean chosen = null;
			// 按累计权重选取广告
			for (AdBean bean : beans) {
				Integer w = bean.getSumWeight();
				Log.i("info", "-----" + bean.getUnion() + "----"
						+ bean.getSumWeight() + "---" + w + "----" + i);
				if (w > i) {
					chosen = bean;
					break;
				}
			}
			return chosen;
		}
	}

	/**
	 * Returns true only when a splash activity was started and this one finished. The key must
	 * split on ",,,," into exactly two parts, appid then posid. Baidu gets only posid and calroren
	 * gets only appid.
	 */
	public static boolean screen(Activity context) {
		boolean isAd = false;
		AdBean adBean = AdUtils.ad_check(context, "screen");
		if (adBean != null) {
			if (adBean.getUnion().equals("qq")) {
				String key = adBean.getKey();
				if (key != null) {
					String[] keys = key.split(",,,,");
					if (keys.length == 2) {
						Intent intent = new Intent(context,
								GdtSlashActivity.class);
						intent.putExtra("appid", keys[0]);
						intent.putExtra("posid", keys[1]);
						context.startActivity(intent);
						// finish() follows startActivity, so the calling activity leaves the back
						// stack and the splash takes its place.
						context.finish();
						isAd = true;
					}
				}
			} else if (adBean.getUnion().equals("baidu")) {
				String key = adBean.getKey();
				if (key != null) {
					String[] keys = key.split(",,,,");
					if (keys.length == 2) {
						Intent intent = new Intent(context,
								BaiduSlashActivity.class);
						intent.putExtra("posid", keys[1]);
						context.startActivity(intent);
						context.finish();
						isAd = true;
					}
				}
			} else if (adBean.getUnion().equals("calroren")) {
				String key = adBean.getKey();
				if (key != null) {
					String[] keys = key.split(",,,,");
					if (keys.length == 2) {
						Intent intent = new Intent(context,
								AdniallSlashActivity.class);
						intent.putExtra("appid", keys[0]);
						context.startActivity(intent);
						context.finish();
						isAd = true;
					}
				}
			}
		}
		return isAd;
	}
	
	public static void banner(Context context,ViewGroup parent) {
		AdBean ad = ad_check(context, "banner");
		if(ad != null) {
			if(ad.getUnion().equals("baidu")) {
				String key = ad.getKey();
				if (key != null) {
					String[] keys = key.split(",,,,");
					if (keys.length == 2) {
						// Both parts are trimmed and passed, app id first and ad id second, to the
						// network helper chosen by union.
						BaiduAd.banner(keys[0].trim(), keys[1].trim(), context, parent);
					}
				}
			}else if(ad.getUnion().equals("qq")) {
				String key = ad.getKey();
				if (key != null) {
					String[] keys = key.split(",,,,");
					if (keys.length == 2) {
						Gdt.banner(keys[0].trim(), keys[1].trim(), context, parent);
					}
				}
			}else if(ad.getUnion().equals("360")) {
				String key = ad.getKey();
				if (key != null) {
					String[] keys = key.split(",,,,");
					if (keys.length == 2) {
						Jx360Ad.banner(keys[0].trim(), keys[1].trim(), context, parent);
					}
				}
			}else if(ad.getUnion().equals("calroren")) {
				String key = ad.getKey();
				if (key != null) {
					String[] keys = key.split(",,,,");
					if (keys.length == 2) {
						Calroren.banner(keys[0].trim(), keys[1].trim(), context, parent);
					}
				}
			}
		}
	}
}
