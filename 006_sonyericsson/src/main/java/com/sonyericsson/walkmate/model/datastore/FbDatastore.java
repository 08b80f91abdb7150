package com.sonyericsson.walkmate.model.datastore;

import com.sonyericsson.walkmate.utils.DateUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Uses the same store and date prefix as Datastore, followed by int steps and int facebook icon
 * (12 bytes).
 */
public class FbDatastore extends  Datastore {
    private static final int STEPS = 0;
    /**
     * result is static, so every instance shares it. Each getSteps call overwrites it, and readers
     * use it right after that call.
     */
    private static final int FACEBOOK_ICON = 1;
  
    // steps and facebook icon of the day read last
    private static int[] result = {0, 1};

    /**
     * Sets the number of steps taken for the current day
     *
     * @param steps the number of steps
     * @throws RecordStoreException
     */
    public final void setStepsForToday(final int steps) throws RecordStoreException {
    	final int[] dateTime = DateUtils.convertMillisToDate(System.currentTimeMillis());
        // Today's icon is read first so that rewriting the steps keeps it. If today has no record,
        // -1 is stored as the icon.
        setSteps(getFacebookIconForToday(), steps, dateTime[0], dateTime[1], dateTime[2], false);
    }
    
    /**
     * Rewrites today's whole record, so the given steps replace the stored ones.
     */
    public final void setFacebookIconForToday(final int steps, final int facebookIcon) throws RecordStoreException {
        final int[] dateTime = DateUtils.convertMillisToDate(System.currentTimeMillis());
        setSteps(facebookIcon, steps, dateTime[0], dateTime[1], dateTime[2], false);
    }

    /**
     * Sets the number of steps taken for the specified day
     *
     * @param facebookIcon the facebook icon
     * @param steps   the number of steps
     * @param year    the year
     * @param month   the month
     * @param day     the day of the month
     * @param saveSteps whether to keep the last read facebook icon
     * @throws RecordStoreException
     */
    public final void setSteps(final int facebookIcon, final int steps, final int year, final int month, final int day, final boolean saveSteps) throws RecordStoreException {
        final RecordStore rs = RecordStore.openRecordStore("PEDWPMIDLET", true);
        try {
        int tempFacebookIcon = facebookIcon;
        // When saveSteps is true, the icon from the last getSteps read is used and facebookIcon is
        // ignored.
        if (saveSteps) {
        	tempFacebookIcon = result[FACEBOOK_ICON];
        }
        final int recordId = getRecordId(rs, year, month, day);
        byte[] data = null;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(baos);
        try {
            // The date prefix must match Datastore's layout, because getRecordId parses it.
            dos.writeShort((short) year);
            dos.writeByte((byte) month);
            dos.writeByte((byte) day);
            dos.writeInt(steps);
            dos.writeInt(tempFacebookIcon);
            dos.flush();
            data = baos.toByteArray();
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (recordId != -1 && data != null) {
            // record already existed in database
            rs.setRecord(recordId, data, 0, data.length);

        } else if (data != null) {
            // no record in database
            if (rs.getNumRecords() == 7) {
                // there are too many records (more than a week old)
                final int[] oldIds = getObsoleteRecordIds(rs, (short) year,
                        (byte) month, (byte) day);
                // Same pruning as Datastore: this happens only at exactly 7 records.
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
     * The form that Gui.saveSteps calls right after getSteps for the same day: the icon read there
     * is kept.
     */
    public final void setSteps(final int steps, final int year, final int month, final int day) throws RecordStoreException {
        setSteps(-1, steps, year, month, day, true);
    }

    public final int getFacebookIconForToday() throws RecordStoreException {
        final int[] dateTime = DateUtils.convertMillisToDate(System.currentTimeMillis());
        int facebookIconId = -1;
        // Called for its effect on result. The returned step count is not needed here.
        getSteps(dateTime[0], dateTime[1], dateTime[2]);
        if (result[FACEBOOK_ICON] != -1) {
        	facebookIconId = result[FACEBOOK_ICON];
        }
        return facebookIconId;
    }
       
    
    /**
     * Gets the stored number of steps taken for the current day
     *
     * @return the number of steps
     * @throws RecordStoreException
     */
    public final int getStepsForToday() throws RecordStoreException {
        final int[] dateTime = DateUtils.convertMillisToDate(System.currentTimeMillis());
        
        int steps = 0;
        // If reading the record fails, result keeps the values from the previous read.
        getSteps(dateTime[0], dateTime[1], dateTime[2]);
        if (result[STEPS] != -1) {
        	steps = result[STEPS];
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
    public final int getSteps(final int year, final int month, final int day)
            throws RecordStoreException {
        
        final RecordStore rs = RecordStore.openRecordStore("PEDWPMIDLET", true);
        final int recordId = getRecordId(rs, year, month, day);

        if (recordId != -1) {
            final byte[] data = rs.getRecord(recordId);
            final DataInputStream dis = new DataInputStream(
                    new ByteArrayInputStream(data));
            try {
                // skip the stored date
                dis.readShort();
                dis.readByte();
                dis.readByte();
                result[STEPS] = dis.readInt();
                result[FACEBOOK_ICON] = dis.readInt();
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
        	// A day with no record reads as 0 steps and icon -1.
        	result[STEPS] = 0;
            result[FACEBOOK_ICON] = -1;
        }

        rs.closeRecordStore();

        return result[STEPS];
    }

    /**
     * Row STEPS holds step counts and row FACEBOOK_ICON holds icons. Both rows use the same
     * day-of-week columns as getStepsForLastWeek.
     */
    public final int[][] getFacebookStepsForLastWeek() throws RecordStoreException {
        final int[][] dataCollection = new int[2][7];

        // find today
        int[] dateTime = DateUtils.convertMillisToDate(System.currentTimeMillis());
        final long timeMillis = DateUtils.convertDateToMillis((short) dateTime[0], (byte) dateTime[1],
                (byte) dateTime[2]);
        final int returnDay = DateUtils.convertMillisToDayOfWeek(timeMillis);
        final long dayMillis = 24 * 60 * 60 * 1000;

        for (int i = 0; i != 7; i++) {
            final long tempTimeMillis = timeMillis - (i * dayMillis);
            dateTime = DateUtils.convertMillisToDate(tempTimeMillis);
            getSteps(dateTime[0], dateTime[1], dateTime[2]);
            int steps = 0;
            int facebookIconLocal = -1;
           if (result[STEPS] != -1) {
        	   steps = result[STEPS];
           }
           
           if (result[FACEBOOK_ICON] != -1) {
        	   facebookIconLocal = result[FACEBOOK_ICON];
           }
            	
            dataCollection[STEPS][(7 - i + returnDay) % 7] = steps;
            dataCollection[FACEBOOK_ICON][(7 - i + returnDay) % 7] = facebookIconLocal;
        }

        return dataCollection;
    }

    public final int getFacebookDaysWithStepsLastWeek() throws RecordStoreException {
        int daysLastWeek = 0;

        // find today
        int[] dateTime = DateUtils.convertMillisToDate(System
                .currentTimeMillis());
        long timeMillis = DateUtils
                .convertDateToMillis((short) dateTime[0], (byte) dateTime[1],
                        (byte) dateTime[2]);
        long dayMillis = 24 * 60 * 60 * 1000;

        // Only nonzero steps count, because a missing day also reads as 0 here. A stored 0 is not
        // counted, unlike in Datastore.
        for (int i = 1; i != 7; i++) {
            long tempTimeMillis = timeMillis - (i * dayMillis);
            dateTime = DateUtils.convertMillisToDate(tempTimeMillis);
            getSteps(dateTime[0], dateTime[1], dateTime[2]);
            int steps = result[STEPS];
            if (steps != 0) {
                daysLastWeek++;
            }
        }

        return daysLastWeek;
    }

}
