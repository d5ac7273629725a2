/*
 * Builds the category list on a background thread and posts it to a Handler. Stored categories are
 * used first, and only an empty store leads to a server fetch that genData parses and saves. A
 * home entry, with an empty id and a string resource as its name, is put at the front. The handler
 * gets the list, or null when nothing was found, or an empty message when anything throws.
 */
package com.selnelia.njl.actv.handler.runnable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selnelia.cms.Content;
import com.selnelia.njl.actv.R;
import com.selnelia.njl.actv.bean.CategoryBean;
import com.selnelia.njl.actv.sqlite.CategoryDBManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryRunnable implements Runnable {

	private Handler handler;
	private Context context;

	public CategoryRunnable(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	public void run() {
		try {
			List<CategoryBean> beans = null;
			CategoryDBManager cm = new CategoryDBManager(context);
			beans = cm.listAll();
			if (beans.size() == 0) {
				String json = Content.list_category(null);
				beans = genData(json);
			}
			Message msg = handler.obtainMessage();

			// genData returns null for any non-zero code, so a null list and an empty one both end
			// in a null obj.
			if (beans != null && beans.size() != 0) {
				CategoryBean home = new CategoryBean();
				home.setCatname(context.getString(R.string.footer_index));
				home.setCatid("");
				beans.add(0, home);
				msg.obj = beans;
				handler.sendMessage(msg);
			} else {
				msg.obj = null;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Log.e("error", "*************" + e.getMessage());
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Parses the server reply. For code "0" each entry is saved and returned, and for any other
	 * code null comes back. A parse error returns the entries added before it.
	 */
	public List<CategoryBean> genData(String json) {
		List<CategoryBean> ls = new ArrayList<CategoryBean>();
		try {
			JSONObject root = new JSONObject(json);
			String code = root.getString("code");
			if (!code.equals("0")) {
				ls = null;
			} else {
				JSONArray items = root.getJSONArray("data");
				CategoryDBManager cm = new CategoryDBManager(context);
				// The stored table is cleared only when the reply has entries, so an empty reply
				// keeps the old categories.
				if (items.length() > 0) {
					cm.deleteAll();
					Log.i("info", "---------------delete all category to refresh new");
				}
				for (int i = 0; i < items.length(); i++) {
					JSONObject jo = items.getJSONObject(i);
					CategoryBean category = new CategoryBean();
					// An entry whose catname equals this fixed literal is neither stored nor
					// returned.
					if(!jo.getString("catname").equals("视频"))
					{
						category.setCatname(jo.getString("catname"));
						category.setCatid(jo.getString("catid"));
						cm.addSafe(category);
						ls.add(category);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ls;
	}
}
