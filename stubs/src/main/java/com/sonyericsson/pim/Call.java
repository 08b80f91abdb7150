/*
 * Stand-in for Sony Ericsson's call log entry (com.sonyericsson.pim.Call): the number, the TYPE (1 received,
 * 2 dialled, 3 missed) and the DATE of one call.
 */
package com.sonyericsson.pim;

import javax.microedition.pim.PIMRecord;

public class Call extends PIMRecord {
	public static final int NUMBER = 401;
	public static final int TYPE = 402;
	public static final int DATE = 403;
}
