/*
 * The servers that Walk Mate's Facebook variant calls, on this machine: the Facebook sign-in stand-in (FacebookService,
 * over TLS) and the cell-position stand-in (CellPositionServer). The app's fixed hosts reach them through this JVM's
 * proxy settings: a small proxy, also started here, routes api.facebook.com (CONNECT, for https) and cellpos.example
 * (plain http) to them, and http.proxyHost/Port and https.proxyHost/Port point at it. The TLS key of api.facebook.com is
 * made at each start with the JDK's keytool, and its certificate alone is this JVM's trust store
 * (javax.net.ssl.trustStore). main(args) starts all of it and then MicroEmulator with the same arguments.
 */
package walkmate;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WalkMateServers implements Runnable {
	private static final char[] PASSWORD = "walkmate".toCharArray();

	private final Map<String, Integer> routes = new HashMap<String, Integer>();
	private final ServerSocket proxy;
	private final FacebookService facebook;

	private WalkMateServers() throws Exception {
		facebook = new FacebookService(table("walkmate.accounts", "accounts.txt"), tls());
		CellPositionServer cells = new CellPositionServer(table("walkmate.cells", "cells.txt"));
		routes.put("api.facebook.com", facebook.server.getAddress().getPort());
		routes.put("cellpos.example", cells.server.getAddress().getPort());
		proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "walkmate proxy");
		thread.setDaemon(true);
		thread.start();
	}

	public static void main(String[] args) throws Exception {
		start();
		org.microemu.app.Main.main(args);
	}

	/** Starts the servers and points this JVM's proxy settings at them. */
	public static WalkMateServers start() throws Exception {
		WalkMateServers servers = new WalkMateServers();
		String port = String.valueOf(servers.proxy.getLocalPort());
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", port);
		}
		return servers;
	}

	/** The statuses posted so far, each after its user's name. */
	public List<String> statuses() {
		return facebook.statuses;
	}

	public void run() {
		while (true) {
			try {
				final Socket client = proxy.accept();
				Thread thread = new Thread(new Runnable() {
					public void run() {
						relay(client);
					}
				}, "walkmate proxy connection");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads the request head, then joins the client to the server its host names, in both directions. */
	private void relay(Socket client) {
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int b, matched = 0; matched < 4; matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0) {
				if ((b = in.read()) == -1) {
					client.close();
					return;
				}
				head.write(b);
			}
			String[] request = new String(head.toByteArray(), StandardCharsets.ISO_8859_1).split(" ", 3);
			boolean connect = request[0].equals("CONNECT");
			String host = connect ? request[1].substring(0, request[1].lastIndexOf(':')) : URI.create(request[1]).getHost();
			Integer port = routes.get(host);
			if (port == null) {
				client.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				client.close();
				return;
			}
			final Socket server = new Socket(InetAddress.getLoopbackAddress(), port);
			if (connect) {
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			} else {
				server.getOutputStream().write(head.toByteArray());
			}
			final InputStream fromClient = in;
			final Socket to = client;
			Thread up = new Thread(new Runnable() {
				public void run() {
					copy(fromClient, server, to);
				}
			}, "walkmate proxy upstream");
			up.setDaemon(true);
			up.start();
			copy(server.getInputStream(), client, server);
		} catch (IOException e) {
			close(client);
		}
	}

	/** Copies the stream to the socket until it ends, then closes both sockets. */
	private static void copy(InputStream in, Socket to, Socket from) {
		try {
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// the other side closed
		}
		close(to);
		close(from);
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** The k=v pairs of a query or form body, split at & and the first = of each, as they stand. */
	static Map<String, String> pairs(String text) {
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				pairs.put(pair.substring(0, equals), pair.substring(equals + 1));
			}
		}
		return pairs;
	}

	/** The tab-separated lines of the file that the property names, else of the resource beside this class. */
	private static List<String[]> table(String property, String resource) throws IOException {
		String file = System.getProperty(property);
		InputStream in = file == null ? WalkMateServers.class.getResourceAsStream(resource) : new FileInputStream(file);
		List<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = lines.readLine()) != null;) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					rows.add(line.split("\t"));
				}
			}
		}
		return rows;
	}

	/**
	 * A new key and certificate for api.facebook.com, made with keytool, as the server's TLS context; the certificate is
	 * written to a trust store that this JVM's default TLS context is told to use.
	 */
	private static SSLContext tls() throws Exception {
		File dir = File.createTempFile("walkmate-tls", "");
		dir.delete();
		dir.mkdir();
		File keys = new File(dir, "server.p12");
		File trust = new File(dir, "trust.p12");
		for (File f : new File[] {dir, keys, trust}) {
			f.deleteOnExit();
		}
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
				"-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASSWORD), "-alias", "api",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=api.facebook.com",
				"-ext", "SAN=dns:api.facebook.com").redirectErrorStream(true).start();
		InputStream out = keytool.getInputStream();
		while (out.read() != -1) {
			// keytool's messages are not needed
		}
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool could not make the TLS key");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys)) {
			store.load(in, PASSWORD);
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(store, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(managers.getKeyManagers(), null, null);

		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		trusted.setCertificateEntry("api", store.getCertificate("api"));
		try (OutputStream to = new FileOutputStream(trust)) {
			trusted.store(to, PASSWORD);
		}
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return context;
	}
}
