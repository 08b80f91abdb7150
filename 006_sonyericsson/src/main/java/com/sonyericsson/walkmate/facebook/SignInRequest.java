package com.sonyericsson.walkmate.facebook;

import com.sonyericsson.httpfacebook.util.StringMap;
import com.sonyericsson.httpfacebook.util.StringUtil;
import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.facebook.utils.MD5HashGenerator;
import com.sonyericsson.walkmate.facebook.utils.SignInParser;

import java.io.UnsupportedEncodingException;

/**
 * Does a sign-in request against the Facebook REST API. The response can only
 * be either success or failure for sign-in call.
 */
public class SignInRequest extends FacebookRequest {

    private static final String AUTH_LOGIN_METHOD = "facebook.auth.login";

    private String login = null;

    private String password = null;

    /**
     * Empty constructor for the sign-in request when retrieving the last
     * sessionKey and secret stored in the RMS .
     * 
     * @param feedParser
     *            the parser to parse the sign-in response
     */
    public SignInRequest(SignInParser feedParser) {
        // This constructor leaves bodyBytes and requestUrl null. writeBody and cacheResponse need
        // them set before use.
        super(feedParser);
    }

    /**
     * Constructor for the sign-in request. The parser will set the sessionKey
     * and secret retrieved from the response.
     * 
     * @param feedParser
     *            the parser to parse the sign-in response
     * @param login
     *            FacebookLogin
     * @param password
     *            FacebookPassword
     */
    public SignInRequest(SignInParser feedParser, String login, String password) {
        super(feedParser);
        

        // Both login and password must be non-null and non-empty. Otherwise the constructor logs
        // and throws IllegalArgumentException.
        if ((login != null && login.length() > 0) && (password != null && password.length() > 0)) {

            // Assigned before getApiSig, which reads these fields rather than the map.
            this.login = login;
            this.password = password;

            StringMap requestMap = new StringMap();
            String request = null;

            requestMap.put("api_key", "YOUR_API_KEY");
            requestMap.put("v", "1.0");
            requestMap.put("method", AUTH_LOGIN_METHOD);

            requestMap.put("email", this.login);
            requestMap.put("password", this.password);

            // sig is computed from the fields set above and is not itself part of the signed
            // string.
            requestMap.put("sig", getApiSig());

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

            // If encoding yields null, no exception is thrown. The request is left without a body,
            // URL or headers.
            if (null != request) {
                requestUrl = "https://api.facebook.com/restserver.php";

                try {
                    // Content-Length uses the UTF-8 byte count, so non-ASCII characters in the
                    // login or password count as more than one byte each.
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
                addHeader("Content-Length", String
                        .valueOf(bodyBytes.length));

            }
        } else {
            Logger
                    .printOut("[WALKMATE]: Invalid parameters passed in constructor.");
            throw new IllegalArgumentException(
                    "[WALKMATE]: Invalid parameters passed in constructor.");
        }
    }

    /**
     * Builds the Facebook signature for the request by hashing the sorted
     * parameters and the application secret with MD5.
     * 
     * @return the MD5 signature for the request
     */
    private String getApiSig() {
        // Pairs are joined as name=value with no separators, sorted by name: api_key, email,
        // method, password, v. The application secret comes last, and values go in unencoded.
        StringBuffer inputMD5String = new StringBuffer();
        inputMD5String.append("api_key").append(
                "=").append("YOUR_API_KEY");
        inputMD5String.append("email").append(
                "=").append(login);

        inputMD5String.append("method").append(
                "=").append(AUTH_LOGIN_METHOD);
        inputMD5String.append("password").append(
                "=").append(password);
        inputMD5String.append("v").append(
                "=").append("1.0");
        inputMD5String.append("YOUR_API_SECRET");

        String md5ApiSig = MD5HashGenerator.generateMD5(inputMD5String
                .toString());
        Logger.printOut("[WALKMATE]: Signature generated: " + md5ApiSig);

        Logger.printOut("[WALKMATE]: md5ApiSig: " + md5ApiSig);
        return md5ApiSig;
    }
}
