/*
 * Stand-in for JSR-75's javax.microedition.pim.EventList: the calendar, read from the file named by the system
 * property pim.events.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface EventList extends PIMList {
	int STARTING = 0;
	int ENDING = 1;
	int OCCURRING = 2;

	/**
	 * The events that start (STARTING), end (ENDING) or take place (OCCURRING) between the two dates, inclusive.
	 * Events here do not repeat, so initialEventOnly changes nothing.
	 */
	Enumeration items(int searchType, long startDate, long endDate, boolean initialEventOnly) throws PIMException;
}
