package com.sonyericsson.httpfacebook.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Utility class providing functions for managing cached files.
 */
public abstract class CacheUtil {
    /* Hidden marker file indicating whether the file with the
       same name has been used lately or not
       */
    private static final String USED_MARKER = ".used";
    /**
     * Null until setCacheDirUrl succeeds; getCachedFileUrl and trimCache do nothing while it is
     * null. File names are appended to it directly, so the URL needs its trailing slash.
     */
    private static String cacheDirUrl;
    
    /* Helper class used for trimming the cache */
    private static class CacheEntry {
        /**
         * One cached file: its URL, its size and the modification time of its used marker, which
         * trimCache sorts by.
         */
        public String fileUrl;
        public int fileSize;
        public long modifiedTime;
        public CacheEntry(String fileUrl, int fileSize, long modifiedTime) {
            this.fileUrl = fileUrl;
            this.fileSize = fileSize;
            this.modifiedTime = modifiedTime;
        }
    }
    
    /**
     * Calculates the MD5 hash of a string
     * 
     * @param s The string to calculate the hash for
     * @return The MD5 hash
     */
    private static String hashMD5(String s) {
        String md5 = null;
        try {
            byte[] input = s.getBytes("UTF-8");
            byte[] output = new byte[16];
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input, 0, input.length);
            // The digest is written into the 16-byte buffer; outputLength is the number of bytes
            // actually produced.
            int outputLength = md.digest(output, 0, output.length);
            StringBuffer sb = new StringBuffer();
            for(int i = 0;i < outputLength;++i) {
            	/* convert the byte value to int */
            	if((output[i] & 0xFF) < 0x10) {
            	    sb.append('0');
            	}
            	sb.append(Integer.toHexString(output[i] & 0xFF));
            }
            md5 = sb.toString();
        } catch (UnsupportedEncodingException uee) {
            /* ignore */
        } catch (NoSuchAlgorithmException nsae) {
            /* ignore */
    	} catch (DigestException de) {
            /* ignore */
        }
        // Null if UTF-8 or MD5 is unavailable or digesting fails.
        return md5;
    }
    
    private static FileConnection createFile(String fileUrl) 
            throws IOException {
        // Any existing file is deleted first, so the result is always empty. On failure the
        // connection is closed before rethrowing; on success the caller owns it and must close it.
        FileConnection fc = null;
        try {
            fc = (FileConnection)Connector.open(fileUrl);
            if(fc.exists()) {
                fc.delete();
            }
            fc.create();
        } catch(IOException ioe) {
            IOUtil.closeConnection(fc);
            throw ioe;
        }
        return fc;
    }
    
    /**
     * Sets the cache directory to be used. This method should be called
     * before any of the other CacheUtil methods.
     * 
     * @param cacheDirUrl The url of the cache directory
     */
    public static void setCacheDirUrl(String cacheDirUrl) {
        FileConnection fc = null;
        try {
            // The URL is stored only when the directory exists or was created; on any failure the
            // previous value stays in place.
            fc = (FileConnection)Connector.open(cacheDirUrl);
            if(!fc.exists()) {
                System.out.println("Creating cache dir " + cacheDirUrl);
                fc.mkdir();
                fc.setHidden(true);
            }
            CacheUtil.cacheDirUrl = cacheDirUrl;
        } catch(IOException ioe) {
        	/* ignore - the cache dir stays unset */
        } finally {
            IOUtil.closeConnection(fc);
        }
    }
    
    /**
     * Returns the cache directory that was previously set.
     * 
     * @return The cache directory
     */
    public static String getCacheDirUrl() {
        return cacheDirUrl;
    }
    
    /**
     * Gets the cache file URL to be used for a specified remote file
     * URL. This will be
     * 
     * cache dir url + MD5 hash of "hostname/path" + file extension, 
     * 
     * for example file:///a:/cache/hash.jpg. If the cache
     * directory has not been previously set, null will be returned.
     * 
     * @param remoteUrl The remote file URL
     * @return The corresponding cache file URL
     */
    public static String getCachedFileUrl(String remoteUrl) {
        String fileUrl = null;
        if(cacheDirUrl != null) {
            StringBuffer sb = new StringBuffer();
            /* startPos is the start pos in remoteUrl where the part
               to be hashed begins, e.g. the hostname of a HTTP URL */
            int startPos = 0;
            /* endPos is the end pos in remoteUrl where the part
               to be hashed ends, e.g. the end of the path of a HTTP
               URL */ 
            int endPos = remoteUrl.length();
            int schemePos = remoteUrl.indexOf("://");

            System.out.println("Getting cached file url for " + remoteUrl);

            if(schemePos >= 0) {
                // Skips the scheme and "://", so http and https forms of one URL map to the same
                // cache file.
                startPos = schemePos + 3;
            }
            int lastDotPos = remoteUrl.lastIndexOf('.');
            int lastSlashPos = remoteUrl.lastIndexOf('/');
            if(lastDotPos > lastSlashPos) {
                endPos = lastDotPos;
            }
        
            sb.append(cacheDirUrl);
            sb.append(hashMD5(remoteUrl.substring(startPos, endPos)));
            sb.append(remoteUrl.substring(endPos));
            fileUrl = sb.toString();


            System.out.println("Cached file url is " + fileUrl);
        }
        return fileUrl;
    }
    
    /**
     * Checks whether a cached file is valid. This is
     * not the same as it is available or not. The file
     * is only considered valid after it was marked as
     * valid, i.e. when its used marker exists.
     * 
     * @param fileUrl The cache file url
     * @return Whether the file is available and valid or not
     */
    public static boolean cachedFileIsValid(String fileUrl) {
        boolean isValid = false;
        FileConnection fc = null;
        FileConnection fcUsed = null;
        
        System.out.println("Checking if cached file " + fileUrl + " is valid");

        try {
            // A read-only check; unlike openCachedFile it does not refresh the used marker, so the
            // trim order stays unchanged.
            fc = (FileConnection)Connector.open(fileUrl,
                Connector.READ);
            fcUsed = (FileConnection)Connector.open(fileUrl +
                USED_MARKER, Connector.READ);

            isValid = fc.exists() && fcUsed.exists();
        } catch(IOException ioe) {
            /* return false */
        } finally {
            IOUtil.closeConnection(fc);
            IOUtil.closeConnection(fcUsed);
        }
        return isValid;
    }
    
    /**
     * Tries to open the specified cache file. If the
     * file is not available or not valid, an IOException
     * will be thrown.
     * 
     * @param fileUrl The cache file url
     * @return The opened FileConnection
     * @exception IOException Thrown if the file could not be opened
     */
    public static FileConnection openCachedFile(String fileUrl)
            throws IOException {
        FileConnection fc = null;
        FileConnection fcUsed = null;
        
        System.out.println("Trying to open cached file " + fileUrl);
        
        try {
            try {
                // Opened read-write so the marker can be recreated below.
                fc = (FileConnection)Connector.open(fileUrl);
                fcUsed = (FileConnection)Connector.open(fileUrl +
                    USED_MARKER);

                if(!(fc.exists() && fcUsed.exists())) {
                    throw new IOException();
                }
                /* Make sure that we keep up the used marker's
                   modification time */
                try {
                    // Recreating the marker gives it a new modification time, which moves the file
                    // to the back of the deletion order in trimCache. Failure here still returns
                    // the file.
                    fcUsed.delete();
                    fcUsed.create();
                } catch(IOException ioe) {
                    /* ignore */
                }
            } catch(IOException ioe) {
                // Only the data file is closed here; on success the caller owns fc, while the
                // marker is closed in every case.
                IOUtil.closeConnection(fc);
                throw ioe;
            }
        } finally {
            IOUtil.closeConnection(fcUsed);
        }
        return fc;
    }
    
    /**
     * Creates a cached file for writing. The file is not
     * automatically considered to be valid after the write
     * has finished successfully, markCachedFileAsValid()
     * must be explicitly called to enable this. If the
     * cached file already exists it will be replaced.
     * 
     * @param fileUrl The cache file url
     * @return The FileConnection of the created cache file
     * @exception IOException Thrown if the file could not be created 
     */
    public static FileConnection createCachedFile(String fileUrl)
            throws IOException {

        System.out.println("Creating cached file " + fileUrl);

        // Removing the marker first makes the file invalid while it is being written, until
        // markCachedFileAsValid recreates it.
        IOUtil.deleteFile(fileUrl + USED_MARKER);
        return createFile(fileUrl);
    }
    
    /**
     * Marks a cached file as used.
     * 
     * @param fileUrl The cached file url
     */
    public static void markCachedFileAsUsed(String fileUrl) {

        System.out.println("Marking cached file " + fileUrl + " as used");

        try {
            // createFile replaces any existing marker, which both marks the file valid and resets
            // its modification time.
            FileConnection fc = createFile(fileUrl + USED_MARKER);
            IOUtil.closeConnection(fc);
        } catch(IOException ioe) {
        	/* ignore */
        }
    }
    
    /**
     * Marks a cached file as valid. This must
     * be done if the cached file is successfully
     * written.
     * 
     * @param fileUrl The cached file url
     */
    public static void markCachedFileAsValid(String fileUrl) {

        System.out.println("Marking cached file " + fileUrl + " as valid");
        
        /* we mark as a cache file as used when it is marked
           as valid */
        markCachedFileAsUsed(fileUrl);
    }
    
    /**
     * Trims the cache to a specified size, by deleting
     * old and unused files. The files are deleted in
     * the order of last used date, i.e. a file that
     * was marked as used least recently will be trimmed
     * first. This means that the callers using the
     * cache must make sure that files are marked as
     * used when they are actually used. If the goal
     * trim size is equal to or larger than the current
     * size, no files will be deleted.
     * 
     * @param goalSize The goal size to trim the cache to
     */
    public static void trimCache(int goalSize) {
        if(cacheDirUrl != null) {
            FileConnection fc = null;

            System.out.println("Trimming cache");

            try {
                fc = (FileConnection)Connector.open(cacheDirUrl);
                Enumeration fileNames = fc.list();
                /* the total size of the cached files */
                int totalSize = 0;
                /* the list of cached entries */
                Vector cacheEntries = new Vector();
                /* create a sorted list of our files */
                while(fileNames.hasMoreElements()) {
                    String fileName = (String)fileNames.nextElement();
                    /* only bother about files which do not contain the used marker */
                    if(!fileName.endsWith(USED_MARKER)) {
                        String fileUrl = cacheDirUrl + fileName;
                        int fileSize = IOUtil.getFileSize(fileUrl);
                        long modifiedTime = IOUtil.getModifiedTime(fileUrl +
                            USED_MARKER);
                        CacheEntry cacheEntry = new CacheEntry(fileUrl, 
                            fileSize, modifiedTime);

                        System.out.println("New CacheEntry: " + fileUrl +
                                ", " + fileSize + ", " + modifiedTime);

                        int pos;
                        for(pos = 0;pos < cacheEntries.size();++pos) {
                            CacheEntry currEntry = (CacheEntry)cacheEntries.
                                elementAt(pos);
                            /* insert the entry so that the list gets
                               sorted in incresing order of modified time */
                            if(currEntry.modifiedTime > modifiedTime) {
                                break;
                            }
                        }
                        
                        System.out.println("Inserting cache entry at index " + pos);

                        cacheEntries.insertElementAt(cacheEntry, pos);
                        totalSize += fileSize;
                    }
                }
                
                System.out.println("Trimming cache - current size = " + totalSize +
                        ", goal size = " + goalSize);
                
                /* delete files until goal size is met */
                for(int i = 0;i < cacheEntries.size();++i) {
                    // Deletion stops as soon as the total is at most goalSize. Example: files of
                    // 150, 100 and 250 bytes, oldest first, with goal 300: deleting 150 and 100
                    // leaves 250.
                    if(totalSize <= goalSize) {
                        break;
                    }
                    CacheEntry cacheEntry = (CacheEntry)cacheEntries.
                        elementAt(i);
                    
                    System.out.println("Deleting " + cacheEntry.fileUrl);
                    
                    IOUtil.deleteFile(cacheEntry.fileUrl);
                    /* if a file is deleted, the associated used marker file
                       must be deleted as well */
                    IOUtil.deleteFile(cacheEntry.fileUrl + USED_MARKER);
                    totalSize -= cacheEntry.fileSize;
                }
                
                System.out.println("Size after trimming = " + totalSize);
            } catch(IOException ioe) {
                /* ignore - just stop trimming the cache */
            } finally {
                IOUtil.closeConnection(fc);
            }
        }
    }
}
