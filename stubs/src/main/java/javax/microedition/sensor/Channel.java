/*
 * Stand-in for JSR-256's Channel: one channel of an open sensor connection, to which conditions are added.
 */
package javax.microedition.sensor;

public interface Channel {
	/** The listener is told once, on the first sample that meets the condition; the pair is then removed. */
	void addCondition(ConditionListener listener, Condition condition);
}
