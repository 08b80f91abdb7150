/*
 * Stand-in for JSR-256's Condition: a test on a channel's value.
 */
package javax.microedition.sensor;

public interface Condition {
	boolean isMet(double value);
}
