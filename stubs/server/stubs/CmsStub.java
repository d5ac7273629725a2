/*
 * Stand-in for the app's CMS backend (cms.selnelia.example, named by com.selnelia.cms.Constant),
 * which can't be had here. It serves the categories, news and channel info of stubs/data/cms.json
 * and keeps users, tokens, profiles, favourites and comments in memory; every reply is computed
 * from the request and that state, in the shapes the app's parsers read (BeantUtils,
 * CategoryRunnable, MainActivity). Lists page by offset, 10 a page. Paths:
 *   /content/list_category, list_data (catid, offset, inputtime), list_hot (catid, offset),
 *   list_position (catid, count), get_data (id), search (keyword, offset);
 *   /api/load_channel_info, is_favor / save_favor (token, dataid), list_favor (token, offset);
 *   /member/reg (un, m, n, p1, p2), login (un, pwd), change_pwd (token, pwd, pwd1, pwd2),
 *   change_info (token, s, b), save_comment (token, dataid, content);
 *   /comment/get_comment (dataid, offset);
 *   /thumb/<id>.png (a small generated picture), /download/<name>.apk (the update file).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmsStub implements HttpHandler {

	private static final String SERVER = "http://cms.selnelia.example/";
	private static final int PAGE = 10;

	private final JSONObject data;
	/** id -> news, newest first */
	private final Map<String, JSONObject> news = new LinkedHashMap<String, JSONObject>();
	/** username -> user (with its password) */
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	/** username -> favourite news ids, newest first */
	private final Map<String, List<String>> favors = new HashMap<String, List<String>>();
	/** news id -> comments, newest first */
	private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();

	public CmsStub() throws IOException {
		try {
			data = new JSONObject(StubServer.data("cms.json"));
			JSONArray arr = data.getJSONArray("news");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = 0; i < arr.length(); i++)
				list.add(arr.getJSONObject(i));
			list.sort(Comparator.comparingLong((JSONObject n) -> n.optLong("inputtime")).reversed());
			for (JSONObject n : list)
				news.put(n.getString("id"), n);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = StubServer.params(exchange);
		if (path.startsWith("/thumb/") && news.containsKey(path.substring(7).replace(".png", ""))) {
			StubServer.reply(exchange, 200, "image/png", thumb(news.get(path.substring(7).replace(".png", ""))));
		} else if (path.startsWith("/download/")) {
			StubServer.reply(exchange, 200, "application/vnd.android.package-archive",
					("update package " + path.substring(10)).getBytes(StandardCharsets.UTF_8));
		} else {
			String body;
			try {
				body = answer(path, p);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			if (body == null)
				StubServer.reply(exchange, 404, "text/plain", "no such path " + path);
			else
				StubServer.reply(exchange, 200, "application/json; charset=utf-8", body);
		}
	}

	private String answer(String path, Map<String, String> p) throws JSONException {
		String catid = value(p, "catid");
		int offset = Integer.parseInt(p.containsKey("offset") ? p.get("offset") : "0");
		JSONObject user = tokens.get(value(p, "token"));
		String dataid = value(p, "dataid");
		List<JSONObject> list = new ArrayList<JSONObject>();
		switch (path) {
		case "/content/list_category":
			return new JSONObject().put("code", "0").put("data", data.getJSONArray("categories")).toString();
		case "/content/list_data":
			// inputtime: the app's last download, in milliseconds; only newer news then
			long since = Long.parseLong(p.containsKey("inputtime") ? p.get("inputtime") : "0");
			for (JSONObject n : ofCategory(catid))
				if (n.getLong("inputtime") * 1000 > since)
					list.add(n);
			return page(list, offset, PAGE, false);
		case "/content/list_hot":
			list = ofCategory(catid);
			list.sort(Comparator.comparingInt((JSONObject n) -> n.optInt("like")).reversed());
			return page(list, offset, PAGE, false);
		case "/content/list_position":
			return page(ofCategory(catid), 0, Integer.parseInt(p.get("count")), false);
		case "/content/search":
			for (JSONObject n : news.values())
				if (n.getString("title").contains(value(p, "keyword")))
					list.add(n);
			return page(list, offset, PAGE, false);
		case "/content/get_data":
			JSONObject one = news.get(value(p, "id"));
			if (one == null)
				return result("1", "新闻不存在");
			return new JSONObject().put("code", "0").put("data", item(one).put("content", one.getString("content"))
					.put("attachfile", "").put("hate", String.valueOf(one.getInt("hate")))
					.put("like", String.valueOf(one.getInt("like")))).toString();
		case "/api/load_channel_info":
			JSONObject channel = data.getJSONObject("channel");
			return new JSONObject().put("downaddr", SERVER + "download/selnelia-" + channel.getInt("version") + ".apk")
					.put("version", channel.getInt("version")).put("adview", channel.getJSONObject("adview")).toString();
		case "/api/is_favor":
			// "0": a favourite of this user
			return user != null && favorsOf(user).contains(dataid) ? "0" : "1";
		case "/api/save_favor":
			if (user == null)
				return result("1", "请先登录");
			// toggles; "0": no longer a favourite, "1": now one
			if (favorsOf(user).remove(dataid))
				return "0";
			favorsOf(user).add(0, dataid);
			return "1";
		case "/api/list_favor":
			if (user == null)
				return result("1", "请先登录");
			for (String id : favorsOf(user))
				if (news.containsKey(id))
					list.add(news.get(id));
			return page(list, offset, PAGE, false);
		case "/member/reg":
			String un = value(p, "un");
			if (un.isEmpty() || value(p, "p1").isEmpty())
				return result("1", "手机号和密码不能为空");
			if (!value(p, "p1").equals(value(p, "p2")))
				return result("1", "两次输入的密码不一致");
			if (users.containsKey(un))
				return result("1", "该手机号已注册");
			user = new JSONObject().put("username", un).put("mobile", value(p, "m")).put("nickname", value(p, "n"))
					.put("email", "").put("avstar", "").put("sex", "").put("birthday", "").put("pwd", value(p, "p1"));
			users.put(un, user);
			return login(user);
		case "/member/login":
			user = users.get(value(p, "un"));
			if (user == null)
				return result("1", "用户不存在");
			if (!user.getString("pwd").equals(value(p, "pwd")))
				return result("1", "密码错误");
			return login(user);
		case "/member/change_pwd":
			if (user == null)
				return result("1", "请先登录");
			if (!user.getString("pwd").equals(value(p, "pwd")))
				return result("1", "原密码错误");
			if (value(p, "pwd1").isEmpty() || !value(p, "pwd1").equals(value(p, "pwd2")))
				return result("1", "两次输入的密码不一致");
			user.put("pwd", value(p, "pwd1"));
			return result("0", "密码修改成功");
		case "/member/change_info":
			if (user == null)
				return result("1", "请先登录");
			if (!value(p, "s").isEmpty())
				user.put("sex", value(p, "s"));
			if (!value(p, "b").isEmpty())
				user.put("birthday", value(p, "b"));
			return result("0", "修改成功");
		case "/member/save_comment":
			if (user == null)
				return result("1", "请先登录");
			if (!news.containsKey(dataid))
				return result("1", "新闻不存在");
			String content = value(p, "content");
			try {
				// NewsDetailActivity URL-encodes the comment itself before the client encodes it
				content = URLDecoder.decode(content, "UTF-8");
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				// sent once encoded only
			}
			if (content.trim().isEmpty())
				return result("1", "评论内容不能为空");
			if (!comments.containsKey(dataid))
				comments.put(dataid, new ArrayList<JSONObject>());
			comments.get(dataid).add(0, new JSONObject().put("content", content).put("hate", "0").put("like", "0")
					.put("inputtime", String.valueOf(System.currentTimeMillis() / 1000))
					.put("avstar", user.getString("avstar")).put("username", user.getString("username")));
			return result("0", "评论成功");
		case "/comment/get_comment":
			return page(comments.containsKey(dataid) ? comments.get(dataid) : list, offset, PAGE, true);
		default:
			return null;
		}
	}

	private static String value(Map<String, String> p, String name) {
		return p.containsKey(name) ? p.get(name) : "";
	}

	private static String result(String code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).toString();
	}

	private String login(JSONObject user) throws JSONException {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user);
		JSONObject reply = new JSONObject().put("code", "0").put("token", token);
		for (String name : new String[] { "username", "mobile", "nickname", "email", "avstar" })
			reply.put(name, user.getString(name));
		return reply.toString();
	}

	private List<String> favorsOf(JSONObject user) throws JSONException {
		String name = user.getString("username");
		if (!favors.containsKey(name))
			favors.put(name, new ArrayList<String>());
		return favors.get(name);
	}

	/** all news for an empty or "0" catid (the home tab) */
	private List<JSONObject> ofCategory(String catid) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : news.values())
			if (catid.isEmpty() || catid.equals("0") || n.getString("catid").equals(catid))
				list.add(n);
		return list;
	}

	private JSONObject item(JSONObject n) throws JSONException {
		return new JSONObject().put("id", n.getString("id")).put("catid", n.getString("catid"))
				.put("title", n.getString("title")).put("seo_description", n.getString("desc"))
				.put("copyfrom", n.getString("copyfrom")).put("inputtime", String.valueOf(n.getLong("inputtime")))
				.put("thumb", SERVER + "thumb/" + n.getString("id") + ".png");
	}

	/** the paging values as strings, as BeantUtils reads them; comments go as they are stored */
	private String page(List<JSONObject> list, int offset, int size, boolean asIs) throws JSONException {
		JSONArray items = new JSONArray();
		for (int i = offset; i < Math.min(list.size(), offset + size); i++)
			items.put(asIs ? list.get(i) : item(list.get(i)));
		int page = offset / Math.max(size, 1) + 1;
		JSONObject d = new JSONObject().put("total", String.valueOf(list.size())).put("page", String.valueOf(page))
				.put("offset", String.valueOf(offset)).put("nextoffset", String.valueOf(offset + items.length()))
				.put("nextpage", String.valueOf(page + 1)).put("count", String.valueOf(items.length()))
				.put("items", items);
		return new JSONObject().put("code", "0").put("data", d).toString();
	}

	/** a 120x90 picture in its category's colour, with a lighter band */
	private static byte[] thumb(JSONObject n) throws IOException {
		Color[] colors = { new Color(0xC0392B), new Color(0x2471A3), new Color(0x1E8449), new Color(0xB9770E),
				new Color(0x7D3C98) };
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Color c = colors[Math.abs(n.optString("catid").hashCode()) % colors.length];
		g.setColor(c);
		g.fillRect(0, 0, 120, 90);
		g.setColor(c.brighter());
		g.fillRect(0, 30 + n.optInt("like") % 30, 120, 20);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
