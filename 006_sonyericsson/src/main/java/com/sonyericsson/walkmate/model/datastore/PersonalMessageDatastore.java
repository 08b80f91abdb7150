/*
 * Keeps one text message in the record store PERSONAL_MESSAGE_DB: setPersonalMessage writes its
 * bytes as record 1, getPersonalMessage reads them back as a String, getMessageSize reports the
 * record count and delete removes the whole store. Each method opens the store, works on it and
 * closes it in a finally block, so between calls the recordStore field only keeps the last opened
 * handle. Failures are logged, not thrown.
 */
package com.sonyericsson.walkmate.model.datastore;

import com.sonyericsson.walkmate.Logger;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class PersonalMessageDatastore {
    /**
     * Record count from the latest successful open; getMessageSize returns it, so after a failed
     * open it still holds the earlier value.
     */
    private int size;
    private RecordStore recordStore;
    private byte[] data = null;

    public void delete() {
        try {
            RecordStore.deleteRecordStore("PERSONAL_MESSAGE_DB");
            // With the field null, a later method whose open fails skips the close in its finally
            // block instead of closing the old handle.
            this.recordStore = null;
        } catch (RecordStoreException rse) {
            Logger.printOut("[WALKMATE]: RecordStoreException deleting Record Store: " + rse.getMessage());
        }

    }

    public void setPersonalMessage(final String personalMessage) {

        try {

            this.recordStore = RecordStore.openRecordStore("PERSONAL_MESSAGE_DB",
                    true);
            this.size = recordStore.getNumRecords();

            // getBytes uses the platform default encoding, which matches the String constructor
            // used in getPersonalMessage.
            data = personalMessage.getBytes();
            // The first write adds the record, which gets id 1 in a new store; later writes
            // overwrite record 1, so this class keeps a single message.
            if (this.size == 0) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }

        } catch (RecordStoreException rse) {
            Logger.printOut("[WALKMATE]: Infomation could not be stored in setPersonalMessage: " + rse.getMessage());
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException rse) {
                Logger.printOut("[WALKMATE]: Could not close PERSONAL_MESSAGE_DB in setPersonalMessage: " + rse.getMessage());
            }
        }
    }

    public String getPersonalMessage() {
        String pMessage = "";
        try {
            recordStore = RecordStore
                    .openRecordStore("PERSONAL_MESSAGE_DB", true);
            size = recordStore.getNumRecords();
            if (size != 0) {
                data = new byte[recordStore.getRecordSize(1)];
                data = recordStore.getRecord(1);
                // Returns the stored length. An empty record reads as null and leaves the message
                // as "".
                int pMessageSize = data == null ? 0 : recordStore.getRecord(1, data, 0);
                if (pMessageSize != 0) {
                    pMessage = new String(data, 0, pMessageSize);
                }
            } else {
                pMessage = "";
            }
        } catch (RecordStoreException rse) {
            Logger.printOut("[WALKMATE]: Infomation could not be retrived in getPersonalMessage: " + rse.getMessage());
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException rse) {
                Logger.printOut("[WALKMATE]: Could not close PERSONAL_MESSAGE_DB in getPersonalMessage: " + rse.getMessage());
            }
        }
        return pMessage;

    }

    /**
     * Returns the number of records, not the message length: 0 before any message is stored and 1
     * afterwards when only this class writes the store.
     */
    public int getMessageSize() {
        try {
            recordStore = RecordStore
                    .openRecordStore("PERSONAL_MESSAGE_DB", true);
            size = recordStore.getNumRecords();
        } catch (RecordStoreException rse) {
            Logger.printOut("[WALKMATE]: Could not get size from datastore in getMessageSize: " + rse.getMessage());
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (RecordStoreException rse) {
                Logger.printOut("[WALKMATE]: Could not close PERSONAL_MESSAGE_DB in getMessageSize: " + rse.getMessage());
            }
        }
        return size;
    }
}
