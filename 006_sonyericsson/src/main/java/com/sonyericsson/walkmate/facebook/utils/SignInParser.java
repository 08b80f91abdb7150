package com.sonyericsson.walkmate.facebook.utils;

/**
 * A class to help sign in hadling
 *
 */
public class SignInParser extends FacebookParser {
	
		/** The need info after authentication fits under this root */
		private static final String AUTH_LOGIN_PATH = "/auth_login_response";
		
		/** The session key value of this authenticated user */
		private String sessionKey = null;
		
		/** The uid value of this authenticated user */
		private String uid = null;
		
		/** The secret value of this authenticated user */
		private String secret = null;
		
		/**
		 * @see com.sonyericsson.walkmate.facebook.utils.FacebookParser#characters(java.lang.String, char[], int, int)
		 */
		protected void characters( String path, char[] ch, int start, int length ) {
			// The base class is called first so error_code is still captured for a failed login.
			super.characters( path, ch, start, length );
				
			// Each value keeps the text of its element and stays null if that element is absent,
			// so the getters return null until a successful response is parsed.
			if ( isCurrentPath( AUTH_LOGIN_PATH + "/session_key" ) ) {
				sessionKey = new String( ch, start, length );
			} else if( isCurrentPath( AUTH_LOGIN_PATH + "/uid" ) ) {
				uid = new String( ch, start, length );
			} else if( isCurrentPath( AUTH_LOGIN_PATH + "/secret" ) ) {
				secret = new String( ch, start, length );
			}
		}
		
		/**
		 * Returns the session_key value 
		 * @return The session_key value
		 */
		public String getSessionValue() {
			return this.sessionKey;
		}
		
		/**
		 * Returns the uid value 
		 * @return The uid value
		 */
		public String getUidValue() {
			return this.uid;
		}
		
		/**
		 * Returns the secret value 
		 * @return The secret value
		 */
		public String getSecretValue() {
			return this.secret;
		}
}
