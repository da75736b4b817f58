/*
 * STAND-IN for the game's score server (not the real service): a small HTTP server on this
 * machine. POST /submit takes "name\ncountry\nscore" (UTF-8) and keeps it; GET /scores answers
 * every kept score, highest first, as the XML that the game's StatusHandler reads.
 * Run: java stubs/scoreserver/ScoreServer.java [port]   (default 18080)
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ScoreServer {

	private static final class Score {
		final String name, country;
		final int score;

		Score(String name, String country, int score) {
			this.name = name;
			this.country = country;
			this.score = score;
		}
	}

	private final List<Score> scores = new ArrayList<>();
	private final HttpServer server;

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/submit", this::submit);
		server.createContext("/scores", this::list);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void submit(HttpExchange exchange) throws IOException {
		String[] fields = read(exchange.getRequestBody()).split("\n");
		int status = 400;
		if ("POST".equals(exchange.getRequestMethod()) && fields.length == 3 && !fields[0].trim().isEmpty()) {
			try {
				Score score = new Score(fields[0].trim(), fields[1].trim(), Integer.parseInt(fields[2].trim()));
				synchronized (scores) {
					scores.add(score);
				}
				status = 200;
			} catch (NumberFormatException e) {
				// a score that is not a number is refused with 400
			}
		}
		answer(exchange, status, status == 200 ? "ok" : "bad request");
	}

	private void list(HttpExchange exchange) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<scores>\n");
		synchronized (scores) {
			List<Score> sorted = new ArrayList<>(scores);
			sorted.sort((a, b) -> Integer.compare(b.score, a.score));
			for (Score s : sorted) {
				xml.append("<item><title>").append(escape(s.name)).append("</title><text>").append(s.score)
						.append("</text><link>").append(escape(s.country)).append("</link></item>\n");
			}
		}
		answer(exchange, 200, xml.append("</scores>\n").toString());
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString(StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		new ScoreServer(port);
		System.out.println("Score server on http://localhost:" + port);
	}
}
