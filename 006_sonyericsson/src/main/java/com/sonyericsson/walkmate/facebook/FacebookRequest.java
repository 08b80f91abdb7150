package com.sonyericsson.walkmate.facebook;

import com.sonyericsson.httpfacebook.service.transfer.TransferRequest;
import com.sonyericsson.httpfacebook.util.CacheUtil;
import com.sonyericsson.httpfacebook.util.IOUtil;
import com.sonyericsson.httpfacebook.xml.XmlException;
import com.sonyericsson.httpfacebook.xml.XmlParser;
import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.facebook.utils.FacebookParser;
import com.sonyericsson.walkmate.facebook.utils.MD5HashGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;

/**
 * Does Facebook XML API calls using HTTP interface. Will use specific Parset to
 * parse and return data coming from server.
 */
public abstract class FacebookRequest extends TransferRequest {

    /** parser to parse server response */
    protected XmlParser parser;

    /** Body as byte buffer */
    protected byte[] bodyBytes;

    /** request Url **/
    protected String requestUrl;

    /**
     * Constructor, for Post call to POST URL
     */
    public FacebookRequest(FacebookParser feedParser) {
        // Defaults to POST against the REST endpoint with an empty header table and a buffer size
        // of 1024. Subclasses must fill bodyBytes and requestUrl.
        super("POST", "https://api.facebook.com/restserver.php",
                new Hashtable(), 1024);
        this.parser = feedParser;
    }
    
    /**
     * Constructor.
     * 
     * @param parser
     *            the parser to parse response
     * @param postUrl
     *            URL to post request
     * 
     */
    public FacebookRequest(XmlParser parser, String postUrl) {
        super("POST", postUrl, new Hashtable(), 1024);

        this.parser = parser;
    }

    /**
     * Constructor.
     * 
     * @param method
     *            the method
     * @param url
     *            the url
     * @param headers
     *            the headers Hashtable
     * @param bufferSize
     *            the buffer size
     */
    public FacebookRequest(String method, String url, Hashtable headers,
            int bufferSize) {
        // This constructor leaves parser null. A subclass must assign it before a 200 response is
        // read, or parseResponse throws NullPointerException.
        super(method, url, headers, bufferSize);
    }

    /**
     * Gets the request URL.
     * 
     * @return The request URL
     */
    public String getRequestUrl() {
        // Null until a subclass builds it. After cacheResponse it holds only the cache-key parts,
        // not the full URL.
        return requestUrl;
    }

    /**
     * Writes the body to the output stream.
     * 
     * @param os
     *            the output stream
     * @throws IOException
     *             on failure to access io
     */
    public void writeBody(OutputStream os) throws IOException {
        // bodyBytes must be set before the request is sent; the Content-Length header is taken
        // from its length.
        os.write(bodyBytes);
    }

    /**
     * Reads response body and parses if the content is XML.
     * 
     * @param is
     *            the input stream
     * @throws IOException
     *             on IO failure
     */
    public void readResponseBody(InputStream is) throws IOException {
        // We only want to parse valid data and not errors returned from the
        // server since the error response is in HTML format.
        if (getResponseCode() == HttpConnection.HTTP_OK) {
            // Only a 200 body is parsed; a 201 or any other status is left unread here.
            parseResponse(is);
        }
    }

    /**
     * Parses the response body parsing it in the parser.
     * 
     * @param is
     *            the input stream
     * 
     * @throws IOException
     *             if read failed
     */
    public void parseResponse(InputStream is) throws IOException {
        try {
            // An XmlException is logged and rethrown as an IOException, so the request fails.
            parser.parse(is);
        } catch (XmlException e) {
            Logger
                    .printOut("[WALKMATE]: XmlException parsing response: "
                            + e.getMessage());
            throw new IOException("XmlException parsing response: "
                    + e.getMessage());
        }
    }

    /**
     * Milliseconds since the epoch as a decimal string, e.g. "1234567890123"; used as the call id.
     */
    public String getTime() {
        String time = "";

        Calendar calendar = Calendar.getInstance();
        Date currentTime = calendar.getTime();

        time = Long.toString(currentTime.getTime());
        return time;
    }

    /**
     * Save the response to the cache, if possible.
     * 
     * @param is
     *            InputStream from http request
     * 
     * @return InputStream from local cache, or original InputStream if unable
     *         to cache
     */
    protected InputStream cacheResponse(InputStream is) {
        // Builds a cache key from requestUrl and replaces requestUrl with it. requestUrl must
        // contain "method" and "session_key", each followed by "&". Example:
        // "...?method=m&session_key=s&aid=7&v=1.0" becomes "method=m&session_key=s&aid=7". An
        // "aid" match wins over "pid". Without either, the session part drops its trailing "&".
        InputStream returnIs = null;
        String localUrl = null;


        // Find the substring between "method" and "&" from requestUrl, and
        // create one string
        int mStartIndex = requestUrl.indexOf("method");
        int mEndIndex = requestUrl.indexOf("&", mStartIndex);

        // Find the substring between "session_key" and "&" from requestUrl
        int sessionStartIndex = requestUrl.indexOf("session_key");
        int sessionEndIndex = requestUrl.indexOf("&", sessionStartIndex);

        // Find the substring between aid/pid & from requestUrl
        int aidStartIndex = requestUrl.indexOf("aid");
        int pidStartIndex = requestUrl.indexOf("pid");

        String tempCacheUrl = "";
        if (-1 != aidStartIndex) {
            int aidEndIndex = requestUrl.indexOf("&", aidStartIndex);
            tempCacheUrl = requestUrl.substring(mStartIndex, mEndIndex + 1)
                    .concat(
                            requestUrl.substring(sessionStartIndex,
                                    sessionEndIndex + 1).concat(
                                    requestUrl.substring(aidStartIndex,
                                            aidEndIndex)));
        } else if (-1 != pidStartIndex) {
            int pidEndIndex = requestUrl.indexOf("&", pidStartIndex);
            tempCacheUrl = requestUrl.substring(mStartIndex, mEndIndex + 1)
                    .concat(
                            requestUrl.substring(sessionStartIndex,
                                    sessionEndIndex + 1).concat(
                                    requestUrl.substring(pidStartIndex,
                                            pidEndIndex)));
        } else {
            // No album or photo id in the request
            tempCacheUrl = requestUrl.substring(mStartIndex, mEndIndex + 1)
                    .concat(
                            requestUrl.substring(sessionStartIndex,
                                    sessionEndIndex));
        }

        // Now requestUrl contains only the parts used as cache key.
        requestUrl = tempCacheUrl;

        // A null local URL means no cache file; the network stream is returned unchanged.
        localUrl = CacheUtil.getCachedFileUrl(requestUrl); // Generating URL

        if (localUrl == null) {
            Logger.printOut("[WALKMATE]: Failed to create local cache.");
            returnIs = is;
        } else {

            FileConnection cacheFconn = null;
            OutputStream os = null;
            try {
                String tempLocalUrl = localUrl;
                // The MD5 of the cached-file URL becomes the file name under the Facebook cache
                // directory, with a ".cache" suffix.
                localUrl = MD5HashGenerator.generateMD5(tempLocalUrl);
                localUrl = "file:///c:/system/webalbum/Facebook/cache/"
                        + localUrl + ".cache";
                cacheFconn = CacheUtil.createCachedFile(localUrl);
                os = cacheFconn.openOutputStream();
                // The whole response is copied before the file is marked valid, so a failed copy
                // never marks the file valid.
                IOUtil.copyStream(is, os);
                os.flush();
                os.close();
                CacheUtil.markCachedFileAsValid(localUrl);
                // The network stream has been read to the end by the copy, so callers read the
                // cached file instead.
                returnIs = cacheFconn.openInputStream();
            } catch (IOException ioe) {
                Logger
                        .printOut("[WALKMATE]: IOException saving response to cache: "
                                + ioe.getMessage());
                // use the original inputstream if we encounter difficulty
                // caching the reply
                returnIs = is;
            } finally {
                // Covers failures after the output stream opened; on success the stream was
                // already closed above.
                try {
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                } catch (IOException ioe) {
                    Logger
                            .printOut("[WALKMATE]: IOException saving response to cache: "
                                    + ioe.getMessage());
                }
                // An input stream opened from the connection stays usable after the
                // connection is closed.
                try {
                    if (cacheFconn != null) {
                        cacheFconn.close();
                    }
                } catch (IOException ioe) {
                    Logger
                            .printOut("[WALKMATE]: IOException closing cache file: "
                                    + ioe.getMessage());
                }
            }
        }

        return returnIs;
    }
}
