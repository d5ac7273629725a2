/*
 * Loads one news item's detail off the UI thread: the item id is used to fetch content JSON, which
 * is parsed into a NewsBean. When a user is present, a favourite lookup with that user's token
 * then sets the bean's favourite flag. onPostExecute adds nothing beyond the base call.
 */
package com.selnelia.njl.actv.task;

import android.content.Context;
import android.os.AsyncTask;

import com.selnelia.cms.Api;
import com.selnelia.cms.Content;
import com.selnelia.njl.actv.bean.BeantUtils;
import com.selnelia.njl.actv.bean.NewsBean;
import com.selnelia.njl.actv.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailTask extends AsyncTask<Object, Void, NewsBean> {
	UserBean bean;
	Context context;

	public NewsDetailTask(UserBean bean, Context context) {
		this.bean = bean;
		this.context = context;
	}

	@Override
	protected NewsBean doInBackground(Object... args) {
		// args[0] must be the news id as a String; any other type fails the cast with
		// ClassCastException.
		String newsid = (String) args[0];
		String json = Content.get_data(newsid);
		NewsBean newsBean = BeantUtils.genDetilData(json);
		// Without a user, no favourite lookup is made, so isfavor keeps whatever genDetilData set.
		if (bean != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", bean.getToken());
			params.put("dataid", newsid);
			String favjson = Api.is_favor(params);
			// Only a reply of exactly "0" sets isfavor true; a null reply or any other text sets
			// it false.
			if (favjson != null && favjson.equals("0")) {
				newsBean.setIsfavor(true);
			} else {
				newsBean.setIsfavor(false);
			}
		}
		return newsBean;
	}

	@Override
	protected void onPostExecute(NewsBean result) {
		super.onPostExecute(result);
	}

}
