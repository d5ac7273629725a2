/*
 * Stand-in for the live scores site m.188bifen.com, which can't be had here. It computes the
 * scores of the matches in stubs/data/bifen.tsv at the time of the request (kick-off times count
 * from the stand-in's start; a match's score grows with the minutes played towards its final
 * score) and answers:
 *   /json/zuqiu.htm         the football matches as the JSON array BifenActivity parses
 *                           (start_time, league, match_mins, team_a, bifen_a, bifen_b, team_b);
 *   /lanqiubifen4i.htm      the basketball matches as an HTML page.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BifenStub implements HttpHandler {

	private final long started = System.currentTimeMillis();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/json/zuqiu.htm")) {
			JSONArray arr = new JSONArray();
			for (String[] m : matches("zuqiu", 90)) {
				JSONObject jo = new JSONObject();
				try {
					jo.put("start_time", m[0]).put("league", m[1]).put("match_mins", m[2]).put("team_a", m[3])
							.put("bifen_a", m[4]).put("bifen_b", m[5]).put("team_b", m[6]);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				arr.put(jo);
			}
			StubServer.reply(exchange, 200, "application/json; charset=utf-8", arr.toString());
		} else if (path.equals("/lanqiubifen4i.htm")) {
			StringBuilder html = new StringBuilder(
					"<!DOCTYPE html><html><head><meta charset='utf-8'><title>篮球比分</title></head><body><table>");
			for (String[] m : matches("lanqiu", 48)) {
				html.append("<tr>");
				for (String cell : m)
					html.append("<td>").append(cell.replace("&", "&amp;").replace("<", "&lt;")).append("</td>");
				html.append("</tr>");
			}
			StubServer.reply(exchange, 200, "text/html; charset=utf-8", html.append("</table></body></html>").toString());
		} else {
			StubServer.reply(exchange, 404, "text/plain", "not found " + path);
		}
	}

	/** Each match of the sport now: kick-off time, league, status, home, score, score, away. */
	private List<String[]> matches(String sport, int length) throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		long now = System.currentTimeMillis();
		for (String line : StubServer.data("bifen.tsv").split("\n")) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 7 || !f[0].equals(sport))
				continue;
			long kickoff = started + Long.parseLong(f[2]) * 60000L;
			long played = (now - kickoff) / 60000L;
			String status;
			String a;
			String b;
			if (played < 0) {
				status = "未开赛";
				a = "-";
				b = "-";
			} else if (played >= length) {
				status = "完场";
				a = f[5];
				b = f[6];
			} else {
				status = sport.equals("zuqiu") ? played + "'" : "第" + (played / 12 + 1) + "节";
				a = String.valueOf(Integer.parseInt(f[5]) * played / length);
				b = String.valueOf(Integer.parseInt(f[6]) * played / length);
			}
			list.add(new String[] { new SimpleDateFormat("HH:mm").format(new Date(kickoff)), f[1], status, f[3], a, b,
					f[4] });
		}
		return list;
	}
}
