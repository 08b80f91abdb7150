/*
 * Smooths a stream of samples with a 9-tap symmetric FIR filter. Its last eight inputs persist in
 * a ring buffer, so calling filterData on consecutive chunks continues one signal.
 */
package com.sonyericsson.walkmate.stepcounter;

import com.sonyericsson.walkmate.Logger;

/**
 * Implements a Finite Impulse Response filter.
 *
 */
public class Filter {
	/**
	 * The taps are symmetric, so their order against the samples does not matter; a constant input
	 * settles to about 0.80 times its value.
	 */
	static double filter_params[] = {-0.1950044483,-0.0314960368,0.1267847568,0.3070381880,0.3862316906,0.3070381880,0.1267847568,-0.0314960368,-0.1950044483}; 
	public final static int filter_length = 9;
	
	private double[] buffer = null;
	private int buffer_p; 
	
	/**
	 * A test main method.
	 */
	public static void main(String[] args)
	{
		double[] testdata = {1.0,2.0,3.0,4.0,5.0,6.0,7.0,8.0,9.0,10.0,11.0,12.0,13.0,14.0,15.0,16.0,17.0,18.0,19.0,20.0};
		
		Filter f = new Filter();
		double[] out = f.filterData(testdata);
		for(int i=0;i<out.length;i++)
			Logger.printOut(out[i] + "\n");
	}
	
	/**
	 * Creates a Filter object.
	 */
	public Filter()
	{
		buffer = new double[filter_length];
		for(int i=0;i<filter_length;i++)
			buffer[i] = 0;
		buffer_p = 0;
	}
	
	/**
	 * A fir filter.
	 */
	public double[] filterData(double[] indata)
	{
		double[] outdata = new double[indata.length];
		int i,j;
		double tempval;
		
		for(i = 0;i < indata.length; i++)
		{
			tempval = 0;
			for(j = 0;j < filter_length-1;j++)
			{
				// j=0 reads the input eight samples back and j=7 reads the previous one.
				tempval += buffer[(buffer_p - j + filter_length - 1)%filter_length] * filter_params[j];
			}
			tempval += indata[i] * filter_params[filter_length-1]; 
			outdata[i] = tempval;
			
			buffer[buffer_p] = indata[i];
			// Adding filter_length-1 modulo filter_length moves the write slot back by one (0
			// becomes 8), so the newest input sits just after buffer_p.
			buffer_p += (filter_length - 1);
			buffer_p %= filter_length;
		}
		return outdata;
	}
}
