// Stand-in for the game's online score server (www.scoreoid.com), which no longer exists.
// It answers /api/createScore and /api/getScores over HTTP (port 80) and HTTPS (port 443)
// on 127.0.0.1, and keeps the created scores in memory only, until stop().
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreServer {

	private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final List<Entry> scores = new ArrayList<>();
	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService pool;

	private record Entry(String username, int score, String difficulty, LocalDateTime created) {}

	public static synchronized void start() {
		if (http != null) return;
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "scoreserver");
			t.setDaemon(true);
			return t;
		});
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", ScoreServer::handle);
				server.setExecutor(pool);
				server.start();
			}
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("score server could not start", e);
		}
	}

	public static synchronized void stop() {
		if (http != null) http.stop(0);
		if (https != null) https.stop(0);
		if (pool != null) pool.shutdownNow();
		http = null;
		https = null;
		pool = null;
		synchronized (scores) {
			scores.clear();
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("scoreserver.password", "").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("scoreserver.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded"))
				parse(new String(body, StandardCharsets.UTF_8)).forEach(params::putIfAbsent);
			String path = ex.getRequestURI().getPath();
			if (path.equals("/api/createScore")) createScore(ex, params);
			else if (path.equals("/api/getScores")) getScores(ex, params);
			else reply(ex, 404, error("unknown path " + path));
		} catch (RuntimeException | JSONException e) {
			reply(ex, 400, "{\"error\":\"bad request\"}");
		} finally {
			ex.close();
		}
	}

	private static void createScore(HttpExchange ex, Map<String, String> p) throws IOException, JSONException {
		String username = p.get("username");
		String difficulty = p.get("difficulty");
		String score = p.get("score");
		if (username == null || difficulty == null || !difficulty.matches("\\d+") || score == null || !score.matches("-?\\d+")) {
			reply(ex, 400, error("username, score and difficulty are required"));
			return;
		}
		synchronized (scores) {
			scores.add(new Entry(username, Integer.parseInt(score), difficulty, LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS)));
		}
		reply(ex, 200, new JSONObject().put("success", "The score has been saved").toString());
	}

	private static void getScores(HttpExchange ex, Map<String, String> p) throws IOException, JSONException {
		String difficulty = p.get("difficulty");
		String limit = p.getOrDefault("limit", "10");
		String start = p.get("start_date");
		if (difficulty == null || !difficulty.matches("\\d+") || !limit.matches("\\d+")) {
			reply(ex, 400, error("difficulty is required and limit must be a number"));
			return;
		}
		LocalDate from = start == null ? null : LocalDate.parse(start);
		List<Entry> found = new ArrayList<>();
		synchronized (scores) {
			for (Entry e : scores)
				if (e.difficulty().equals(difficulty) && (from == null || !e.created().toLocalDate().isBefore(from)))
					found.add(e);
		}
		found.sort(Comparator.comparingInt(Entry::score));
		JSONArray rows = new JSONArray();
		for (Entry e : found.subList(0, Math.min(found.size(), Integer.parseInt(limit)))) {
			JSONObject player = new JSONObject().put("first_name", "").put("username", e.username());
			JSONObject score = new JSONObject().put("score", String.valueOf(e.score())).put("created", CREATED.format(e.created()));
			rows.put(new JSONObject().put("Player", player).put("Score", score));
		}
		reply(ex, 200, rows.toString());
	}

	private static Map<String, String> parse(String text) {
		Map<String, String> map = new HashMap<>();
		if (text == null || text.isEmpty()) return map;
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].isEmpty()) continue;
			map.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return map;
	}

	private static String error(String message) throws JSONException {
		return new JSONObject().put("error", message).toString();
	}

	private static void reply(HttpExchange ex, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
