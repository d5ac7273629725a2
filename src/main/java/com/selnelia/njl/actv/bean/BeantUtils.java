/*
 * Parses server JSON strings into beans: paged lists of news, PPT slides and comments, one news
 * detail, a login/registration result and ad slot settings. The three paged parsers share a
 * layout: a root "code" that must be "0", then a "data" object whose paging fields are copied as
 * strings into a map next to an "items" list. A bad item is skipped on its own, while a bad
 * envelope changes what the whole method returns, and that result differs by method, so callers
 * must check for null. The PPT parser downloads every thumbnail synchronously inside its loop, so
 * it has to run off the main thread.
 */
package com.selnelia.njl.actv.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.selnelia.cms.Constant;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeantUtils {
	public static Map genData(String jsonStr) {
		Map map = null;
		try {
			JSONObject root = new JSONObject(jsonStr);
			String code = root.getString("code");
			// A non-"0" code returns null before any map exists, the same result a parse error
			// gives, so callers cannot tell the two apart.
			if (!code.equals("0")) {
				return map;
			}
			map = new HashMap();

			JSONObject data = root.getJSONObject("data");
			String total = data.getString("total");
			String page = data.getString("page");
			String offset = data.getString("offset");
			String nextoffset = data.getString("nextoffset");
			String nextpage = data.getString("nextpage");
			String count = data.getString("count");

			JSONArray items = data.getJSONArray("items");
			map.put("total", total);
			map.put("page", page);
			map.put("offset", offset);
			map.put("nextoffset", nextoffset);
			map.put("nextpage", nextpage);
			map.put("count", count);
			List<NewsBean> ls = new ArrayList<NewsBean>();
			for (int i = 0; i < items.length(); i++) {
				// Each item has its own try, so one item missing a key such as "thumb" is dropped
				// and the rest are kept.
				try {
					JSONObject jo = items.getJSONObject(i);
					NewsBean bean = new NewsBean();
					bean.setTitle(jo.getString("title"));
					bean.setDesc(jo.getString("seo_description"));
					bean.setCopyfrom(jo.getString("copyfrom"));
					bean.setThumb(jo.getString("thumb"));
					bean.setCatid(jo.getString("catid"));
					bean.setInputtime(jo.getString("inputtime"));
					bean.setNewsid(jo.getString("id"));
					ls.add(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			map.put("items", ls);
		} catch (Exception e) {
			e.printStackTrace();
			// Any envelope error discards the partly filled map, so the caller gets null rather
			// than a map without "items".
			map = null;
		}
		return map;
	}

	/**
	 * 获取PPT解析结果
	 */
	public static Map genPptBean(String jsonStr) {
		Map map = null;
		try {
			JSONObject root = new JSONObject(jsonStr);
			String code = root.getString("code");
			if (!code.equals("0")) {
				return map;
			}

			map = new HashMap();

			JSONObject data = root.getJSONObject("data");
			String total = data.getString("total");
			String page = data.getString("page");
			String offset = data.getString("offset");
			String nextoffset = data.getString("nextoffset");
			String nextpage = data.getString("nextpage");
			String count = data.getString("count");

			JSONArray items = data.getJSONArray("items");
			map.put("total", total);
			map.put("page", page);
			map.put("offset", offset);
			map.put("nextoffset", nextoffset);
			map.put("nextpage", nextpage);
			map.put("count", count);
			List<PptBean> ls = new ArrayList<PptBean>();
			// Each item triggers a blocking network download, so total time grows with the number
			// of items.
			for (int i = 0; i < items.length(); i++) {
				try {
					JSONObject jo = items.getJSONObject(i);
					PptBean bean = new PptBean();
					bean.setTitle(jo.getString("title"));
					String thumb = jo.getString("thumb");

					InputStream is = null;
					BufferedInputStream bis = null;
					try {
						URL url = new URL(thumb);
						URLConnection con = url.openConnection();
						is = con.getInputStream();
						bis = new BufferedInputStream(is);
						Options opts = new Options();
						// inSampleSize 2 halves each dimension and RGB_565 uses 2 bytes per pixel,
						// so an 800x600 image decodes to 400x300, about 240000 bytes.
						opts.inJustDecodeBounds = false;
						opts.inPreferredConfig = Bitmap.Config.RGB_565;
						opts.inPurgeable = true;
						opts.inInputShareable = true;
						opts.inSampleSize = 2;
						Bitmap bitmap = BitmapFactory.decodeStream(is, null,
								opts);
						bean.setBitmap(bitmap);
						// The bean is added only if the download path reaches this point without
						// throwing, so an item whose thumbnail cannot be fetched is left out of
						// the list.
						ls.add(bean);
						bis.close();
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						System.gc();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			map.put("items", ls);
		} catch (Exception e) {
			// Unlike genData, the map is not reset here, so an error after it is created returns a
			// map that may lack "items" or some paging keys.
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 获取新闻详细内容
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static NewsBean genDetilData(String jsonStr) {
		NewsBean bean = null;
		try {
			JSONObject root = new JSONObject(jsonStr);
			String code = root.getString("code");
			if (!code.equals("0")) {
				return bean;
			}

			bean = new NewsBean();
			JSONObject jo = root.getJSONObject("data");
			bean.setTitle(jo.getString("title"));
			bean.setAttachfile(jo.getString("attachfile"));
			bean.setCatid(jo.getString("catid"));
			bean.setContent(jo.getString("content"));
			bean.setCopyfrom(jo.getString("copyfrom"));
			bean.setDesc(jo.getString("seo_description"));
			// hate and like arrive as strings and go through Integer.valueOf; a non-numeric value
			// throws and the caught exception leaves a bean with only the fields set before it.
			bean.setHate(Integer.valueOf(jo.getString("hate")));
			bean.setInputtime(jo.getString("inputtime"));
			bean.setLike(Integer.valueOf(jo.getString("like")));
			bean.setNewsid(jo.getString("id"));
			bean.setThumb(jo.getString("thumb"));

		} catch (Exception e) {
			e.printStackTrace();

		}
		return bean;
	}

	/**
	 * 生成用户bean，登录、注册简单解析
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static UserBean genBean(String jsonStr) {
		// The bean is never null; its code field carries the outcome, so callers check getCode
		// rather than testing for null.
		UserBean bean = new UserBean();
		try {
			JSONObject root = new JSONObject(jsonStr);

			bean.setCode(root.getString("code"));

			// On a non-"0" code only code and msg are filled in.
			if (!root.getString("code").equals("0")) {
				bean.setMsg(root.getString("msg"));
				return bean;
			}

			bean.setEmail(root.getString("email"));
			bean.setMobile(root.getString("mobile"));
			bean.setNickname(root.getString("nickname"));
			bean.setToken(root.getString("token"));
			bean.setUsername(root.getString("username"));

			// avstar is optional: its absence is caught here and does not fail the whole parse.
			try {
				bean.setAvstar(root.getString("avstar"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A malformed string or a missing required field marks the result as code "-1" with a
			// generic message, and fields already set stay in place.
			bean.setCode("-1");
			bean.setMsg("未知错误");
		}
		return bean;
	}

	/**
	 * 生成评论Bean
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static Map genCommentBean(String jsonStr) {
		Map map = null;
		try {
			JSONObject root = new JSONObject(jsonStr);
			String code = root.getString("code");
			if (!code.equals("0")) {
				return map;
			}
			map = new HashMap();

			JSONObject data = root.getJSONObject("data");
			String total = data.getString("total");
			String page = data.getString("page");
			String offset = data.getString("offset");
			String nextoffset = data.getString("nextoffset");
			String nextpage = data.getString("nextpage");
			String count = data.getString("count");

			JSONArray items = data.getJSONArray("items");
			map.put("total", total);
			map.put("page", page);
			map.put("offset", offset);
			map.put("nextoffset", nextoffset);
			map.put("nextpage", nextpage);
			map.put("count", count);
			List<CommentBean> ls = new ArrayList<CommentBean>();
			for (int i = 0; i < items.length(); i++) {
				try {
					JSONObject jo = items.getJSONObject(i);
					CommentBean bean = new CommentBean();
					bean.setContent(jo.getString("content"));
					// hate and like are read with getInt here, not parsed from strings as in
					// genDetilData.
					bean.setHate(jo.getInt("hate"));
					bean.setLike(jo.getInt("like"));
					bean.setInputtime(jo.getString("inputtime"));
					// The commenter's "avstar" value is stored in the bean's thumb field.
					bean.setThumb(jo.getString("avstar"));
					bean.setUsername(jo.getString("username"));
					ls.add(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			map.put("items", ls);
		} catch (Exception e) {
			// As in genPptBean, the map is not reset on error and may come back partly filled.
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 根据广告联盟返回广告位信息
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<AdBean> genAdBeans(String jsonStr) {
		// This returns null only when the string is not valid JSON; valid JSON with no qualifying
		// slot yields an empty list.
		List<AdBean> beans = new ArrayList<AdBean>();
		JSONObject root = null;
		try {
			root = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (root == null) {
			return null;
		}

		// Unions are read by name in Constant.AD_UNIONS order, and within each union the slots are
		// read as screen, banner, info. An exception on one slot also skips the later slots of
		// that union, but the other unions are still read.
		for (String union : Constant.AD_UNIONS) {
			try {
				// 获取联盟广告信息
				JSONObject obj = root.getJSONObject(union);

				// ****** 获取广告信息 ****** //
				// screen 广告位
				JSONObject adInfo = obj.getJSONObject("screen");
				Integer status = adInfo.getInt("status");
				String key = adInfo.getString("key");
				Integer weight = adInfo.getInt("weight");

				// A slot is kept only when its status is 1 and its key contains four consecutive
				// commas.
				if (status != null && status == 1) {
					if (key != null && key.contains(",,,,")) {
						AdBean adBean = new AdBean();
						adBean.setKey(key);
						adBean.setPosition("screen");
						adBean.setStatus(status);
						adBean.setUnion(union);
						adBean.setWeight(weight);
						beans.add(adBean);
					}
				}

				// banner 广告位
				adInfo = obj.getJSONObject("banner");
				status = adInfo.getInt("status");
				key = adInfo.getString("key");
				weight = adInfo.getInt("weight");

				if (status != null && status == 1) {
					if (key != null && key.contains(",,,,")) {
						AdBean adBean = new AdBean();
						adBean.setKey(key);
						adBean.setPosition("banner");
						adBean.setStatus(status);
						adBean.setUnion(union);
						adBean.setWeight(weight);
						beans.add(adBean);
					}
				}

				// info 广告位
				adInfo = obj.getJSONObject("info");
				status = adInfo.getInt("status");
				key = adInfo.getString("key");
				weight = adInfo.getInt("weight");

				if (status != null && status == 1) {
					if (key != null && key.contains(",,,,")) {
						AdBean adBean = new AdBean();
						adBean.setKey(key);
						adBean.setPosition("info");
						adBean.setStatus(status);
						adBean.setUnion(union);
						adBean.setWeight(weight);
						beans.add(adBean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return beans;
	}
}
