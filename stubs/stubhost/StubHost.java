// Stands in for the music server and the jar file host, which can't be had here:
// a small JDK com.sun.net.httpserver server over stubs/music-catalog.tsv, whose songs it synthesizes.
package stubhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubHost {
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final List<String[]> charts = new ArrayList<>();
	// song fields: 1 musicId, 2 songId, 3 songName, 4 singerId, 5 singerName, 6 chartCode, 7 ringPrice, 8 songPrice
	private final Map<String, String[]> songs = new LinkedHashMap<>();
	private final Map<String, List<String>> boxes = new HashMap<>();
	private final Map<String, String> defaults = new HashMap<>();

	public StubHost(File catalog, File fileDir) throws IOException {
		for (String line : Files.readAllLines(catalog.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("chart") && f.length >= 3) charts.add(f);
			else if (f[0].equals("song") && f.length >= 9) songs.put(f[1], f);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.setExecutor(pool);
		server.createContext("/m/", this::music);
		server.createContext("/songs/", this::song);
		server.createContext("/files/", ex -> serve(ex, fileDir, "/files/"));
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	private void music(HttpExchange ex) throws IOException {
		String body;
		try {
			body = answer(ex.getRequestURI().getRawPath().substring(3)).toString();
		} catch (Exception e) {
			body = "{\"resCode\":\"\",\"resMsg\":\"server error\"}";
		}
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(ex, b);
	}

	private synchronized JSONObject answer(String path) throws Exception {
		String[] seg = path.split("/");
		String ep = seg[0], raw = seg[seg.length - 1];
		if (seg.length == 1) {
			if (ep.contains("=")) ep = "";
			else raw = "";
		}
		Map<String, String> p = new HashMap<>();
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			p.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
		}
		String imsi = p.getOrDefault("imsi", "");
		int page = Math.max(1, num(p.get("pageNum"), 1)), per = Math.max(1, num(p.get("perPage"), 20));
		String[] s = songs.get(p.getOrDefault("musicId", ""));
		List<String> box = boxes.get(imsi);
		JSONObject o = new JSONObject().put("resCode", "000000");
		List<String[]> hit = new ArrayList<>();
		JSONArray a = new JSONArray();
		switch (ep) {
		case "musicCategory":
			for (String[] c : charts) a.put(new JSONObject().put("chartCode", c[1]).put("chartName", c[2]));
			return o.put("ChartInfo", a);
		case "musicList":
			String code = p.getOrDefault("chartCode", "");
			if (code.isEmpty() && !charts.isEmpty()) code = charts.get(0)[1];
			boolean known = false;
			for (String[] c : charts) known |= c[1].equals(code);
			if (!known) return err("unknown chart");
			for (String[] x : songs.values()) if (x[6].equals(code)) hit.add(x);
			return page(o, hit, page, per, false);
		case "searchMusicByKey":
			String key = p.getOrDefault("key", "").toLowerCase();
			if (key.isEmpty()) return err("key required");
			for (String[] x : songs.values())
				if (x[3].toLowerCase().contains(key) || x[5].toLowerCase().contains(key)) hit.add(x);
			return page(o, hit, page, per, true);
		case "ringPolicy":
		case "songPolicy":
			if (s == null) return err("unknown musicId");
			return o.put("price", Integer.parseInt(s[ep.equals("ringPolicy") ? 7 : 8]));
		case "songDownlink":
			if (p.getOrDefault("bizCode", "").isEmpty() || p.getOrDefault("biztype", "").isEmpty()) return err("bizCode required");
		case "ringDownlink":
			if (s == null) return err("unknown musicId");
			return o.put("downUrl", base() + "songs/" + s[1] + ".wav");
		case "crbtBoxQuery":
			if (box == null || box.isEmpty()) return err("box is empty");
			for (String id : box) {
				String[] x = songs.get(id);
				a.put(new JSONObject().put("toneID", id).put("toneName", x[3]).put("singerName", x[5]));
			}
			return o.put("ToneInfo", a);
		case "crbtBoxDefault":
			String tone = p.getOrDefault("", "");
			if (box == null || !box.contains(tone)) return err("tone not in box");
			defaults.put(imsi, tone);
			return o.put("defaultTone", tone);
		case "":
			if (s == null) return err("unknown musicId");
			box = boxes.computeIfAbsent(imsi, k -> new ArrayList<>());
			if (!box.contains(s[1])) box.add(s[1]);
			return o.put("musicId", s[1]);
		default:
			return err("unknown endpoint");
		}
	}

	private static JSONObject page(JSONObject o, List<String[]> hit, int page, int per, boolean withSongId) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * per; i < Math.min(hit.size(), page * per); i++) {
			String[] x = hit.get(i);
			JSONObject m = new JSONObject().put("musicId", x[1]);
			if (withSongId) m.put("songId", x[2]);
			a.put(m.put("songName", x[3]).put("singerId", x[4]).put("singerName", x[5]));
		}
		return o.put("resCounter", hit.size()).put("MusicInfo", a);
	}

	private static JSONObject err(String msg) throws Exception {
		return new JSONObject().put("resCode", "").put("resMsg", msg);
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return dflt;
		}
	}

	private static void serve(HttpExchange ex, File dir, String prefix) throws IOException {
		String rel = ex.getRequestURI().getPath().substring(prefix.length());
		File f = new File(dir, rel);
		if (!f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", rel.endsWith(".jar") ? "application/java-archive"
				: rel.endsWith(".json") ? "application/json" : "application/octet-stream");
		ex.getResponseHeaders().set("Last-Modified",
				DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(f.lastModified()).atZone(ZoneOffset.UTC)));
		send(ex, Files.readAllBytes(f.toPath()));
	}

	// a song's bytes: a quarter second of 8 kHz 16-bit mono WAV, its tone pitched by the song's place in the catalog
	private void song(HttpExchange ex) throws IOException {
		String id = ex.getRequestURI().getPath().substring(7).replace(".wav", "");
		int n = new ArrayList<>(songs.keySet()).indexOf(id);
		if (n < 0) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ByteBuffer b = ByteBuffer.allocate(44 + 4000).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + 4000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
				.putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes()).putInt(4000);
		for (int i = 0; i < 2000; i++)
			b.putShort((short) (8000 * Math.sin(2 * Math.PI * (360 + 60 * n) * i / 8000)));
		ex.getResponseHeaders().set("Content-Type", "audio/x-wav");
		send(ex, b.array());
	}

	private static void send(HttpExchange ex, byte[] b) throws IOException {
		ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
