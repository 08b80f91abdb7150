package com.evdavel.avatar.alert;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;

/**
 * Reads the appointments of the phone's calendar that take place in a time window.
 */
public class AlertAppointment {

	public boolean hasAppointment = false;
	public boolean noAppointmentIcon = false;

	public long[] start_date = new long[0];
	public long[] end_date = new long[0];
	/** seconds before the start at which the appointment rings */
	public long[] alarm = new long[0];
	public String[] uid = new String[0];

	/**
	 * Fills the arrays with the appointments between the two times (milliseconds) and tells
	 * whether there are any.
	 */
	public boolean getAppointment(long from, long to) {
		Vector events = new Vector();
		try {
			EventList list = (EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_ONLY);
			for (Enumeration e = list.items(EventList.OCCURRING, from, to, false); e.hasMoreElements();) {
				events.addElement(e.nextElement());
			}
			list.close();
		} catch (Exception e) {
			System.err.println("AlertAppointment: calendar could not be read: " + e);
			e.printStackTrace();
		}
		int n = events.size();
		start_date = new long[n];
		end_date = new long[n];
		alarm = new long[n];
		uid = new String[n];
		for (int i = 0; i < n; i++) {
			Event event = (Event) events.elementAt(i);
			start_date[i] = event.getDate(Event.START, 0);
			end_date[i] = event.countValues(Event.END) > 0 ? event.getDate(Event.END, 0) : start_date[i];
			alarm[i] = event.countValues(Event.ALARM) > 0 ? event.getInt(Event.ALARM, 0) : 0;
			uid[i] = event.countValues(Event.UID) > 0 ? event.getString(Event.UID, 0) : "";
		}
		return n > 0;
	}
}
