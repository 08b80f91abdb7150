package com.sonyericsson.walkmate.stepcounter;

import com.sonyericsson.walkmate.Logger;

import java.util.Vector;

/**
 * Detects steps, based on sensor input. Currently, only accelerometer data is
 * used. The detection is based on a run of FIR filters that is used to find
 * the peaks that occur at each step.
 * 
 * 
 */
public class StepDetector {
	private Filter firstLvlFilter;
	private Filter secondLvlFilter;
	/**
	 * A step counts when the filtered signal rises above +150 after last dropping below -150.
	 * lastStepval starts at -1, so the first rise counts.
	 */
	private double threshold = 150;
	private int nbrSteps = 0;

	private double lastDiffVal = 0;
	private int lastStepval = -1;
	/**
	 * 1 means steps are only buffered, not yet counted.
	 */
	private int waiting_mode = 1;

	/*
	 * Buffer variables.
	 */
	private static int buffersize = 60;
	/**
	 * Ages in samples of candidate steps, oldest first.
	 */
	private Vector sample_since_step;

	/**
	 * Updates the nbrBufferedSteps buffer. This buffer contains integer values
	 * indicating the number of samples that has passed since a step was
	 * detected on each step. This is used for storing steps for a while before
	 * we decide is we actually are walking or not.
	 */
	private void addBufferSteps(int[] steps) {
		// Existing ages grow by the chunk length. A step at index i in a chunk of n gets age n -
		// i, e.g. n = 5, i = 2 gives 3.
		int timeshift = steps.length; // record how many samples there are on
		// new step array

		// step 1: let us update the opts ages by moving them forward in time.
		// (increment their ticks, so to speak)
		for (int i = 0; i < sample_since_step.size(); i++) {
			Integer temp = (Integer) sample_since_step.elementAt(i);
			int t = temp.intValue();
			t += timeshift;
			temp = new Integer(t);
			sample_since_step.setElementAt(temp, i);
		}

		// step 2: add any new potential steps
		for (int i = 0; i < steps.length; i++) {
			if (steps[i] == 1) {
				Integer temp = new Integer(timeshift - i);
				sample_since_step.addElement(temp);
			}
		}

		// step 3: look if any existing step is too old, and remove it.
		for (int i = sample_since_step.size() - 1; i >= 0; i--) {
			Integer temp = (Integer)sample_since_step.elementAt(i);
			// The loop runs backwards so removals do not skip entries; an age of exactly 60 is
			// already dropped.
			if (temp.intValue() >= buffersize)
				sample_since_step.removeElementAt(i);
		}

	}

	public int getNbrBufferedSteps() {
		return sample_since_step.size();
	}

	/**
	 * Calculates step density based on current steps in the cache.
	 */
	public int getCurrentStepsPerMinute() {
		int retval;
		// Fewer than four candidates give 0. Consecutive age differences are averaged at an
		// assumed 20 samples per second: a spacing of 10 samples gives 20 / 10 * 60 = 120 steps
		// per minute.
		if (sample_since_step.size() < 4)
			return 0;

		// will now calculate a meantime of current buffered steps.
		int nbrDiffs = sample_since_step.size() - 1;
		float diffTotal = 0;
		for (int i = 0; i < nbrDiffs; i++) {
			Integer a = (Integer)sample_since_step.elementAt(i);
			Integer b = (Integer)sample_since_step.elementAt(i + 1);
			diffTotal += a.intValue() - b.intValue();
		}

		// convert meantime from samples to seconds, and then to minutes.
		// this returns an approximate number of steps done per minute.
		retval = (int)((20 / (diffTotal / nbrDiffs)) * 60);
		
		return retval;
	}

	/**
	 * Creates a StepDetector object.
	 */
	public StepDetector() {
		firstLvlFilter = new Filter();
		secondLvlFilter = new Filter();
		sample_since_step = new Vector();
	}

	/**
	 * A test main method.
	 */
	public static void main(String[] args) {
		double[] x =
			{
				756, 306, 486, 540, 540, 630, 774, 774, 990, 252, 576, 720, 324,
				252, 180, 288, 738, 450, 846, 162, 882, 360, 432, 468, 504, 594,
				684, 810, 954, 594, 360, 504, 720, 324, 144, 234, 522, 882, 432,
				648, 468, 738, 252, 486, 558, 576, 558, 810, 900, 900, 450, 432,
				792, 450, 216, 144, 198, 882, 342, 774, 126, 702, 450, 378, 432,
				504, 522, 738, 864, 1044, 522, 414, 648, 504, 288, 144, 198, 684,
				648, 486, 270, 630, 522, 270, 468, 576, 522, 630, 900, 990, 522,
				288, 576, 594, 342, 108, 162, 738, 540, 1044, 126,
			};
		double[] y =
			{
				918, 702, 756, 720, 702, 738, 666, 900, 918, 1260, 1350, 954, 486,
				432, 342, 432, 1620, 486, 1620, 342, 954, 756, 684, 702, 774, 846,
				630, 774, 1026, 900, 1368, 1278, 756, 486, 486, 306, 936, 1134,
				576, 1764, 306, 1026, 738, 774, 738, 702, 756, 666, 810, 1170,
				936, 1458, 1044, 432, 468, 342, 306, 1854, 468, 1296, 468, 810,
				810, 702, 774, 738, 756, 666, 828, 1170, 810, 1440, 1296, 612,
				486, 378, 198, 1332, 1044, 918, 612, 810, 828, 702, 792, 702, 648,
				792, 792, 1134, 756, 1440, 1440, 540, 450, 378, 216, 1494, 1224,
				2034, 108,
			};
		double[] z =
			{
				162, 54, 126, 144, 216, 270, 216, 468, 54, 126, 144, 180, 198, 288,
				198, 360, 954, 864, 468, 144, 180, 306, 18, 144, 198, 306, 126, 306,
				360, 54, 18, 144, 234, 144, 198, 144, 576, 1134, 594, 72, 18, 270,
				90, 54, 108, 162, 234, 216, 450, 198, 36, 234, 126, 180, 216, 180,
				126, 936, 882, 540, 324, 288, 414, 18, 180, 144, 252, 108, 378, 90,
				162, 162, 54, 144, 270, 234, 162, 738, 1080, 288, 324, 288, 360, 18,
				162, 126, 252, 108, 306, 270, 162, 18, 162, 144, 252, 216, 180, 792,
				1170, 360, 306,
			};
		// Expected step positions, printed above the detector output for comparison.
		int[] stepMarks = new int[99];
		stepMarks[1] = 1; // first step
		stepMarks[19] = 1;
		stepMarks[29] = 1; // second step
		stepMarks[40] = 1; // first step
		stepMarks[50] = 1; // second step
		stepMarks[60] = 1; // first step
		stepMarks[70] = 1; // second step
		stepMarks[81] = 1; // first step
		stepMarks[90] = 1; // second step
		int[] testvect = stepMarks;

		StepDetector sd = new StepDetector();
		int[] steps = sd.stepDetection(x, y, z);
		Logger.printOut("testvector length = " + testvect.length + "\n");
		Logger.printOut("steps length = " + steps.length + "\n");
		for (int i = 0; i < testvect.length; i++)
			Logger.printOut(testvect[i] + ",");
		Logger.printOut("\n");
		for (int i = 0; i < testvect.length; i++)
			Logger.printOut(steps[i] + ",");
		Logger.printOut("\n");
	}

	/**
	 * Returns the current number of detected steps.
	 */
	public int getNbrSteps() {
		// Only grows; buffered steps are added once walking is confirmed.
		return nbrSteps;
	}

	/**
	 * Performs step detection on incoming sensor data. Currently, only
	 * accelerometer data is taken into account. (or one can assume that a
	 * simple vector norm has been taken already...)
	 */
	public int[] stepDetection(double[] x, double[] y, double[] z) {
		int tempNbrSteps = 0;
		// x, y and z must be equal length; otherwise vectorNorm returns null and filtering throws.
		int[] retval = new int[z.length];
		double[] filtereddata = threeDFilter(x, y, z);
		for (int i = 0; i < retval.length; i++) {
			retval[i] = 0;
			if (filtereddata[i] - threshold > 0) {
				if (lastStepval == -1) {
					retval[i] = 1;
					tempNbrSteps++;
				}
				lastStepval = 1;

			} else if (filtereddata[i] + threshold < 0) {
				lastStepval = -1;
			}
		}

		// start with buffering any steps found in previous steps.
		addBufferSteps(retval);
		
		// we have nbrBuffered number of steps.
		// if we have more than 4, or are already walking, we add them and enter walking mode.
		if (getNbrBufferedSteps() > 4 || waiting_mode == 0) {
			// More than four candidates within 60 samples confirm walking. All buffered ones are
			// credited once, e.g. 5, and after that only each call's new ones. Candidates that age
			// out before then are never counted.
			if (waiting_mode == 1) {
				// we were not walking before, enter mode!
				nbrSteps += getNbrBufferedSteps();
				waiting_mode = 0;
			} else {
				// we were walking before, nothing unusual...
				// we dont want to update nbrbuffered, since those steps are
				// already added
				// and they need to be able to disappear.
				nbrSteps += tempNbrSteps;
			}
		}
		if (getNbrBufferedSteps() == 0) {
			// Walking mode ends only when no candidate remains in the window.
			waiting_mode = 1;
		}
		return retval;
	}

	/**
	 * Performs filtering of three (x,y,z) values and returns a filtered
	 * accelerometer data array.
	 */
	private double[] threeDFilter(double[] x, double[] y, double[] z) {
		double[] vecnorm = vectorNorm(x, y, z);
		// filter 2nd order low frequencies (remove gravity)
		vecnorm = firstLvlFilter.filterData(vecnorm);

		double[] diffvect = new double[vecnorm.length];
		// lastDiffVal carries the previous filtered value across calls, so one-sample calls still
		// get a true difference. The very first call compares against 0.
		diffvect[0] = vecnorm[0] - lastDiffVal;
		for (int i = 1; i < diffvect.length; i++) {
			diffvect[i] = vecnorm[i] - vecnorm[i - 1];
		}
		lastDiffVal = vecnorm[vecnorm.length - 1];
		// filter 1st order high frequencies (remove noise)
		double[] secondfiltdata = secondLvlFilter.filterData(diffvect);

		return secondfiltdata;
	}

	/**
	 * Calculates the net acceleration vector.
	 */
	private double[] vectorNorm(double[] x, double[] y, double[] z) {
		if (x.length != y.length || y.length != z.length) {
			// inputvectors not same length
			return null;
		}
		double[] outdata = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			outdata[i] = Math.sqrt(x[i] * x[i] + y[i] * y[i] + z[i] * z[i]);
		}
		return outdata;
	}
}
