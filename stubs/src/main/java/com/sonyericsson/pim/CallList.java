/*
 * Stand-in for Sony Ericsson's call log (com.sonyericsson.pim.CallList), opened by PIM.openPIMList(400, mode). Its calls
 * come from the text file named by the system property pim.calls (format in javax.microedition.pim.PIMRecord), e.g.
 * TYPE=3;NUMBER=+46701234567;DATE=2024-05-01 09:30
 */
package com.sonyericsson.pim;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMList;
import javax.microedition.pim.PIMRecord;

public class CallList implements PIMList {
	private final Vector<PIMRecord> calls;

	public CallList() throws PIMException {
		calls = PIMRecord.read("pim.calls", Call.class);
	}

	public Enumeration items() {
		return calls.elements();
	}

	/** A new call with no values, not in the log. */
	public Call createCall() {
		return new Call();
	}

	public boolean isSupportedField(int field) {
		return PIMRecord.holds(calls, field, -1);
	}

	public boolean isSupportedArrayElement(int field, int element) {
		return PIMRecord.holds(calls, field, element);
	}

	public void close() {
	}
}
