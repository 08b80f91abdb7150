/*
 * Checks that the app's ByteDecoder and result handlers read answers built by the test server's
 * Answer encoder and compressed with Compressor, as they would arrive over HTTP. parse pushes the
 * bytes through ResponseParser.parseResponse and keeps the decoder handed to onResult. Each test
 * feeds that decoder to PagedLoader, LineLookup or TransferQuery and checks the decoded places,
 * lines and transfer plans.
 */
package mapvendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.UTFDataFormatException;
import java.util.Arrays;

import org.junit.Test;

import mapvendor.MapData.Place;
import mapvendor.MapVendorServer.Answer;
import mapvendor.MapVendorServer.Plan;
import unnamed.ByteDecoder;
import unnamed.HttpWorker;
import unnamed.PagedLoader;
import unnamed.Paginator;
import unnamed.LineLookup;
import unnamed.Poi;
import unnamed.PoiGroup;
import unnamed.ResponseParser;
import unnamed.BusLine;
import unnamed.TransferQuery;

/** The app's ByteDecoder and parsers read what the server stand-in's encoder writes, compressed as sent. */
public class AnswerDecodingTest {
	/** Parses an answer as the app does (no terms of use yet, so it is first unpacked) and keeps the decoder. */
	static final class Capture extends ResponseParser {
		/**
		 * Set by onResult. parse returns it right after parseResponse, so it stays null if no
		 * result was delivered.
		 */
		ByteDecoder in;

		public void onResult(ByteDecoder decoder) {
			in = decoder;
		}

		public void onParsed() {
		}
	}

	/**
	 * The compressed bytes go straight into a fresh HttpWorker's response field, so no connection
	 * is made. Any error the parse records fails the test.
	 */
	private static ByteDecoder parse(Answer answer) throws Exception {
		Capture p = new Capture();
		p.response = new HttpWorker();
		p.response.response = Compressor.compress(answer.toBytes());
		p.parseResponse();
		assertNull(p.response.error);
		return p.in;
	}

	private static Place place(String name, double lon, double lat, String phone) {
		Place p = new Place();
		p.name = name;
		p.type = "银行";
		p.lon = lon;
		p.lat = lat;
		p.phone = phone;
		return p;
	}

	/**
	 * The Poi field named latitude is compared with the place's lon, and longitude with lat, each
	 * within 0.00002 degrees.
	 */
	private static void assertAt(Place expected, Poi poi) {
		assertEquals(expected.name, poi.getTitle());
		assertEquals(expected.lon, poi.latitude, 0.00002);
		assertEquals(expected.lat, poi.longitude, 0.00002);
	}

	private final Place a = place("西单", 116.374, 39.9075, "010-1");
	private final Place b = place("东单", 116.418, 39.908, "");
	private final Place c = place("雍和宫", 116.417, 39.949, "010-3");

	/**
	 * places with arguments 1 and 9 yields count 3 but only two items, b then c. So count stays
	 * the total of three places while the items start at the second. Here c's phone lands in
	 * Poi.extra.
	 */
	@Test
	public void placesAndLines() throws Exception {
		Answer answer = new Answer();
		answer.places(Arrays.asList(a, b, c), 1, 9);
		PagedLoader loader = PagedLoader.create(null);
		loader.onResult(parse(answer));
		assertEquals(3, loader.count);
		assertEquals(2, loader.items.size());
		assertAt(b, (Poi) loader.items.elementAt(0));
		assertEquals("010-3", ((Poi) loader.items.elementAt(1)).extra);

		MapData.Line line = new MapData.Line();
		line.name = "1路";
		line.stops.addAll(Arrays.asList(a, b));
		answer = new Answer();
		answer.lines(Arrays.asList(line), 0, 5);
		// The line's name becomes the focus title, and its stops become results in the order
		// given.
		Paginator pager = new Paginator(5);
		new LineLookup(null, pager).onResult(parse(answer));
		BusLine found = (BusLine) pager.getPageItems().elementAt(0);
		assertEquals("1路", found.focus.getTitle());
		assertAt(a, (Poi) found.results.elementAt(0));
		assertAt(b, (Poi) found.results.elementAt(1));
	}

	@Test
	public void bothTransferStructuresAndTheEmptyAnswers() throws Exception {
		// reset comes before every onResult, so each answer is checked against a fresh state.
		TransferQuery query = TransferQuery.attach(null);
		Answer answer = new Answer();
		// Two lists of choices give state 1, with the first list in firstSegments and the second
		// in secondSegments.
		answer.choices(Arrays.asList(a, b), Arrays.asList(c));
		query.reset();
		query.onResult(parse(answer));
		assertEquals(1, query.state);
		assertAt(b, (Poi) query.firstSegments.elementAt(1));
		assertAt(c, (Poi) query.secondSegments.elementAt(0));

		// A plan with three nodes and two edges. Its anchor latitude is checked against the mean
		// of a's and b's lon: (116.374 + 116.418) / 2 = 116.396.
		Plan plan = new Plan();
		plan.text = "乘1路(西单→东单)";
		plan.nodes.addAll(Arrays.asList(a, b, c));
		plan.edges.addAll(Arrays.asList(a, c));
		answer = new Answer();
		answer.plans(Arrays.asList(plan, plan));
		query.reset();
		query.onResult(parse(answer));
		assertEquals(2, query.state);
		assertEquals(2, query.plans.size());
		PoiGroup group = (PoiGroup) query.plans.elementAt(1);
		assertEquals("乘1路(西单→东单)", group.text);
		assertEquals(3, group.nodes.size());
		assertEquals(c.lat, ((Poi) group.nodes.elementAt(2)).longitude, 0.00002);
		assertAt(c, (Poi) group.edges.elementAt(1));
		assertEquals((a.lon + b.lon) / 2, group.anchor.latitude, 0.00002);

		// No city data leaves state 0. Nothing found gives state 2 with an empty list of plans.
		answer = new Answer();
		answer.noCityData();
		query.reset();
		query.onResult(parse(answer));
		assertEquals(0, query.state);
		answer = new Answer();
		answer.nothingFound();
		query.reset();
		query.onResult(parse(answer));
		assertEquals(2, query.state);
		assertEquals(0, query.plans.size());
	}

	/**
	 * The two characters encode to six UTF-8 bytes. In the second call, 0xE8 opens a three-byte
	 * sequence but 'y' is no continuation byte, so decode must throw UTFDataFormatException.
	 */
	@Test
	public void onlyWellFormedUtf8Decodes() throws Exception {
		assertEquals("西单", ByteDecoder.decode("西单".getBytes("UTF-8"), "UTF-8", 0, 6));
		try {
			ByteDecoder.decode(new byte[] { 'x', (byte) 0xE8, 'y' }, "UTF-8", 0, 3);
			fail();
		} catch (UTFDataFormatException e) {
		}
	}

}
