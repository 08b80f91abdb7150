package com.sonyericsson.walkmate.facebook;

import com.sonyericsson.httpfacebook.http.HttpUtil;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

/**
 * 
 * Class that handles http requests against the Facebook and maps the http
 * response code to a result code. It doesn't parse the response.
 * 
 * This class is used by the subclasses of FacebookRequest, each of these uses a
 * specific Parser for response parsing.
 * 
 */

public class FacebookHttpUtil {

    /**
     * This method will issue the call against Facebook through http. It will
     * return a result code indentifying if the call was successful or if some
     * errors occured during the call.
     * 
     * @param request
     *            containing the request to execute
     * 
     * @return error code indicating if the request encountered an error or not
     */
    public static int doRequest(FacebookRequest request) {
        return doRequest(request, true);
    }

    public static int doRequest(FacebookRequest request, boolean isRefreshForced) {

        // An IOException from the transfer or from parsing the body gives 8; runtime exceptions
        // are not caught and reach the caller.
        int result = 12;
        try {
            HttpUtil.doRequest(request);
            // Once the request returns, only the HTTP status code decides the result; a body that
            // fails to parse has already given 8.
            result = resultFromHttpResponseCode(request.getResponseCode());
        } catch (IOException e) {
            result = 8;
        }
        return result;
    }

    /**
     * Returns the web album error code according to the http code.
     */
    public static int resultFromHttpResponseCode(int responseCode) {

        // 200 and 201 give 0, 400 and 404 give 2, 401 and 403 give 5, and 500 gives 7. Any other
        // status, including redirects and 503, gives 12.
        int result = 0;
        switch (responseCode) {
        // For these codes, there is no error
        case HttpConnection.HTTP_OK:
        case HttpConnection.HTTP_CREATED:
            result = 0;
            break;

        case HttpConnection.HTTP_BAD_REQUEST:
        case HttpConnection.HTTP_NOT_FOUND:
            result = 2;
            break;

        case HttpConnection.HTTP_UNAUTHORIZED:
        case HttpConnection.HTTP_FORBIDDEN:
            result = 5;
            break;

        case HttpConnection.HTTP_INTERNAL_ERROR:
            result = 7;
            break;

        default:
            result = 12;
            break;
        }

        return result;
    }

}
