package com.evdavel.avatar.logic;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import com.evdavel.avatar.Dance;
import com.evdavel.avatar.bluetooth.BluetoothConnectionHandler;
import com.evdavel.avatar.cavas.MainCanvas;

import emulator.Emulator;

/**
 * Test helper: the second phone of a two-player game, in a JVM of its own (MicroEmulator holds one MIDlet per JVM).
 * The test starts it with start() and sends it lines: "keys <code>...", "bot", or a question ("state", "game",
 * "vs", "scores", "song <name>"), answered by one line "PEER <answer>".
 */
public class Peer {
	public static void main(String[] args) throws Exception {
		Emulator.root("c:/music"); // as on the phone, where received songs go
		Dance.start();
		Dance.firstRunToMainMenu();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.split(" ");
			String answer = "";
			if (w[0].equals("keys")) {
				for (int i = 1; i < w.length; i++) {
					Dance.keys(Integer.parseInt(w[i]));
				}
			} else if (w[0].equals("bot")) {
				new Bot();
			} else if (w[0].equals("state")) {
				answer = String.valueOf(MainCanvas.gamemenu.Menu_Index);
			} else if (w[0].equals("game")) {
				answer = String.valueOf(MainCanvas.gameplay.gameIndex);
			} else if (w[0].equals("vs")) {
				answer = MainCanvas.blueToothVS + " " + (BluetoothConnectionHandler.btConnections[0] != null);
			} else if (w[0].equals("scores")) {
				answer = GamePlay.totalScore[0] + " " + GamePlay.totalScore[1];
			} else if (w[0].equals("song")) {
				answer = String.valueOf(new File(Emulator.root("c:"), "music/" + line.substring(5)).length());
			}
			System.out.println("PEER " + answer);
			System.out.flush();
		}
		System.exit(0);
	}

	private Process process;
	private PrintWriter to;
	private BufferedReader from;

	/** Starts the second phone with its own home folder and these system properties (-Dname=value). */
	public Peer(String... properties) throws IOException {
		File home = java.nio.file.Files.createTempDirectory("peer").toFile();
		java.util.List<String> cmd = new java.util.ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-Djava.awt.headless=true");
		cmd.add("-Duser.home=" + home);
		for (String a : java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments()) {
			if (a.startsWith("--patch-module") || a.startsWith("-javaagent")) {
				cmd.add(a); // /lan.log and the host agent, as this JVM has them (see the poms)
			}
		}
		cmd.addAll(java.util.Arrays.asList(properties));
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(Peer.class.getName());
		process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		to = new PrintWriter(process.getOutputStream(), true);
		from = new BufferedReader(new InputStreamReader(process.getInputStream()));
	}

	public String ask(String line) throws IOException {
		to.println(line);
		for (String l; (l = from.readLine()) != null;) {
			if (l.startsWith("PEER ")) {
				return l.substring(5);
			}
		}
		throw new IOException("the second phone has stopped");
	}

	public void keys(int... codes) throws IOException {
		StringBuffer line = new StringBuffer("keys");
		for (int code : codes) {
			line.append(' ').append(code);
		}
		ask(line.toString());
	}

	public void waitFor(String question, String answer, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!ask(question).equals(answer)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the second phone's " + question + " is " + ask(question) + ", not " + answer);
			}
			Thread.sleep(100);
		}
	}

	public void stop() throws InterruptedException {
		to.close();
		if (!process.waitFor(10, TimeUnit.SECONDS)) {
			process.destroy();
		}
	}
}
