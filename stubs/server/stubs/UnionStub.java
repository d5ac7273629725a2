/*
 * Stand-in for the calroren ad union's servers (ad services, not rebuilt), answering the hosts
 * app-conf.adsdk.example, app.calroren.com and tj.adsdk.example:
 *   /sdk.m?appid=..       the app's mediation config from stubs/data/union-config.json
 *                         ({"rotation":seconds,"rations":[{"type","key","key2","weight"}]}),
 *                         without a Content-Type for an app marked "untyped", 404 for an unknown app;
 *   /api.m?adid=..&adtype=..&width=..&height=..
 *                         {"returncode":"200","ads":[ad]} with the ad of stubs/data/union-ads.json
 *                         for the slot (or else the adtype), its {adid}, {adtype}, {width} and
 *                         {height} filled in from the request; {"returncode":"204","ads":[]}
 *                         when there is none;
 *                         each adid asked for is recorded in ASKED;
 *   /img/WxH.png          a plain image of that size (the image ads' imgurl);
 *   any other address     a tracking address: recorded in TRACKED, answered with 200.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionStub implements HttpHandler {

	/** The adid of every ad request (/api.m) received, in order. */
	public static final List<String> ASKED = Collections.synchronizedList(new ArrayList<String>());

	/** Every tracking request received, as path?query, in order. */
	public static final List<String> TRACKED = Collections.synchronizedList(new ArrayList<String>());

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = StubServer.params(exchange);
		try {
			if (path.equals("/sdk.m")) {
				JSONObject app = new JSONObject(StubServer.data("union-config.json")).optJSONObject(String.valueOf(params.get("appid")));
				if (app == null)
					StubServer.reply(exchange, 404, "text/plain", "no such app");
				else
					StubServer.reply(exchange, 200, app.optBoolean("untyped") ? null : "application/json", app.toString());
			} else if (path.equals("/api.m")) {
				ASKED.add(String.valueOf(params.get("adid")));
				StubServer.reply(exchange, 200, "application/json", ad(params).toString());
			} else if (path.startsWith("/img/")) {
				String[] size = path.substring(5).replace(".png", "").split("x");
				BufferedImage image = new BufferedImage(Math.min(Integer.parseInt(size[0]), 2000),
						Math.min(Integer.parseInt(size[1]), 2000), BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < image.getWidth(); x++)
					for (int y = 0; y < image.getHeight(); y++)
						image.setRGB(x, y, new Color(232, 69, 60).getRGB());
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				StubServer.reply(exchange, 200, "image/png", png.toByteArray());
			} else {
				TRACKED.add(exchange.getRequestURI().toString());
				StubServer.reply(exchange, 200, "text/plain", "");
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject ad(Map<String, String> params) throws IOException, JSONException {
		JSONObject data = new JSONObject(StubServer.data("union-ads.json"));
		JSONObject slot = data.getJSONObject("slots").optJSONObject(String.valueOf(params.get("adid")));
		JSONObject ad = (slot != null ? slot : data.getJSONObject("adtypes")).optJSONObject(String.valueOf(params.get("adtype")));
		JSONObject answer = new JSONObject().put("returncode", ad == null ? "204" : "200");
		if (ad == null)
			return answer.put("ads", new JSONArray());
		String text = ad.toString();
		for (String name : new String[] { "adid", "adtype", "width", "height" }) {
			String value = params.get(name);
			text = text.replace("{" + name + "}", value == null ? "" : URLEncoder.encode(value, "UTF-8"));
		}
		return answer.put("ads", new JSONArray().put(new JSONObject(text)));
	}
}
