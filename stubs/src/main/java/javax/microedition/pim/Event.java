/*
 * Stand-in for JSR-75's javax.microedition.pim.Event: a calendar entry. START and END are dates (milliseconds), ALARM
 * the seconds before START at which it rings.
 */
package javax.microedition.pim;

public interface Event extends PIMItem {
	int ALARM = 100;
	int END = 102;
	int START = 106;
	int SUMMARY = 107;
	int UID = 108;
}
