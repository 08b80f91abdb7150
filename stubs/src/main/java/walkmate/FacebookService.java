/*
 * Plain stand-in for Facebook's sign-in service and its old REST API (POST https://api.facebook.com/restserver.php), as
 * Walk Mate's Facebook variant calls them; sign-in services are not rebuilt. facebook.auth.login checks an email and
 * password against the accounts of a small file (walkmate.accounts, else accounts.txt beside this class) and opens a
 * session: session_key, uid and secret. As Facebook keeps a session, the stand-in keeps those it opened across its
 * restarts, in the file facebook-sessions.txt of user.home (work/home under run.sh): one a line, key, secret and uid
 * split by tabs. facebook.users.getinfo answers the name, first name and locale of a session's user;
 * facebook.users.setstatus keeps the status the user posts and prints it. The body is read as the app sends it, k=v
 * pairs joined by & without URL encoding; no signature is checked. A wrong email or password gets an error_response
 * 401, an unknown session 102, another method 3.
 */
package walkmate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

final class FacebookService implements HttpHandler {
	private static final int EMAIL = 0, PASSWORD = 1, UID = 2, NAME = 3, FIRST_NAME = 4, LOCALE = 5;

	private final List<String[]> accounts;
	/** Session key to {account, secret}. */
	private final Map<String, Object[]> sessions = Collections.synchronizedMap(new HashMap<String, Object[]>());
	final List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
	private final SecureRandom random = new SecureRandom();
	private final File saved = new File(System.getProperty("user.home"), "facebook-sessions.txt");
	final HttpsServer server;

	FacebookService(List<String[]> accounts, SSLContext tls) throws IOException {
		this.accounts = accounts;
		if (saved.exists()) {
			for (String line : Files.readAllLines(saved.toPath(), StandardCharsets.UTF_8)) {
				String[] session = line.split("\t");
				for (String[] account : accounts) {
					if (session.length == 3 && account[UID].equals(session[2])) {
						sessions.put(session[0], new Object[] {account, session[1]});
					}
				}
			}
		}
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/restserver.php", this);
		server.start();
	}

	public void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		for (int b = in.read(); b != -1; b = in.read()) {
			body.write(b);
		}
		String answer = answer(WalkMateServers.pairs(new String(body.toByteArray(), StandardCharsets.UTF_8)));
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String answer(Map<String, String> request) throws IOException {
		String method = request.get("method");
		if ("facebook.auth.login".equals(method)) {
			for (String[] account : accounts) {
				if (account[EMAIL].equalsIgnoreCase(request.get("email")) && account[PASSWORD].equals(request.get("password"))) {
					String key = token();
					String secret = token();
					sessions.put(key, new Object[] {account, secret});
					Files.write(saved.toPath(), (key + "\t" + secret + "\t" + account[UID] + "\n").getBytes(StandardCharsets.UTF_8),
							StandardOpenOption.CREATE, StandardOpenOption.APPEND);
					return "<auth_login_response><session_key>" + key + "</session_key><uid>" + account[UID] + "</uid><secret>"
							+ secret + "</secret></auth_login_response>";
				}
			}
			return error(401, "Unauthorized: incorrect email or password");
		}
		Object[] session = request.get("session_key") == null ? null : sessions.get(request.get("session_key"));
		if (session == null) {
			return error(102, "Session key invalid or no longer valid");
		}
		String[] account = (String[]) session[0];
		if ("facebook.users.getinfo".equals(method)) {
			return "<users_getinfo_response><user><uid>" + account[UID] + "</uid><name>" + xml(account[NAME]) + "</name><first_name>"
					+ xml(account[FIRST_NAME]) + "</first_name><locale>" + account[LOCALE] + "</locale></user></users_getinfo_response>";
		}
		if ("facebook.users.setstatus".equals(method)) {
			String status = account[NAME] + " " + request.get("status");
			statuses.add(status);
			System.out.println("[facebook] status: " + status);
			return "<users_setstatus_response>1</users_setstatus_response>";
		}
		return error(3, "Unknown method");
	}

	private String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private static String error(int code, String message) {
		return "<error_response><error_code>" + code + "</error_code><error_msg>" + message + "</error_msg></error_response>";
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}
}
