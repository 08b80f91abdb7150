/*
 * Marks a named record store by appending a small record to it and reports how many records that
 * store holds, so a count above zero shows a marker was written.
 */
package com.sonyericsson.walkmate.model.datastore;

import com.sonyericsson.walkmate.Logger;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class FbInfoDatastore {

    /**
     * Content of each marker record; getSize only counts the records and never reads this back.
     */
    private static final String INITIAL_VALUE = "OK";

    public void setFBWallpaperInfo(final String name) {
        RecordStore rs = null;
        try {
            byte[] data = null;
            rs = RecordStore.openRecordStore(name, true);
            data = INITIAL_VALUE.getBytes();
            // Every call appends another record, so repeated calls raise the count getSize
            // returns.
            rs.addRecord(data, 0, data.length);
            
        } catch (RecordStoreException rse) {
           Logger.printOut("[WALKMATE]: Could not add info into FbInfoDataStore: " + rse.getMessage()); 
           
        } finally {
        	try {
        		if (rs != null) {
        			rs.closeRecordStore();
        		}
        	} catch (RecordStoreException rse) {
        		Logger.printOut("[WALKMATE]: Could not close FbInfoDataStore: " + rse.getMessage());
        	}
        }
    }
    
    public int getSize(final String name) {
    	int size = 0;
    	RecordStore rs = null;
    	try {
    		
    		// Opening with create set to true makes an absent store exist empty, so the count is 0
    		// instead of an error.
    		rs = RecordStore.openRecordStore(name, true);
    		size = rs.getNumRecords();
    	} catch (RecordStoreException rse) {
    		Logger.printOut("[WALKMATE]: Could not get size from datastore: " + rse.getMessage());
    	} finally {
    		try {
        		if (rs != null) {
        			rs.closeRecordStore();
        		}
        	} catch (RecordStoreException rse) {
        		Logger.printOut("[WALKMATE]: Could not close FbInfoDataStore in getSize: " + rse.getMessage());
        	}
    	}
    	return size;
    }
    
}
