package com.sonyericsson.walkmate.model.pedometer;

import com.sonyericsson.walkmate.model.ModelListener;
import com.sonyericsson.walkmate.stepcounter.StepDetector;
import com.sonyericsson.walkmate.utils.MathUtils;

import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * Class: UtilityPedometer.java
 * 
 * Detects acceleration spikes and counts those as steps.
 * + implements a listener for the accelerometer and step sensor
 * + notifies the model listener about step and movement changes
 * + filters acceleration data and tests it towards thresholds to detect movement
 * + gives the device a rest when it has been inactive for some time
 * + the sensor data consists of x,y,z axes values, the net acceleration is derived from them 
 * @see javax.microedition.sensor
 *
 */
public class UtilityPedometer implements DataListener {
	private SensorConnection sensorMovement, sensorSteps;
	private StepDetector sd = new StepDetector();
	private int timerCount, oldAcceleration, accelerationDelta, accelerationSum, movementCounter, steps, newStep;
	private double[] axisX = new double[1]; 
	private double[] axisY = new double[1];
	private double[] axisZ = new double[1];
	
	private Timer timer = null;
	
	/**
	 * Set false only by startSensor when no step_count sensor opens. It then selects the
	 * StepDetector path in dataReceived and decides which sensor stopSensor closes.
	 */
	boolean stepCountInPlatform = true;
	
	private static final int ACC_DATA_SIZE = 25;
	/**
	 * Ring of the last 25 magnitudes. Unwritten slots stay 0 and lower the average during the
	 * first pass.
	 */
	private int accData[] = new int[ACC_DATA_SIZE];
	private int accDataPointer=0;
	
	//notified about steps and whether we are moving or not
	private ModelListener listener;

	/**
	 * Creates a UtilityPedometer object
	 */
	public UtilityPedometer() {
		// -1 means there is no previous average, so the first sample yields no delta.
		oldAcceleration = -1;
		steps = 0;
	}

	/**
	 * Start the sensor listening to data and putting the result in dataReceived(). 
	 * + the acceleration data as well as the step count data is collected here when the phone has platform sensor
	 */
	public boolean startSensor() {
		try {
			SensorInfo[] infos = SensorManager.findSensors("acceleration",
			        "user");
			for (int i = 0; i != infos.length; i++) {
				SensorInfo info = infos[i];
				sensorMovement =(SensorConnection)Connector.open(info.getUrl());
		        if (sensorMovement != null) {
					break;
		        }
			}
			sensorMovement.setDataListener(this, 1);
			}
			catch (Exception e) {
				e.printStackTrace();
				return false;
			}
				// A missing step sensor is not fatal: true is still returned, and steps come from
				// StepDetector instead.
				try {
					SensorInfo[] infos = SensorManager.findSensors("step_count",
					        "user");
					for (int i = 0; i != infos.length; i++) {
						SensorInfo info = infos[i];
						sensorSteps =(SensorConnection)Connector.open(info.getUrl());
				        if (sensorSteps != null) {
				        	break;
				        }
					}
					sensorSteps.setDataListener(this, 1);
				}
				catch (Exception e) 
				{
					//no platform sensor for step count found
					stepCountInPlatform = false;
				}
				return true;
		}
		
		public void reset()
		{
			// Only the local baseline is cleared, so the next reading's whole cumulative count is
			// reported as new steps.
			steps = 0;
		}
		
		/**
		 * Stops the sensor from listening to sensor data.
		 * Removes listener so no more data is handed to dataReceived();
		 */
		public void stopSensor() {
			try {
				// Both sensors are closed: the step sensor when the platform counts steps, and the
				// acceleration sensor, which is always open.
				if (sensorSteps != null && sensorSteps.getState() != 4 && stepCountInPlatform) {
					sensorSteps.removeDataListener();
					sensorSteps.close();
					sensorSteps = null;
				}
				if (sensorMovement != null && sensorMovement.getState() != 4) {
					sensorMovement.removeDataListener();
					sensorMovement.close();
					sensorMovement = null;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
				
		public void dataReceived(SensorConnection sensor, Data[] data, boolean isValid) 
		{
			
			if(sensor == sensorSteps && stepCountInPlatform)
			{
				// The platform count is cumulative, so subtracting the steps already reported
				// yields the new ones.
				int localSteps = data[0].getIntValues()[0] - steps;
				if (localSteps != 0) 
				{
					notifySteps(localSteps);
					steps += localSteps;
				}
			}else if(sensor == sensorMovement && stepCountInPlatform){
				int i;
				double retval = 0;
				// Net acceleration is the vector length, e.g. axes 3, 4, 0 give 5.
				int sq1 = data[0].getIntValues()[0] * data[0].getIntValues()[0];
				int sq2 = data[1].getIntValues()[0] * data[1].getIntValues()[0];
				int sq3 = data[2].getIntValues()[0] * data[2].getIntValues()[0];
				accData[accDataPointer] = MathUtils.roundSpecial(Math.sqrt(sq1+sq2+sq3));
				accDataPointer = (accDataPointer + 1) % ACC_DATA_SIZE;
				for(i=0;i!=accData.length;i++)
				{
					retval += Math.abs(accData[i]);
				}
				
				retval/=accData.length;
				if (oldAcceleration != -1) {
					accelerationDelta = MathUtils.roundSpecial(Math.abs(retval-oldAcceleration));
				}
				
				oldAcceleration = MathUtils.roundSpecial(retval);
				accelerationSum += accelerationDelta;
				// The sum covers one pass through the ring and restarts whenever the pointer wraps
				// to 0.
				if(accDataPointer==0){
					accelerationSum = 0;
				}
				
				// Hysteresis: the counter climbs while the sum exceeds 44, capped at 20, and drops
				// otherwise, floored at 0. Moving is reported on reaching 6 and stopping on
				// falling to 5, so from the cap it takes 15 quiet samples to report stopping.
				if (accelerationSum > 44) 
				{
					movementCounter++;
					if (movementCounter == 6)
						notifyMovement(true);
					else if(movementCounter == 21)
						movementCounter = 20;
				} 
				else 
				{
					movementCounter--;
					if (movementCounter == 5)
						notifyMovement(false);
					else if(movementCounter == -1)
						movementCounter = 0;
				}
				
				//Power saving until step counter is integrated in platform
			}else if(!stepCountInPlatform)
			{
				// StepDetector takes arrays. Feeding it one sample per call works because its
				// filters keep state between calls.
				axisX[0] = data[0].getIntValues()[0];
				axisY[0] = data[1].getIntValues()[0];
				axisZ[0] = data[2].getIntValues()[0];
				sd.stepDetection(axisX, axisY, axisZ);
				newStep = sd.getNbrSteps();
				
				int localSteps = newStep - steps;
				if (localSteps == 0){
					// timerCount is not cleared when steps arrive; only allowPowerSaving resets
					// it. Pausing also requires that StepDetector holds no candidate steps.
					timerCount++;
					if(sd.getNbrBufferedSteps() == 0 && timerCount > 20)
					{
						allowPowerSaving();
						
					}
				}
				else if (newStep > steps ) 
				{
					notifySteps(localSteps);
					steps += localSteps;
				}
				
				int i;
				double retval = 0;
				int sq1 = data[0].getIntValues()[0] * data[0].getIntValues()[0];
				int sq2 = data[1].getIntValues()[0] * data[1].getIntValues()[0];
				int sq3 = data[2].getIntValues()[0] * data[2].getIntValues()[0];
				accData[accDataPointer] = MathUtils.roundSpecial(Math.sqrt(sq1+sq2+sq3));
				accDataPointer = (accDataPointer + 1) % ACC_DATA_SIZE;
				for(i=0;i!=accData.length;i++)
				{
					retval += Math.abs(accData[i]);
				}
				
				retval/=accData.length;
				if (oldAcceleration != -1) {
					accelerationDelta = MathUtils.roundSpecial(Math.abs(retval-oldAcceleration));
				}
				
				oldAcceleration = MathUtils.roundSpecial(retval);
				accelerationSum += accelerationDelta;
				if(accDataPointer==0){
					accelerationSum = 0;
				}
				
				if (accelerationSum > 44) 
				{
					movementCounter++;
					if (movementCounter == 6)
						notifyMovement(true);
					else if(movementCounter == 21)
						movementCounter = 20;
				} 
				else 
				{
					movementCounter--;
					if (movementCounter == 5)
						notifyMovement(false);
					else if(movementCounter == -1)
						movementCounter = 0;
				}
			}
		
		}
		
		/**
		 * Stops the sensor and restarts it after a timeout
		 */
		public final void allowPowerSaving()
		{
			// Each pause schedules a task on one shared Timer that reopens the sensors after
			// 5000 ms on the timer thread.
			timerCount = 0;	
			stopSensor();
			
			if (timer == null)
				timer = new Timer();
			UtilityTimeOut ti = new UtilityTimeOut(this);
			timer.schedule(ti, 5000);
		}

		public void addListener(ModelListener listener) 
		{
			// Only one listener is kept; steps and movement before it is set are not reported.
			this.listener = listener;
		}
		
		/**
		 * Sends a message to the listener telling that step count has changed
		 * @param steps the number of steps (new steps)
		 */
		private void notifySteps(int steps) 
		{
			// Samples arrive from startSensor on, before the controller adds the listener.
			if (listener != null)
				listener.updateSteps(steps);
		}

		/**
		 * Sends a message to the listener telling that movement has started/stopped
		 * @param movement if value true, we are moving/walking else we are standing still
		 */
		private synchronized void notifyMovement(boolean movement) 
		{
			if (listener != null)
				listener.updateMovement(movement);
		}
	}
