package com.sonyericsson.walkmate.model.datastore;

import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.utils.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps daily step counts in the record store "PEDWPMIDLET", one record per date: short year, byte
 * month, byte day, int steps (8 bytes). The store is opened and closed inside each call.
 */
public class Datastore {

    /**
     * Sets the number of steps taken for the current day
     *
     * @param steps the number of steps
     * @throws RecordStoreException
     */
    public void setStepsForToday(int steps) throws RecordStoreException {
        Logger.printOut("[WALKMATE]: Datastore - setStepsForToday");
        int[] dateTime = DateUtils
                .convertMillisToDate(System.currentTimeMillis());
        setSteps(steps, dateTime[0], dateTime[1], dateTime[2]);
    }

    /**
     * Sets the number of steps taken for the specified day
     *
     * @param steps   the number of steps
     * @param year    the year
     * @param month   the month
     * @param day     the day of the month
     * @throws RecordStoreException
     */
    public void setSteps(int steps, int year, int month, int day)
            throws RecordStoreException {
        RecordStore rs = RecordStore.openRecordStore("PEDWPMIDLET", true);
        try {
        int recordId = getRecordId(rs, year, month, day);
        byte[] data = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // The first four bytes must stay year, month, day in this order, because both record
            // filters below parse them to find a date.
            dos.writeShort((short) year);
            dos.writeByte((byte) month);
            dos.writeByte((byte) day);
            dos.writeInt(steps);
            dos.flush();
            data = baos.toByteArray();
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If writing the bytes failed, data stays null and nothing is stored.
        if (recordId != -1 && data != null) {
            // record already existed in database
            rs.setRecord(recordId, data, 0, data.length);

        } else if (data != null) {
            // no record in database
            if (rs.getNumRecords() == 7) {
                // there are too many records (more than a week old)
                int[] oldIds = getObsoleteRecordIds(rs, (short) year,
                        (byte) month, (byte) day);
                // Pruning runs only when exactly 7 records exist. It removes records dated after
                // the given day or 7 or more days before it. The new record is then added.
                for (int i = 0; i != oldIds.length; i++) {
                    rs.deleteRecord(oldIds[i]);
                }
            }
            rs.addRecord(data, 0, data.length);
        }
        } finally {
            rs.closeRecordStore();
        }
    }

    /**
     * Gets the stored number of steps taken for the current day
     *
     * @return the number of steps
     * @throws RecordStoreException
     */
    public int getStepsForToday() throws RecordStoreException {
        int[] dateTime = DateUtils.convertMillisToDate(System
                .currentTimeMillis());
        int steps = getSteps(dateTime[0], dateTime[1], dateTime[2]);
        // -1 means no record for today, which is reported as 0 steps.
        if (steps == -1) {
            steps = 0;
        }
        return steps;
    }

    /**
     * Gets the stored number of steps taken for the specified day
     *
     * @param year the year
     * @param month the month
     * @param day the day of the month
     * @return the number of steps
     * @throws RecordStoreException
     */
    public int getSteps(int year, int month, int day)
            throws RecordStoreException {
        
        RecordStore rs = RecordStore.openRecordStore("PEDWPMIDLET", true);
        int recordId = getRecordId(rs, year, month, day);
        // Stays -1 when the date has no record or its bytes cannot be read.
        int steps = -1;

        if (recordId != -1) {
            byte[] data = rs.getRecord(recordId);
            DataInputStream dis = new DataInputStream(
                    new ByteArrayInputStream(data));
            try {
                // skip the stored date
                dis.readShort();
                dis.readByte();
                dis.readByte();
                steps = dis.readInt();
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        rs.closeRecordStore();

        return steps;
    }

    /**
     * Returns 7 counts indexed by day of week, covering today and the six days before. Days
     * without a record count as 0.
     */
    public int[] getStepsForLastWeek() throws RecordStoreException {
        int[] stepsCollection = new int[7];

        // find today
        int[] dateTime = DateUtils.convertMillisToDate(System.currentTimeMillis());
        // Rebuilding millis from the date alone drops the time of day, so each step back by
        // dayMillis lands on an earlier date.
        long timeMillis = DateUtils
                .convertDateToMillis((short) dateTime[0], (byte) dateTime[1],
                        (byte) dateTime[2]);
        int returnDay = DateUtils.convertMillisToDayOfWeek(timeMillis);
        // 86,400,000 ms, which fits in an int.
        long dayMillis = 24 * 60 * 60 * 1000;

        for (int i = 0; i != 7; i++) {
            long tempTimeMillis = timeMillis - (i * dayMillis);
            dateTime = DateUtils.convertMillisToDate(tempTimeMillis);
            int steps = getSteps(dateTime[0], dateTime[1], dateTime[2]);
            if (steps == -1) {
                steps = 0;
            }
            // With returnDay = 3: i = 0 (today) goes to slot 3, i = 1 to slot 2, and i = 6 to slot
            // (1 + 3) % 7 = 4. The modulo keeps any non-negative returnDay within 0..6.
            stepsCollection[(7 - i + returnDay) % 7] = steps;
        }

        return stepsCollection;
    }

    /**
     * Counts the six days before today that have a record. Today is not counted, and a stored 0
     * still counts.
     */
    public int getDaysWithStepsLastWeek() throws RecordStoreException {
        int daysLastWeek = 0;

        // find today
        int[] dateTime = DateUtils.convertMillisToDate(System
                .currentTimeMillis());
        long timeMillis = DateUtils
                .convertDateToMillis((short) dateTime[0], (byte) dateTime[1],
                        (byte) dateTime[2]);
        long dayMillis = 24 * 60 * 60 * 1000;

        for (int i = 1; i != 7; i++) {
            long tempTimeMillis = timeMillis - (i * dayMillis);
            dateTime = DateUtils.convertMillisToDate(tempTimeMillis);
            int steps = getSteps(dateTime[0], dateTime[1], dateTime[2]);
            if (steps != -1) {
                daysLastWeek++;
            }
        }

        return daysLastWeek;
    }

    /**
     * Gets the id of the record associated with the specified date
     *
     * @param rs          the data store to digs in
     * @param year        the year of interest
     * @param month       the month of interest
     * @param day         the day of the month
     * @return the id
     */
    protected int getRecordId(RecordStore rs, final int year, final int month, final int day) {
        // Returns the id of the first record matching the date, or -1 if none matches or
        // enumeration fails.
        int recordId = -1;

        RecordFilter recordFilter = new RecordFilter() {
            public boolean matches(byte[] candidate) {
                DataInputStream dis = new DataInputStream(
                        new ByteArrayInputStream(candidate));
                try {
                    short tempYear = dis.readShort();
                    byte tempMonth = dis.readByte();
                    byte tempDay = dis.readByte();

                    dis.close();

                    // Month and day were stored as bytes and the year as a short, so the int
                    // arguments match only while they fit those types.
                    if (year != tempYear || month != tempMonth
                            || day != tempDay) {
                        return false;
                    }
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return false;
            }
        };

        try {
            RecordEnumeration re = rs.enumerateRecords(recordFilter, null,
                    false);

            if (re.hasNextElement()) {
                recordId = re.nextRecordId();
            }
            re.destroy();

        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        return recordId;
    }

    protected int[] getObsoleteRecordIds(RecordStore rs, short year,
            byte month, byte day) {
        
        final long currentMillis = DateUtils.convertDateToMillis(year, month,
                day);
        // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which still fits in an int. For a day of the
        // 10th, records of the 3rd and earlier match, and the 4th through the 10th are kept.
        final long lastWeekMillis = currentMillis - (1000 * 60 * 60 * 24 * 7);
        int[] recordIds = null;

        RecordFilter recordFilter = new RecordFilter() {
            public boolean matches(byte[] candidate) {
                DataInputStream dis = new DataInputStream(
                        new ByteArrayInputStream(candidate));
                try {
                    short tempYear = dis.readShort();
                    byte tempMonth = dis.readByte();
                    byte tempDay = dis.readByte();

                    dis.close();

                    long tempMillis = DateUtils.convertDateToMillis(tempYear,
                            tempMonth, tempDay);
                    if (tempMillis > currentMillis
                            || tempMillis <= lastWeekMillis)
                        return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };

        try {
            RecordEnumeration re = rs.enumerateRecords(recordFilter, null,
                    false);

            // Sized from the filtered enumeration, so it holds only the matching ids.
            recordIds = new int[re.numRecords()];
            int i = 0;
            while (re.hasNextElement()) {
                recordIds[i++] = re.nextRecordId();
            }
            re.destroy();

        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        return recordIds;
    }

}
