/*
 * Stand-in for the cell-position server that Walk Mate's Facebook variant asks where the phone is
 * (GET /service/cellchecknew.php?...&cellcmnc=&cellcmcc=&cellcellid=&celllac=&cellrat=). It looks the cell up in a small
 * table (the file named by walkmate.cells, else cells.txt beside this class): mobile country code, network code,
 * location area code and cell id give the cell's name and place, answered as <cellname> and <geoname> in Latin-1, as
 * the app reads the bytes. An unknown cell gets 404 without them.
 */
package walkmate;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

final class CellPositionServer implements HttpHandler {
	/** "mcc/mnc/lac/cellid" to {cell name, place}. */
	private final Map<String, String[]> cells = new HashMap<String, String[]>();
	final HttpServer server;

	CellPositionServer(List<String[]> table) throws IOException {
		for (String[] cell : table) {
			cells.put(cell[0] + "/" + cell[1] + "/" + cell[2] + "/" + cell[3], new String[] {cell[4], cell[5]});
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/service/cellchecknew.php", this);
		server.start();
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = WalkMateServers.pairs(exchange.getRequestURI().getRawQuery());
		String[] cell = cells.get(query.get("cellcmcc") + "/" + query.get("cellcmnc") + "/" + query.get("celllac") + "/"
				+ query.get("cellcellid"));
		String body = cell == null ? "<cell>unknown cell</cell>"
				: "<cell><cellname>" + cell[0] + "</cellname><geoname>" + cell[1] + "</geoname></cell>";
		byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
		exchange.sendResponseHeaders(cell == null ? 404 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
