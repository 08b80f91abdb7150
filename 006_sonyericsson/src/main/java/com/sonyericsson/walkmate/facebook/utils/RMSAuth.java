package com.sonyericsson.walkmate.facebook.utils;

import com.sonyericsson.walkmate.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * This class implements a Record Management Store to persist
 * the loggged in Facebook user details.
 * 
 * 
 * Singleton.
 * 
 */
public class RMSAuth {

    private RecordStore rs_FacebookUser; // A handle to the opened Record Store
    /**
     * The same name is used by open() and delete(). Deleting it removes every stored user field at
     * once.
     */
    static final String REC_STORE = "UserInfo"; // The name of the Record Store that will store Facebook user data

    /**
     * Only one record is ever kept. Writers add it when the store is empty and overwrite it
     * otherwise.
     */
    private static final int RECORD_ID = 1; // The Record Store will only store a record at position 1

    // Field indexes, in the order they are written to the record

    private static final int SESSION_KEY_FIELD = 0; //Session Key
    /**
     * The indexes double as positions in the serialized record, so a new field needs a new index
     * here. It must also be added to all nine writers and to read().
     */
    private static final int SECRET_FIELD = 1; //Session Secret
    private static final int NAME_FIELD = 2; //User Name
    private static final int NICK_FIELD = 3; //User Nick
    private static final int UID_FIELD = 4; //User ID
    private static final int LOCALE_FIELD = 5; // User's locale
    private static final int SUBSCRIBER_NUMBER_FIELD = 6; // User's subscriber number
    private static final int CONNECTIVITY_STATUS_FIELD = 7; // Connectivity status
    private static final int USER_EMAIL_FIELD = 8; // user's mail address

    /**
     * Created lazily by getRMSAuth() and dropped by delete() through resetRMSAuth().
     */
    private static RMSAuth rmsAuthInstance = null;

    private RMSAuth() {
        // Try to open an already existing Record Store, if one with the same name exists, fine!
        open();
    }

    /**
     * The first call opens or creates the store. After delete() the next call builds a new
     * instance, which creates a fresh, empty store.
     */
    public static RMSAuth getRMSAuth() {
        if (rmsAuthInstance == null) {
            rmsAuthInstance = new RMSAuth();
        }

        return rmsAuthInstance;
    }

    /**
     * Only clears the shared reference. An instance already held by a caller keeps a null store
     * after delete(), so its writes return false and its reads return "".
     */
    private static void resetRMSAuth() {
        rmsAuthInstance = null;
    }

    /**
     * The store is created if it does not exist. If opening fails, rs_FacebookUser stays null, so
     * every write returns false and every read returns "".
     */
    private void open() {
        try {
            rs_FacebookUser = RecordStore.openRecordStore(REC_STORE, true);
        } catch (RecordStoreException rse) {
            Logger.printOut("[WALKMATE]: RecordStoreException opening Record Store: "
                    + rse.getMessage());
        }
    }

    /**
     * Deletes the Record Store in use, if any.
     * 
     * @return true if successful, false if there was an error.
     */
    public boolean delete() {
        boolean result = false;

        // Delete the Record Store that is in use        
        if (rs_FacebookUser != null) {
            try {
                // The Record Store must be closed before deleting it
                rs_FacebookUser.closeRecordStore();

                // Deletion goes by name, which is why the handle must be closed on the line
                // before.
                RecordStore.deleteRecordStore(REC_STORE);
                result = true;
                rs_FacebookUser = null;
                // This lets the next getRMSAuth() open a new store instead of returning this
                // instance with its null handle.
                resetRMSAuth();
            } catch (RecordStoreException rse) {
                Logger.printOut("[WALKMATE]: RecordStoreException deleting Record Store: "
                        + rse.getMessage());
            }
        } else {
            // If there is no Record Store, return a false positve, since there is nothing to do,
            // so it must means it is deleted...
            result = true;
        }

        return result;
    }

    /**
     * Each writer rebuilds the whole record. The eight other fields are taken from the current
     * stored values and the new value is put in its slot. Each getter re-reads the record, so one
     * write does eight reads first. On the first write no record exists, so the other fields are
     * stored as "". Any store or stream failure is logged, nothing is stored, and false is
     * returned.
     */
    private boolean writeSessionKey(String sessionKey) {
        boolean result = false;

        if ((rs_FacebookUser != null) && (sessionKey != null)) {
            // Streams to format the data in a byte array to save to the same Record Store. 
            ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
            DataOutputStream strmDataType = new DataOutputStream(strmBytes);

            try {
                // The write order must match the *_FIELD indexes and the readUTF order in read().
                strmDataType.writeUTF(sessionKey);
                strmDataType.writeUTF(getSecret());
                strmDataType.writeUTF(getName());
                strmDataType.writeUTF(getNick());
                strmDataType.writeUTF(getUid());
                strmDataType.writeUTF(getLocale());
                strmDataType.writeUTF(getSubscriberNumber());
                strmDataType.writeUTF(getConnectivityStatus());
                strmDataType.writeUTF(getUserEmail());

                // Get the byte array out of the ByteArray I used as output stream.
                byte[] record = strmBytes.toByteArray();

                // Finally, write the data
                if (rs_FacebookUser.getNumRecords() == 0) {
                    // In an empty store the first record added gets ID 1. That is why later writes
                    // can use setRecord(RECORD_ID) and read() can use getRecord(RECORD_ID).
                    rs_FacebookUser.addRecord(record, 0, record.length);
                } else {
                    rs_FacebookUser.setRecord(RECORD_ID, record, 0, record.length);
                }

                // Reset the stream
                strmBytes.reset();
                strmDataType.flush();
                result = true;
            } catch (RecordStoreException excp) {
                Logger.printOut("[WALKMATE]: RecordStoreException writing data: "
                        + excp.getMessage());
            } catch (IOException ioExcp) {
                // writeUTF throws UTFDataFormatException, an IOException, for a string longer than
                // 65535 encoded bytes. It ends up here, and the record is left unchanged.
                Logger.printOut("[WALKMATE]: IOException writing data: "
                        + ioExcp.getMessage());
            } finally {
                // Always close the streams
                try {
                    strmBytes.close();
                    strmDataType.close();
                } catch (IOException ioexcp) {
                    Logger.printOut("[WALKMATE]: IOException closing stream: "
                            + ioexcp.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Same record layout as writeSessionKey; only the SECRET_FIELD slot takes the new value.
     */
    private boolean writeSecret(String secret) {
        boolean result = false;

        if ((rs_FacebookUser != null) && (secret != null)) {
            // Streams to format the data in a byte array to save to the same Record Store. 
            ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
            DataOutputStream strmDataType = new DataOutputStream(strmBytes);

            try {
                strmDataType.writeUTF(getSessionKey());
                strmDataType.writeUTF(secret);
                strmDataType.writeUTF(getName());
                strmDataType.writeUTF(getNick());
                strmDataType.writeUTF(getUid());
                strmDataType.writeUTF(getLocale());
                strmDataType.writeUTF(getSubscriberNumber());
                strmDataType.writeUTF(getConnectivityStatus());
                strmDataType.writeUTF(getUserEmail());

                // Get the byte array out of the ByteArray I used as output stream.
                byte[] record = strmBytes.toByteArray();

                // Finally, write the data
                if (rs_FacebookUser.getNumRecords() == 0) {
                    rs_FacebookUser.addRecord(record, 0, record.length);
                } else {
                    rs_FacebookUser.setRecord(RECORD_ID, record, 0, record.length);
                }

                // Reset the stream
                strmBytes.reset();
                strmDataType.flush();
                result = true;
            } catch (RecordStoreException excp) {
                Logger.printOut("[WALKMATE]: RecordStoreException writing data: "
                        + excp.getMessage());
            } catch (IOException ioExcp) {
                Logger.printOut("[WALKMATE]: IOException writing data: "
                        + ioExcp.getMessage());
            } finally {
                // Always close the streams
                try {
                    strmBytes.close();
                    strmDataType.close();
                } catch (IOException ioexcp) {
                    Logger.printOut("[WALKMATE]: IOException closing stream: "
                            + ioexcp.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Same record layout as writeSessionKey; only the NAME_FIELD slot takes the new value.
     */
    private boolean writeName(String name) {
        boolean result = false;

        if ((rs_FacebookUser != null) && (name != null)) {
            // Streams to format the data in a byte array to save to the same Record Store. 
            ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
            DataOutputStream strmDataType = new DataOutputStream(strmBytes);

            try {
                strmDataType.writeUTF(getSessionKey());
                strmDataType.writeUTF(getSecret());
                strmDataType.writeUTF(name);
                strmDataType.writeUTF(getNick());
                strmDataType.writeUTF(getUid());
                strmDataType.writeUTF(getLocale());
                strmDataType.writeUTF(getSubscriberNumber());
                strmDataType.writeUTF(getConnectivityStatus());
                strmDataType.writeUTF(getUserEmail());

                // Get the byte array out of the ByteArray I used as output stream.
                byte[] record = strmBytes.toByteArray();

                // Finally, write the data
                if (rs_FacebookUser.getNumRecords() == 0) {
                    rs_FacebookUser.addRecord(record, 0, record.length);
                } else {
                    rs_FacebookUser.setRecord(RECORD_ID, record, 0, record.length);
                }

                // Reset the stream
                strmBytes.reset();
                strmDataType.flush();
                result = true;
            } catch (RecordStoreException excp) {
                Logger.printOut("[WALKMATE]: RecordStoreException writing data: "
                        + excp.getMessage());
            } catch (IOException ioExcp) {
                Logger.printOut("[WALKMATE]: IOException writing data: "
                        + ioExcp.getMessage());
            } finally {
                // Always close the streams
                try {
                    strmBytes.close();
                    strmDataType.close();
                } catch (IOException ioexcp) {
                    Logger.printOut("[WALKMATE]: IOException closing stream: "
                            + ioexcp.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Same record layout as writeSessionKey; only the NICK_FIELD slot takes the new value.
     */
    private boolean writeNick(String nick) {
        boolean result = false;

        if ((rs_FacebookUser != null) && (nick != null)) {
            // Streams to format the data in a byte array to save to the same Record Store. 
            ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
            DataOutputStream strmDataType = new DataOutputStream(strmBytes);

            try {
                strmDataType.writeUTF(getSessionKey());
                strmDataType.writeUTF(getSecret());
                strmDataType.writeUTF(getName());
                strmDataType.writeUTF(nick);
                strmDataType.writeUTF(getUid());
                strmDataType.writeUTF(getLocale());
                strmDataType.writeUTF(getSubscriberNumber());
                strmDataType.writeUTF(getConnectivityStatus());
                strmDataType.writeUTF(getUserEmail());

                // Get the byte array out of the ByteArray I used as output stream.
                byte[] record = strmBytes.toByteArray();

                // Finally, write the data
                if (rs_FacebookUser.getNumRecords() == 0) {
                    rs_FacebookUser.addRecord(record, 0, record.length);
                } else {
                    rs_FacebookUser.setRecord(RECORD_ID, record, 0, record.length);
                }

                // Reset the stream
                strmBytes.reset();
                strmDataType.flush();
                result = true;
            } catch (RecordStoreException excp) {
                Logger.printOut("[WALKMATE]: RecordStoreException writing data: "
                        + excp.getMessage());
            } catch (IOException ioExcp) {
                Logger.printOut("[WALKMATE]: IOException writing data: "
                        + ioExcp.getMessage());
            } finally {
                // Always close the streams
                try {
                    strmBytes.close();
                    strmDataType.close();
                } catch (IOException ioexcp) {
                    Logger.printOut("[WALKMATE]: IOException closing stream: "
                            + ioexcp.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Same record layout as writeSessionKey; only the UID_FIELD slot takes the new value.
     */
    private boolean writeUid(String uid) {
        boolean result = false;

        if ((rs_FacebookUser != null) && (uid != null)) {
            // Streams to format the data in a byte array to save to the same Record Store. 
            ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
            DataOutputStream strmDataType = new DataOutputStream(strmBytes);

            try {
                strmDataType.writeUTF(getSessionKey());
                strmDataType.writeUTF(getSecret());
                strmDataType.writeUTF(getName());
                strmDataType.writeUTF(getNick());
                strmDataType.writeUTF(uid);
                strmDataType.writeUTF(getLocale());
                strmDataType.writeUTF(getSubscriberNumber());
                strmDataType.writeUTF(getConnectivityStatus());
                strmDataType.writeUTF(getUserEmail());

                // Get the byte array out of the ByteArray I used as output stream.
                byte[] record = strmBytes.toByteArray();

                // Finally, write the data
                if (rs_FacebookUser.getNumRecords() == 0) {
                    rs_FacebookUser.addRecord(record, 0, record.length);
                } else {
                    rs_FacebookUser.setRecord(RECORD_ID, record, 0, record.length);
                }

                // Reset the stream
                strmBytes.reset();
                strmDataType.flush();
                result = true;
            } catch (RecordStoreException excp) {
                Logger.printOut("[WALKMATE]: RecordStoreException writing data: "
                        + excp.getMessage());
            } catch (IOException ioExcp) {
                Logger.printOut("[WALKMATE]: IOException writing data: "
                        + ioExcp.getMessage());
            } finally {
                // Always close the streams
                try {
                    strmBytes.close();
                    strmDataType.close();
                } catch (IOException ioexcp) {
                    Logger.printOut("[WALKMATE]: IOException closing stream: "
                            + ioexcp.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Same record layout as writeSessionKey; only the LOCALE_FIELD slot takes the new value.
     */
    private boolean writeLocale(String locale) {
        boolean result = false;

        if ((rs_FacebookUser != null) && (locale != null)) {
            // Streams to format the data in a byte array to save to the same Record Store. 
            ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
            DataOutputStream strmDataType = new DataOutputStream(strmBytes);

            try {
                strmDataType.writeUTF(getSessionKey());
                strmDataType.writeUTF(getSecret());
                strmDataType.writeUTF(getName());
                strmDataType.writeUTF(getNick());
                strmDataType.writeUTF(getUid());
                strmDataType.writeUTF(locale);
                strmDataType.writeUTF(getSubscriberNumber());
                strmDataType.writeUTF(getConnectivityStatus());
                strmDataType.writeUTF(getUserEmail());

                // Get the byte array out of the ByteArray I used as output stream.
                byte[] record = strmBytes.toByteArray();

                // Finally, write the data
                if (rs_FacebookUser.getNumRecords() == 0) {
                    rs_FacebookUser.addRecord(record, 0, record.length);
                } else {
                    rs_FacebookUser.setRecord(RECORD_ID, record, 0, record.length);
                }

                // Reset the stream
                strmBytes.reset();
                strmDataType.flush();
                result = true;
            } catch (RecordStoreException excp) {
                Logger.printOut("[WALKMATE]: RecordStoreException writing data: "
                        + excp.getMessage());
            } catch (IOException ioExcp) {
                Logger.printOut("[WALKMATE]: IOException writing data: "
                        + ioExcp.getMessage());
            } finally {
                // Always close the streams
                try {
                    strmBytes.close();
                    strmDataType.close();
                } catch (IOException ioexcp) {
                    Logger.printOut("[WALKMATE]: IOException closing stream: "
                            + ioexcp.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Same record layout as writeSessionKey; only the SUBSCRIBER_NUMBER_FIELD slot takes the new
     * value.
     */
    private boolean writeSubscriberNumber(String subscriberNumber) {
        boolean result = false;

        if ((rs_FacebookUser != null) && (subscriberNumber != null)) {
            // Streams to format the data in a byte array to save to the same Record Store. 
            ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
            DataOutputStream strmDataType = new DataOutputStream(strmBytes);

            try {
                strmDataType.writeUTF(getSessionKey());
                strmDataType.writeUTF(getSecret());
                strmDataType.writeUTF(getName());
                strmDataType.writeUTF(getNick());
                strmDataType.writeUTF(getUid());
                strmDataType.writeUTF(getLocale());
                strmDataType.writeUTF(subscriberNumber);
                strmDataType.writeUTF(getConnectivityStatus());
                strmDataType.writeUTF(getUserEmail());

                // Get the byte array out of the ByteArray I used as output stream.
                byte[] record = strmBytes.toByteArray();

                // Finally, write the data
                if (rs_FacebookUser.getNumRecords() == 0) {
                    rs_FacebookUser.addRecord(record, 0, record.length);
                } else {
                    rs_FacebookUser.setRecord(RECORD_ID, record, 0, record.length);
                }

                // Reset the stream
                strmBytes.reset();
                strmDataType.flush();
                result = true;
            } catch (RecordStoreException excp) {
                Logger.printOut("[WALKMATE]: RecordStoreException writing data: "
                        + excp.getMessage());
            } catch (IOException ioExcp) {
                Logger.printOut("[WALKMATE]: IOException writing data: "
                        + ioExcp.getMessage());
            } finally {
                // Always close the streams
                try {
                    strmBytes.close();
                    strmDataType.close();
                } catch (IOException ioexcp) {
                    Logger.printOut("[WALKMATE]: IOException closing stream: "
                            + ioexcp.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Same record layout as writeSessionKey; only the CONNECTIVITY_STATUS_FIELD slot takes the new
     * value. Unlike the writers above, only the store handle is checked here, and the value goes
     * to writeUTF as given.
     */
    private boolean writeConnectivityStatus(String connectivityStatus) {
        boolean result = false;

        if (rs_FacebookUser != null) {
            // Streams to format the data in a byte array to save to the same Record Store. 
            ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
            DataOutputStream strmDataType = new DataOutputStream(strmBytes);

            try {
                strmDataType.writeUTF(getSessionKey());
                strmDataType.writeUTF(getSecret());
                strmDataType.writeUTF(getName());
                strmDataType.writeUTF(getNick());
                strmDataType.writeUTF(getUid());
                strmDataType.writeUTF(getLocale());
                strmDataType.writeUTF(getSubscriberNumber());
                strmDataType.writeUTF(connectivityStatus);
                strmDataType.writeUTF(getUserEmail());

                // Get the byte array out of the ByteArray I used as output stream.
                byte[] record = strmBytes.toByteArray();

                // Finally, write the data
                if (rs_FacebookUser.getNumRecords() == 0) {
                    rs_FacebookUser.addRecord(record, 0, record.length);
                } else {
                    rs_FacebookUser.setRecord(RECORD_ID, record, 0, record.length);
                }

                // Reset the stream
                strmBytes.reset();
                strmDataType.flush();
                result = true;
            } catch (RecordStoreException excp) {
                Logger.printOut("[WALKMATE]: RecordStoreException writing data: "
                        + excp.getMessage());
            } catch (IOException ioExcp) {
                Logger.printOut("[WALKMATE]: IOException writing data: "
                        + ioExcp.getMessage());
            } finally {
                // Always close the streams
                try {
                    strmBytes.close();
                    strmDataType.close();
                } catch (IOException ioexcp) {
                    Logger.printOut("[WALKMATE]: IOException closing stream: "
                            + ioexcp.getMessage());
                }
            }
        }

        return result;
    }

    private boolean writeUserEmail(String userEmail) {
        boolean result = false;

        // Only the store handle is checked here, so clearUserEmail() can store "" through this
        // writer.
        if (rs_FacebookUser != null) {

            // Streams to format the data in a byte array to save to the same Record Store. 
            ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
            DataOutputStream strmDataType = new DataOutputStream(strmBytes);

            try {
                strmDataType.writeUTF(getSessionKey());
                strmDataType.writeUTF(getSecret());
                strmDataType.writeUTF(getName());
                strmDataType.writeUTF(getNick());
                strmDataType.writeUTF(getUid());
                strmDataType.writeUTF(getLocale());
                strmDataType.writeUTF(getSubscriberNumber());
                strmDataType.writeUTF(getConnectivityStatus());
                strmDataType.writeUTF(userEmail);

                // Get the byte array out of the ByteArray I used as output stream.
                byte[] record = strmBytes.toByteArray();

                // Finally, write the data
                if (rs_FacebookUser.getNumRecords() == 0) {
                    rs_FacebookUser.addRecord(record, 0, record.length);
                } else {
                    rs_FacebookUser.setRecord(RECORD_ID, record, 0, record.length);
                }

                // Reset the stream
                strmBytes.reset();
                strmDataType.flush();
                result = true;
            } catch (RecordStoreException excp) {
                Logger.printOut("[WALKMATE]: RecordStoreException writing data: "
                        + excp.getMessage());
            } catch (IOException ioExcp) {
                Logger.printOut("[WALKMATE]: IOException writing data: "
                        + ioExcp.getMessage());
            } finally {
                // Always close the streams
                try {
                    strmBytes.close();
                    strmDataType.close();
                } catch (IOException ioexcp) {
                    Logger.printOut("[WALKMATE]: IOException closing stream: "
                            + ioexcp.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * The record is read into a buffer of its own size. Each field is stored by writeUTF as a
     * 2-byte length followed by its encoded bytes. Reading past the end of a shorter record ends
     * the read, and the remaining fields yield "".
     */
    private String read(int dataField) {
        // Reads the single stored record and returns the requested field,
        // or null if the field index is unknown.

        byte[] recData = new byte[255];

        // These defaults are what a getter returns when no store is open or no record exists yet.
        // If reading fails partway, fields already read keep their values and the rest stay "".
        String sessionKey = "";
        String secret = "";
        String name = "";
        String nickname = "";
        String uid = "";
        String locale = "";
        String subscriberNumber = "";
        String connectivityStatus = "";
        String userEmail = "";

        if (rs_FacebookUser != null) {
            // Streams to format the data in a byte array to read from the same Record Store. 
            ByteArrayInputStream strmBytes = new ByteArrayInputStream(recData);
            DataInputStream strmDataType = new DataInputStream(strmBytes);

            try {
                if (rs_FacebookUser.getNumRecords() > 0) {
                    // Read the data, we only get one record at index one
                    recData = rs_FacebookUser.getRecord(RECORD_ID);
                    strmBytes = new ByteArrayInputStream(recData);
                    strmDataType = new DataInputStream(strmBytes);

                    // The read order must match the writeUTF order in every writer and the *_FIELD
                    // indexes. A field is located only by its position, so reordering one side
                    // silently shifts every later field.
                    sessionKey = strmDataType.readUTF();
                    secret = strmDataType.readUTF();
                    name = strmDataType.readUTF();
                    nickname = strmDataType.readUTF();
                    uid = strmDataType.readUTF();
                    locale = strmDataType.readUTF();
                    subscriberNumber = strmDataType.readUTF();
                    connectivityStatus = strmDataType.readUTF();
                    userEmail = strmDataType.readUTF();

                    strmBytes.reset();
                }
            } catch (RecordStoreException excp) {
                Logger.printOut("[WALKMATE]: RecordStoreException reading data: "
                        + excp.getMessage());
            } catch (IOException ioExcp) {
                Logger.printOut("[WALKMATE]: IOException reading data: "
                        + ioExcp.getMessage());
            } finally {
                // Always close the streams
                try {
                    strmBytes.close();
                    strmDataType.close();
                } catch (IOException ioexcp) {
                    Logger.printOut("[WALKMATE]: IOException closing stream: "
                            + ioexcp.getMessage());
                }
            }
        }

        // Every call decodes the whole record to return a single field, so each getter costs one
        // full record read.
        switch (dataField) {
            case RMSAuth.SESSION_KEY_FIELD:
                return sessionKey;

            case RMSAuth.SECRET_FIELD:
                return secret;

            case RMSAuth.NAME_FIELD:
                return name;
            case RMSAuth.NICK_FIELD:
                return nickname;

            case RMSAuth.UID_FIELD:
                return uid;

            case RMSAuth.LOCALE_FIELD:
                return locale;

            case RMSAuth.SUBSCRIBER_NUMBER_FIELD:
                return subscriberNumber;

            case RMSAuth.CONNECTIVITY_STATUS_FIELD:
                return connectivityStatus;

            case RMSAuth.USER_EMAIL_FIELD:
                return userEmail;

            default:
                // If no match found in the switch (which shouldnt) return null to notify that the method failed.                    
                return null;
        }
    }

    /**
     * Null or empty input is rejected with false and the store is not touched. To store "" use
     * clearSessionKey(), which calls the writer directly.
     */
    public boolean setSessionKey(String sessionKey) {
        boolean result = false;

        if ((sessionKey != null) && (sessionKey.length() > 0)) {
            result = writeSessionKey(sessionKey);
        }

        return result;
    }

    /**
     * Null or empty input is rejected with false and the store is not touched.
     */
    public boolean setSecret(String secret) {
        boolean result = false;

        if ((secret != null) && (secret.length() > 0)) {
            result = writeSecret(secret);
        }

        return result;
    }

    /**
     * Null or empty input is rejected with false and the store is not touched.
     */
    public boolean setName(String name) {
        boolean result = false;

        if ((name != null) && (name.length() > 0)) {
            result = writeName(name);
        }

        return result;
    }

    /**
     * Null or empty input is rejected with false and the store is not touched.
     */
    public boolean setNick(String nick) {
        boolean result = false;

        if ((nick != null) && (nick.length() > 0)) {
            result = writeNick(nick);
        }

        return result;
    }

    /**
     * Null or empty input is rejected with false and the store is not touched.
     */
    public boolean setUid(String uid) {
        boolean result = false;

        if ((uid != null) && (uid.length() > 0)) {
            result = writeUid(uid);
        }

        return result;
    }

    /**
     * Null or empty input is rejected with false and the store is not touched.
     */
    public boolean setLocale(String locale) {
        boolean result = false;

        if ((locale != null) && (locale.length() > 0)) {
            result = writeLocale(locale);
        }

        return result;
    }

    /**
     * Null or empty input is rejected with false and the store is not touched.
     */
    public boolean setSubscriberNumber(String subscriberNumber) {
        boolean result = false;

        if ((subscriberNumber != null) && (subscriberNumber.length() > 0)) {
            result = writeSubscriberNumber(subscriberNumber);
        }

        return result;
    }

    /**
     * No length check here, so an empty status is written as "".
     */
    public boolean setConnectivityStatus(String connectivityStatus) {
        boolean result = false;

        result = writeConnectivityStatus(connectivityStatus);

        return result;
    }

    /**
     * No length check here, so an empty address is written as "", the same as clearUserEmail().
     */
    public boolean setUserEmail(String userEmail) {
        boolean result = false;

        result = writeUserEmail(userEmail);

        return result;
    }

    /**
     * Returns "" when no store is open, no record exists yet, or reading fails.
     */
    public String getSessionKey() {
        String sessionKey = "";
        sessionKey = read(RMSAuth.SESSION_KEY_FIELD);
        return sessionKey;
    }

    public String getSecret() {
        String secret = "";
        secret = read(RMSAuth.SECRET_FIELD);
        return secret;
    }

    public String getName() {
        String name = "";
        name = read(RMSAuth.NAME_FIELD);
        return name;
    }

    public String getNick() {
        String nick = "";
        nick = read(RMSAuth.NICK_FIELD);
        return nick;
    }

    public String getUid() {
        String uid = "";
        uid = read(RMSAuth.UID_FIELD);
        return uid;
    }

    public String getLocale() {
        String locale = "";
        locale = read(RMSAuth.LOCALE_FIELD);
        return locale;
    }

    public String getSubscriberNumber() {
        String subscriberNumber = "";
        subscriberNumber = read(RMSAuth.SUBSCRIBER_NUMBER_FIELD);
        return subscriberNumber;
    }

    public String getConnectivityStatus() {
        String connectivityStatus = "";
        connectivityStatus = read(RMSAuth.CONNECTIVITY_STATUS_FIELD);
        return connectivityStatus;
    }

    public String getUserEmail() {
        String userEmail = "";
        userEmail = read(RMSAuth.USER_EMAIL_FIELD);
        return userEmail;
    }

    /**
     * setSessionKey() rejects "", so the writer is called directly. The other eight fields keep
     * their stored values.
     */
    public boolean clearSessionKey() {
        boolean result = false;

        result = writeSessionKey("");

        return result;
    }

    /**
     * Stores "" in the email slot and keeps the other eight fields.
     */
    public boolean clearUserEmail() {
        boolean result = false;

        result = writeUserEmail("");

        return result;
    }
}
