/*
 * End-to-end tests of the Facebook variant in the emulator against local servers started by
 * WalkMateServers, which also record each posted status. One MIDlet, started once in start, serves
 * every test, so each test begins and ends on the GuiFacebook main screen. Tests reset the session
 * key and connectivity consent in RMSAuth before publishing. Network failures are made by pointing
 * the http.proxyPort or https.proxyPort property at a local port that refuses or never answers.
 */
package com.sonyericsson.walkmate.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sonyericsson.walkmate.controller.ControllerFacebook;
import com.sonyericsson.walkmate.facebook.utils.RMSAuth;
import com.sonyericsson.walkmate.language.Translator;
import com.sonyericsson.walkmate.model.datastore.FbDatastore;
import com.sonyericsson.walkmate.utils.DateUtils;

import emulator.Emulator;
import walkmate.WalkMateServers;

/** The Facebook variant against the stand-ins of the sign-in service and the cell-position server. */
public class FacebookTest {
	/**
	 * statuses() lists the posted texts; tests read the entry at the count taken just before their
	 * own post.
	 */
	private static WalkMateServers servers;
	private static MIDlet midlet;

	@BeforeClass
	public static void start() throws Exception {
		servers = WalkMateServers.start();
		// What a phone in the cell "Lund C" of the cell table tells the app.
		System.setProperty("com.sonyericsson.net.mcc", "240");
		System.setProperty("com.sonyericsson.net.cmnc", "01");
		System.setProperty("com.sonyericsson.net.lac", "1001");
		System.setProperty("com.sonyericsson.net.cellid", "12345");
		System.setProperty("com.sonyericsson.net.rat", "GSM");
		// The session is tied to this subscriber number; anotherSimSignsTheStoredSessionOut
		// changes it.
		System.setProperty("com.sonyericsson.sim.subscribernumber", "+46701234567");
		System.setProperty("microedition.locale", "en");
		midlet = Emulator.start("com.sonyericsson.walkmate.WalkMate", "src/main/jad/WalkMateFacebook.jad", "--rms", "memory");
		// The first start tells what Walk Mate does; OK leaves it for good.
		alert(Translator.getMessage("WF_START_INFO_TXT"));
		Views.press(midlet, "OK");
		Views.shown(GuiFacebook.class, null);
	}

	private static String text(Object alert) throws Exception {
		// FbAlert keeps its text in the private field msgInfo.
		Field msgInfo = FbAlert.class.getDeclaredField("msgInfo");
		msgInfo.setAccessible(true);
		return (String) msgInfo.get(alert);
	}

	/** Waits for the alert that says that. */
	private static void alert(final String says) throws Exception {
		// A prefix match, because an alert's text can go on past the part a test knows.
		Views.await(() -> Emulator.current() instanceof FbAlert && text(Emulator.current()).startsWith(says));
	}

	/** From the login screen: the email and password typed in, then OK. */
	private static void logIn(String email, String password) throws Exception {
		Views.shown(LoginCanvas.class, null);
		// Each Edit opens the text box of the next field: the email first, then the password.
		Views.press(midlet, "Edit");
		Views.type(midlet, email);
		Views.press(midlet, "Edit");
		Views.type(midlet, password);
		Views.paint(midlet);
		Views.press(midlet, "OK");
	}

	/** Publish from the main screen, with the internet consent already given, up to the login screen. */
	private static void publishToLogin() throws Exception {
		// No session key forces the login screen, and "ALWAYS" skips the consent screen.
		RMSAuth.getRMSAuth().clearSessionKey();
		RMSAuth.getRMSAuth().setConnectivityStatus("ALWAYS");
		Views.shown(GuiFacebook.class, null);
		Views.press(midlet, "Publish");
	}

	private static void backToMain() throws Exception {
		// An alert is left with OK, any other screen with Back.
		Views.press(midlet, Emulator.current() instanceof FbAlert ? "OK" : "Back");
		Views.shown(GuiFacebook.class, null);
	}

	/** Signs in through Publish, up to the message screen, and goes back to the main screen with the session kept. */
	private static void signInAndBackToMain() throws Exception {
		publishToLogin();
		logIn("anna.berg@example.com", "walk2009");
		Views.shown(MessageSetup.class, null);
		backToMain();
	}

	@Test
	public void publishAsksConsentSignsInLocatesAndPostsTheStepsWithThePlace() throws Exception {
		RMSAuth.getRMSAuth().clearSessionKey();
		// An empty connectivity status makes Publish ask for consent first; Select gives it,
		// stored as "ALWAYS".
		RMSAuth.getRMSAuth().setConnectivityStatus("");
		Views.press(midlet, "Publish");
		Views.shown(ConnectSetup.class, null);
		Views.press(midlet, "Select");
		logIn("anna.berg@example.com", "walk2009");
		// The legal information alert follows this first sign-in.
		alert(Translator.getMessage("WF_LEGAL_INFORMATION_MSG_TXT"));
		Views.press(midlet, "OK");
		MessageSetup message = Views.shown(MessageSetup.class, null);
		assertEquals("ALWAYS", RMSAuth.getRMSAuth().getConnectivityStatus());
		assertEquals("Anna Berg", RMSAuth.getRMSAuth().getName());
		String status = message.createDefaultMessage();
		// The default message ends with the place found from the cell properties.
		assertTrue(status, status.endsWith(" steps today in Lund C."));

		Views.press(midlet, "Edit");
		Views.type(midlet, "Along the river");
		Views.shown(MessageSetup.class, null);
		int published = servers.statuses().size();
		Views.press(midlet, "Publish");
		alert("Anna Berg " + status);
		// The posted status is the name, the default message, one space and the personal message.
		assertEquals("Anna Berg " + status + " Along the river", servers.statuses().get(published));
		// Publishing stores a Facebook icon for today, so the value is no longer -1.
		assertNotEquals(-1, new FbDatastore().getFacebookIconForToday());
		backToMain();
	}

	@Test
	public void publishWithTheStoredSessionLocatesAndPostsWithoutALogin() throws Exception {
		signInAndBackToMain();
		final ControllerFacebook controller = (ControllerFacebook) Views.shown(GuiFacebook.class, null).listener;
		final Field state = ControllerFacebook.class.getDeclaredField("stateGui");
		state.setAccessible(true);
		// The cell stand-in answers before the display shows the progress alert (6: WAITING_FOR_MESSAGE_SETUP); the
		// screen is read once the display has run the screen changes that follow, each queued by the one before.
		Views.press(midlet, "Publish", () -> state.getInt(controller) == 6);
		Views.onEventThread(midlet, () -> {});
		Views.onEventThread(midlet, () -> {});
		MessageSetup message = Views.shown(MessageSetup.class, null);
		// An emptied personal message is stored as an empty record, which reads back as "".
		Views.press(midlet, "Edit");
		// With an empty personal message the posted status ends in the single separating space.
		Views.type(midlet, "");
		Views.shown(MessageSetup.class, null);
		Views.paint(midlet);
		int published = servers.statuses().size();
		Views.press(midlet, "Publish");
		alert("Anna Berg " + message.createDefaultMessage());
		assertEquals("Anna Berg " + message.createDefaultMessage() + " ", servers.statuses().get(published));
		backToMain();
	}

	@Test
	public void markerOnTodaysBarStaysWhenTheScreenIsHiddenAndAfterARestart() throws Exception {
		final FbDatastore store = new FbDatastore();
		// Marks today's bar with 1234, a value no publish sets.
		store.setFacebookIconForToday(store.getStepsForToday(), 1234);
		final GuiFacebook view = Views.shown(GuiFacebook.class, null);
		// A step change starts the animation; showing another Form hides the screen, which the
		// await confirms through doAnimate turning false.
		Views.onEventThread(midlet, () -> view.stepsToday++);
		Display.getDisplay(midlet).setCurrent(new Form("other"));
		Views.await(() -> !view.doAnimate);
		// FbDatastore keeps the last record read in a static field; a day without a record clears it first.
		store.getSteps(2000, 1, 1);
		assertEquals(1234, store.getFacebookIconForToday());
		store.getSteps(2000, 1, 1);
		// After the restart the marker is read at today's weekday index, from 0 for Monday to 6
		// for Sunday.
		GuiFacebook again = Views.restart(midlet, GuiFacebook.class, () -> true);
		assertEquals(1234, again.facebookIconLastWeek[DateUtils.getDayOfWeekToday()]);
	}

	@Test
	public void wrongPasswordSaysIncorrectEmailAndOkGoesBackToTheLogin() throws Exception {
		publishToLogin();
		logIn("anna.berg@example.com", "wrong");
		alert(Translator.getMessage("WF_ERROR_INCORRECT_EMAIL_TITLE_HLP"));
		// A refused login leaves no session key.
		assertEquals("", RMSAuth.getRMSAuth().getSessionKey());
		Views.press(midlet, "OK");
		Views.shown(LoginCanvas.class, null);
		Views.press(midlet, "Back");
		Views.shown(GuiFacebook.class, null);
	}

	@Test
	public void unreachableServiceSaysInternetInterrupted() throws Exception {
		String port = System.getProperty("https.proxyPort");
		// Binding and then closing a socket yields a port that nothing listens on, so connections
		// through it are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			publishToLogin();
			logIn("anna.berg@example.com", "walk2009");
			alert(Translator.getMessage("WF_ERROR_INTERNET_INTERRUPTED_HLP"));
		} finally {
			// Restored in finally so that later tests reach the servers again.
			System.setProperty("https.proxyPort", port);
		}
		backToMain();
	}

	@Test
	public void loginCommandSignsInAgainAndSaysLoginSaved() throws Exception {
		publishToLogin();
		logIn("anna.berg@example.com", "walk2009");
		Views.shown(MessageSetup.class, null);
		String first = RMSAuth.getRMSAuth().getSessionKey();
		backToMain();
		Views.press(midlet, "Log in");
		logIn("erik.lund@example.com", "steps4all");
		alert(Translator.getMessage("WF_FACEBOOK_LOGIN_SAVED_TITLE_TXT"));
		// A second sign-in replaces the stored session key and name.
		assertNotEquals(first, RMSAuth.getRMSAuth().getSessionKey());
		assertEquals("Erik Lund", RMSAuth.getRMSAuth().getName());
		backToMain();
	}

	@Test
	public void infoOnTheLoginScreenExplainsTheLoginAndOkReturns() throws Exception {
		publishToLogin();
		Views.shown(LoginCanvas.class, null);
		Views.press(midlet, "Info");
		alert(Translator.getMessage("WF_FACEBOOK_LOGIN_INFO1_TXT"));
		Views.press(midlet, "OK");
		Views.shown(LoginCanvas.class, null);
		Views.press(midlet, "Back");
		Views.shown(GuiFacebook.class, null);
	}

	@Test
	public void anotherSimSignsTheStoredSessionOut() throws Exception {
		signInAndBackToMain();
		assertNotEquals("", RMSAuth.getRMSAuth().getSessionKey());
		// A different subscriber number at restart clears the stored session; the number is
		// restored for the other tests.
		System.setProperty("com.sonyericsson.sim.subscribernumber", "+46709999999");
		try {
			Views.restart(midlet, GuiFacebook.class, () -> true);
		} finally {
			System.setProperty("com.sonyericsson.sim.subscribernumber", "+46701234567");
		}
		assertEquals("", RMSAuth.getRMSAuth().getSessionKey());
	}

	@Test
	public void cancelledSignInLeavesTheNextOneWorking() throws Exception {
		String port = System.getProperty("https.proxyPort");
		// This socket is open but never accepts, so the sign-in waits without an answer and can be
		// cancelled.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
			publishToLogin();
			logIn("anna.berg@example.com", "walk2009");
			alert(Translator.getMessage("WF_PROGRESS_LOGGING_TXT"));
			Views.press(midlet, "Cancel");
			Views.shown(GuiFacebook.class, null);
		} finally {
			System.setProperty("https.proxyPort", port);
		}
		signInAndBackToMain();
	}

	@Test
	public void cancelledLocationAndPostEndOnTheMainScreen() throws Exception {
		signInAndBackToMain();
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket silent = new ServerSocket(0)) {
			// Only plain HTTP hangs here, so the location lookup waits while sign-in traffic still
			// works.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			Views.press(midlet, "Publish");
			alert(Translator.getMessage("WF_PROGRESS_GETTING_INFO_TXT"));
			Views.press(midlet, "Cancel");
			final GuiFacebook view = Views.shown(GuiFacebook.class, null);

			// A location that gets no answer in 10 s gives a message without the place.
			Views.press(midlet, "Publish");
			MessageSetup message = Views.shown(MessageSetup.class, null);
			assertTrue(message.createDefaultMessage(), message.createDefaultMessage().indexOf(" in ") < 0);
			// Now HTTPS hangs too, so the post waits and can be cancelled.
			System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
			Views.press(midlet, "Publish");
			alert(Translator.getMessage("WF_PROGRESS_PUBLISHING_TXT"));
			Views.press(midlet, "Cancel");
			Views.shown(GuiFacebook.class, null);
			// Closing the socket makes the pending post fail; the sleep gives that failure time to
			// show, and the main screen must still be current.
			silent.close();
			// The post that fails after the cancel shows nothing more.
			Thread.sleep(1000);
			assertEquals(view, Emulator.current());
		} finally {
			System.setProperty("http.proxyPort", port);
			System.setProperty("https.proxyPort", port);
		}
	}
}
