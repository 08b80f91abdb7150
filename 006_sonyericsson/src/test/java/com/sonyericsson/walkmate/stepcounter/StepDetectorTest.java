package com.sonyericsson.walkmate.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StepDetectorTest {
	/** Feeds the samples one by one, as the pedometer does, that many times over, and returns the steps. */
	private static int steps(List<double[]> samples, int rounds) {
		StepDetector detector = new StepDetector();
		for (int r = 0; r < rounds; r++) {
			for (double[] s : samples) {
				detector.stepDetection(new double[] {s[0]}, new double[] {s[1]}, new double[] {s[2]});
			}
		}
		return detector.getNbrSteps();
	}

	@Test
	public void walkingSampleGivesAboutTwoStepsASecond() throws Exception {
		List<double[]> walk = new ArrayList<double[]>();
		try (BufferedReader in = new BufferedReader(new FileReader("walking.txt"))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.startsWith("#")) {
					String[] v = line.trim().split("\\s+");
					walk.add(new double[] {Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2])});
				}
			}
		}
		// 10 rounds of the 101 samples are 50 s at 20 Hz.
		int steps = steps(walk, 10);
		assertTrue(String.valueOf(steps), steps >= 90 && steps <= 110);
	}

	@Test
	public void walkThatSlowsDownKeepsCountingEveryStep() {
		List<double[]> walk = new ArrayList<double[]>();
		// 10 steps at 2 a second, then 30 at 1.33 a second (20 samples a second): the slower ones leave 4 in the window.
		for (int p = 0; p < 40; p++) {
			for (int k = 0; k < (p < 10 ? 10 : 15); k++) {
				walk.add(new double[] {0, 0, k < 3 ? 1600 : 1000});
			}
		}
		assertEquals(40, steps(walk, 1));
	}

	@Test
	public void stillPhoneWithSmallShakesGivesNoStep() {
		List<double[]> still = new ArrayList<double[]>();
		for (int i = 0; i < 200; i++) {
			still.add(new double[] {18 * (i % 3), 18 * (i % 2), 1000 + 18 * (i % 4)});
		}
		assertEquals(0, steps(still, 5));
	}

	@Test
	public void filterKeepsItsHistoryBetweenCallsOfOneSample() {
		double[] walk = {756, 306, 486, 540, 540, 630, 774, 774, 990, 252, 576, 720, 324};
		double[] whole = new Filter().filterData(walk);
		Filter bySample = new Filter();
		for (int i = 0; i < walk.length; i++) {
			assertEquals(whole[i], bySample.filterData(new double[] {walk[i]})[0], 1e-9);
		}
	}
}
