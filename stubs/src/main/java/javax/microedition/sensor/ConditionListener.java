/*
 * Stand-in for JSR-256's ConditionListener: told once when a condition added to a channel is met.
 */
package javax.microedition.sensor;

public interface ConditionListener {
	void conditionMet(SensorConnection sensor, Data data, Condition condition);
}
