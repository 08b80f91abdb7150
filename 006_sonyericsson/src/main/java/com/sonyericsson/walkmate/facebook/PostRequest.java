package com.sonyericsson.walkmate.facebook;

import com.sonyericsson.httpfacebook.util.StringMap;
import com.sonyericsson.httpfacebook.util.StringUtil;
import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.facebook.utils.MD5HashGenerator;
import com.sonyericsson.walkmate.facebook.utils.SignInParser;

import java.io.UnsupportedEncodingException;

/**
 * Posts a status update through the Facebook REST API.
 */
public class PostRequest extends FacebookRequest {

    private static final String SET_STATUS_UPDATE = "facebook.users.setstatus";

    private static final String STATUS_UPDATE = "status";
    
    private static final String STATUS_INCLUDE_VERB = "status_includes_verb";
    
    /**
     * Field initializers run before the constructor body. The call_id parameter and the signature
     * therefore use the same timestamp.
     */
    private String callId = getTime();
    
    private String message;
    
    private String secret = null;
    
    private String sessionKey = null;
    
    private boolean clear = true;
    
    /**
     * Constructor for the status update request.
     * 
     * @param feedParser
     *            the parser to parse the response
     * @param sessionKey
     *            session key
     * @param secret
     *            secret
     * @param message
     *            the status message to post
     */
    public PostRequest(SignInParser feedParser, String sessionKey, String secret, String message) {
        super(feedParser);
        this.message = message;
        // secret and sessionKey must be assigned before the signature is computed below.
        this.secret = secret;
        this.sessionKey = sessionKey;
        StringMap requestMap = new StringMap();
        String request = null;

        requestMap.put("api_key", "YOUR_API_KEY");
        
        requestMap.put("call_id", String.valueOf(callId));
        // The signature covers every other parameter in this map. Any change to a name or value
        // here needs the same change in getApiSig.
        requestMap.put("sig", getApiSig());
        requestMap.put("session_key", sessionKey);
        
        requestMap.put("v", "1.0");
        
        requestMap.put(STATUS_UPDATE, message);
        // clear is always true, so "true" is both sent and signed, since
        // StringBuffer.append(boolean) yields the same text.
        requestMap.put(STATUS_INCLUDE_VERB, String.valueOf(clear));
        
        requestMap.put("method", SET_STATUS_UPDATE);

        try {
            request = StringUtil.encodeKeyValueString(requestMap, "&", null);
        } catch (UnsupportedEncodingException uee) {
            // mostly just to keep the compiler happy - this exception
            // shouldn't be thrown as we've passed in null as the encoding
            Logger
                    .printOut("[WALKMATE]: Unexpected UnsupportedEncodingException thrown when building request: "
                            + uee.getMessage());
            throw new IllegalArgumentException(
                    "[WALKMATE]: Error when trying to build the request");
        }

        if (null != request) {
            // One encoded string serves as both the URL query and the POST body, and cacheResponse
            // reads requestUrl for its key.
            requestUrl = "https://api.facebook.com/restserver.php" + "?" + request;

            try {
                // Content-Length uses the UTF-8 byte count, not the character count. For example,
                // a message "é" adds 2 bytes.
                bodyBytes = request.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // this should not happen - UTF-8 is well-known
                Logger
                        .printOut("[WALKMATE]: UnsupportedEncodingException converting string to bytes (UTF-8): "
                                + e.getMessage());
                throw new IllegalArgumentException(
                        "[WALKMATE]: UnsupportedEncodingException converting string to bytes (UTF-8)");
            }

            // Set the correct Content-Type
            addHeader("Content-Type", "application/x-www-form-urlencoded");
            // Set the Content-Length
            addHeader("Content-Length", String.valueOf(bodyBytes.length));

        } else {
            // A null encoded string is rejected with IllegalArgumentException.
            throw new IllegalArgumentException(
                    "Invalid parameters passed in constructor.");
        }
    }

    /**
     * Builds the Facebook signature for the request by hashing the sorted
     * parameters and the session secret with MD5.
     * 
     * @return the MD5 signature for the request
     */
    private String getApiSig() {
        // Pairs are joined as name=value with no separators, sorted by name: api_key, call_id,
        // method, session_key, status, status_includes_verb, v. The session secret comes last.
        // Values go in unencoded.
        StringBuffer inputMD5String = new StringBuffer();
        inputMD5String.append("api_key").append(
                "=").append("YOUR_API_KEY");
        inputMD5String.append("call_id").append(
                "=").append(callId);
        inputMD5String.append("method").append(
                "=").append(SET_STATUS_UPDATE);
        inputMD5String.append("session_key").append(
                "=").append(sessionKey);
        inputMD5String.append(STATUS_UPDATE).append(
                "=").append(message);
        inputMD5String.append(STATUS_INCLUDE_VERB).append(
                "=").append(clear);
        
        inputMD5String.append("v").append(
                "=").append("1.0");
        inputMD5String.append(secret);
        String md5ApiSig = MD5HashGenerator.generateMD5(inputMD5String
                .toString());
        
        return md5ApiSig;
    }
}
