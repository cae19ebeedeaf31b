/*
 * Stand-in server, outside the app: it plays the update server and the AirAD ad server on this
 * machine's loopback address, and serves the files of its folder.
 *
 *   java stubs/server/StandInServer.java PORT FOLDER NEWEST_VERSION
 *
 * GET /update?appVersion=V&...  "true" when V is lower than NEWEST_VERSION, else "false"
 * GET /ad?appId=ID&keyword=K    "2003 <URL of FOLDER/ads/ID.html>", or "2005 <why>" when it is missing
 * GET /ad?appId=ID&status=S     a status report: printed and answered "ok"
 * GET /PATH                     the file FOLDER/PATH; any but a page is sent as an attachment
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path root = Paths.get(args[1]).toAbsolutePath().normalize();
		String newest = args[2];
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/update", ex -> {
			String asked = query(ex).getOrDefault("appVersion", "");
			reply(ex, 200, "text/plain", (compare(asked, newest) < 0 ? "true" : "false").getBytes());
		});
		server.createContext("/ad", ex -> {
			Map<String, String> q = query(ex);
			String id = q.getOrDefault("appId", "");
			if (q.containsKey("status")) {
				System.out.println("status " + q.get("status") + " from " + id);
				reply(ex, 200, "text/plain", "ok".getBytes());
				return;
			}
			Path ads = root.resolve("ads");
			Path page = ads.resolve(id + ".html").normalize();
			String answer = page.getParent().equals(ads) && Files.isRegularFile(page)
					? "2003 http://" + ex.getRequestHeaders().getFirst("Host") + "/ads/" + page.getFileName()
					: "2005 no ad page for " + id;
			reply(ex, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/", ex -> {
			Path file = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
			if (!file.startsWith(root) || !Files.isRegularFile(file)) {
				reply(ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			String type = Files.probeContentType(file);
			if (!file.toString().endsWith(".html")) {
				ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + file.getFileName());
			}
			reply(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
		});
		server.start();
		System.out.println("stand-in server on http://127.0.0.1:" + port + "/ serving " + root);
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return q;
	}

	/** Compares dotted versions number by number: "1.2" < "1.10". */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(number(x, i), number(y, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
