package com.sonyericsson.walkmate.facebook;

import com.sonyericsson.httpfacebook.util.StringMap;
import com.sonyericsson.httpfacebook.util.StringUtil;
import com.sonyericsson.walkmate.Logger;
import com.sonyericsson.walkmate.facebook.utils.MD5HashGenerator;
import com.sonyericsson.walkmate.facebook.utils.UserInfoParser;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * This class represents a facebook API users.getInfo method request and encapsulates
 * access to it providing request fields information and facebook specific API response parser (UserInfoParser)
 * and info to create an HttpRequest
 * 
 *
 */
public class UserInfoRequest extends FacebookRequest {
	
	/** The facebook API method that returns information about the given uids */
	private static final String USERS_GET_INFO_METHOD = "facebook.users.getinfo";
	
	/** The desired fields to be returned by facebook */
	private static final String REQUEST_DESIRED_FIELDS = "name,first_name,locale";
	
	/** The uids whose information is requested */
	private Vector uidsVector = null;
	
	/** The comma separated uids we'll use as uids parameter */
	private StringBuffer uidsSb = new StringBuffer();
	
	/** The auth key for this facebook user */
	private String sessionKey = null;
	
	/** The secret key for this facebook user */
	private String secret = null;
	
	/** The time as id for this call */
	private String callId = getTime();
	
	/**
	 * Constructor
	 * @param parser
	 * @param uids
	 * @param sessionKey
	 * @param secret
	 */
	public UserInfoRequest(	UserInfoParser parser, Vector uids, String sessionKey, String secret ) {
		super( parser );
		
		StringMap requestMap = new StringMap();
		String request = null;
		
		// All three inputs are required: at least one uid, and a session key and secret that are
		// not blank after trimming. Anything else logs and throws IllegalArgumentException, so no
		// half-built request exists.
		if( uids != null && uids.size() > 0 && sessionKey != null && sessionKey.trim().length() > 0 && secret != null && secret.trim().length() > 0 ) {
			uidsVector  = uids;
			this.sessionKey = sessionKey;
			this.secret = secret;
			
			int uidsVectorSize = uidsVector.size();
			// The first uid is appended alone and each later one gets a leading comma, so there is
			// no trailing separator: ["1","2","3"] becomes "1,2,3".
			uidsSb.append( uids.elementAt(0) );
			
			for( int i = 1; i < uidsVectorSize; i++ ) {
				uidsSb.append( new StringBuffer( "," ).append( uids.elementAt(i) ).toString() );
			}
			
			requestMap.put( "api_key", "YOUR_FACEBOOK_API_KEY" );
			requestMap.put( "session_key", this.sessionKey );
			requestMap.put( "call_id", callId );
			requestMap.put( "v", "1.0" );
			requestMap.put( "method",  USERS_GET_INFO_METHOD );
			
			requestMap.put( "uids", uidsSb.toString() );
			requestMap.put( "fields", REQUEST_DESIRED_FIELDS );
			// The signature goes in last because getApiSig reads uidsSb and callId, which must
			// already hold their final values. The sig itself is not part of its own input.
			requestMap.put( "sig", getApiSig() );
			
			try {
				request = StringUtil.encodeKeyValueString( requestMap, "&", null );
			} catch ( UnsupportedEncodingException uee ) {
				Logger.printOut( new StringBuffer( "[WALKMATE]: Unexpected UnsupportedEncodingException thrown when building request: " )
								 .append( uee.getMessage())
								 .toString() );
				throw new IllegalArgumentException("[WALKMATE]: Error trying to build the request");
			}
			
			if( request != null ) {
				// The same encoded string serves as both the URL query and the POST body.
				requestUrl = new StringBuffer( "https://api.facebook.com/restserver.php?" ).append(request).toString();
				Logger.printOut( new StringBuffer( "[WALKMATE]: Get User Info request to send: " )
								.append( USERS_GET_INFO_METHOD )
								.toString());
				try {
					bodyBytes = request.getBytes("UTF-8");
				} catch ( UnsupportedEncodingException e ) {
					Logger.printOut( new StringBuffer( "[WALKMATE]: UnsupportedEncodingException converting string to bytes (UTF-8): " )
							 .append( e.getMessage() )
							 .toString() );
					throw new IllegalArgumentException("[WALKMATE]: UnsupportedEncodingException converting string to bytes (UTF-8)");
				}
				
				addHeader( "Content-Type", "application/x-www-form-urlencoded");
				// The length is the UTF-8 byte count, which differs from request.length() once any
				// value has non-ASCII characters.
				addHeader( "Content-Length", String.valueOf( bodyBytes.length ) );
			}
		} else {
			Logger.printOut( new StringBuffer( "[WALKMATE]: Invalid parameters passed in constructor." ).toString() );
			throw new IllegalArgumentException("[WALKMATE]: Invalid parameters passed in constructor.");
		}
		
	} // of constructor
	
	/**
	 * Generates a signature out of the member variables in order to authenticate a facebook client.
	 * @return The MD5 signature for the params
	 */
	private String getApiSig() {
		String md5ApiSig = "";
		StringBuffer inputMD5String = new StringBuffer();
		
		// The pairs are appended in ascending key order with no separator between them, then the
		// secret. This must list exactly the keys and values put in the map, so a new request
		// parameter must also be added here in its sorted place.
		inputMD5String.append( "api_key" )
					  .append( "=" )
					  .append( "YOUR_FACEBOOK_API_KEY" );
		inputMD5String.append( "call_id" )
					  .append( "=" )
					  .append( callId );
		inputMD5String.append( "fields" )
					  .append( "=" )
					  .append( REQUEST_DESIRED_FIELDS );
		inputMD5String.append( "method" )
					  .append( "=" )
					  .append( USERS_GET_INFO_METHOD );
		inputMD5String.append( "session_key" )
					  .append( "=" )
					  .append( sessionKey );
		inputMD5String.append( "uids" )
					  .append( "=" )
					  .append( uidsSb.toString() );
		inputMD5String.append( "v" )
					  .append( "=" )
					  .append( "1.0" );
		inputMD5String.append( secret );
		
	    // The result is null if hashing fails.
	    md5ApiSig = MD5HashGenerator.generateMD5( inputMD5String.toString() );
				
		Logger.printOut( new StringBuffer( "[WALKMATE]: Signature generated: " )
						 .append( md5ApiSig )
						 .toString());
		
		return md5ApiSig;
	} 
} // of class
