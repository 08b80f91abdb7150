/*
 * Stand-in for the phone's MMS service: MicroEmulator's Connector maps the URL scheme mms:// to this class. It works as
 * org.microemu.cldc.sms.Connection does: each message is written into the outbox folder, with its parts.
 */
package org.microemu.cldc.mms;

public class Connection extends org.microemu.cldc.sms.Connection {
}
