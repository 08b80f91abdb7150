package com.sonyericsson.walkmate.facebook.utils;

import java.util.Hashtable;

import org.xml.sax.Attributes;

/**
 * A class to help user info requests hadling
 *
 */
public class UserInfoParser extends FacebookParser {
	
	/** The user full name index */
	public static final int USER_NAME_INDEX = 0;
	
	/** The user nick name index */
	public static final int NICKNAME_INDEX = 1;
	
	/** The relevant info fits under this paths */
	private static final String USER_PATH = "/users_getinfo_response/user";
	
	/** The uid path */
	private static final String UID_PATH = USER_PATH + "/uid";
	
	/** The name path */
	private static final String USER_NAME_PATH = USER_PATH + "/name";
	
	/** The first name path */
	private static final String NICKNAME_NAME_PATH = USER_PATH + "/first_name";
	
	/** The user locale */
	private static final String USER_LOCALE_PATH = USER_PATH + "/locale";
	
	/** The name of the user that is being evaluated.*/
	private String currentUserName = null;
	/**
	 * The locale of the last user element parsed. Unlike the other fields, it is captured even
	 * before a user element has started.
	 */
	private String userLocale = null;
	
	/** The nick name for user that is being evaluated.*/
	private String currentUserNickName = null;
	
	/** The uid of the user that is being evaluated.*/
	private String currentOwner = null;
	
	/** The name and nick name of the user that is being evaluated,
	 * indexed by USER_NAME_INDEX and NICKNAME_INDEX
	 */
	private String[] nameNickStrings = null;
	
	/** The name and nick name pairs keyed by uid */
	private Hashtable ownerDataHash = new Hashtable();

	/**
	 * @see com.sonyericsson.walkmate.facebook.utils.FacebookParser#startElement(java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String name, Attributes atts) {
		super.startElement( name, atts );
		// A fresh array per user means entries already stored in ownerDataHash are not overwritten
		// by the next user's values.
		if( isCurrentPath( USER_PATH ) ) {
			// a new user entry starts
			this.nameNickStrings = new String[2];
		}
	}
	
	/**
	 * @see com.sonyericsson.walkmate.facebook.utils.FacebookParser#characters(java.lang.String, char[], int, int)
	 */
	protected void characters( String path, char[] ch, int start, int length ) {
		super.characters( path, ch, start, length );
		
		// uid, name and first_name are recorded only after a user element has begun.
		if( isCurrentPath( UID_PATH ) && nameNickStrings != null ) {
			this.currentOwner = new String( ch, start, length );
		}
		
		if ( isCurrentPath( USER_NAME_PATH ) && nameNickStrings != null ) {
			// currentUserName reflects the last user parsed, while the array keeps this user's
			// value for the uid table.
			currentUserName = new String( ch, start, length );
			nameNickStrings[USER_NAME_INDEX] = new String( ch, start, length );
		}
		
		if ( isCurrentPath( NICKNAME_NAME_PATH ) && nameNickStrings != null ) {
			currentUserNickName = new String( ch, start, length );
			nameNickStrings[NICKNAME_INDEX] = new String( ch, start, length );
		}
		
		if ( isCurrentPath( USER_LOCALE_PATH ) ) {
			userLocale = new String( ch, start, length );
		}
	}
	
	/**
	 * When a user tag ends, check if all the information was retrieved properly
	 * before adding it to a Hashtable
	 *
	 * @param name The element name
	 */
	public final void endElement(String name) {
		// A user is stored only when its uid, name and first_name were all seen; one missing any
		// of them is left out of the table.
		if( nameNickStrings != null &&
				nameNickStrings.length == 2 &&
				nameNickStrings[USER_NAME_INDEX] != null &&
				nameNickStrings[NICKNAME_INDEX] != null &&
				currentOwner != null &&
				name.equals( "user" ) ) {
			// A repeated uid replaces the earlier entry.
			ownerDataHash.put( currentOwner, nameNickStrings );
		}
	}
	
	/**
	 * Returns the user name
	 * @return The user full name
	 */
	public String getUserName() {
		return currentUserName;
	}
	
	/**
	 * Returns the user nick name
	 * @return The user first name
	 */
	public String getNickName() {
		return currentUserNickName;
	}
	
	/**
	 * Returns the user info (name and nick name) according to the uid
	 * @param ownerId The user identifier whose name and nick name need to be retrieved
	 * @return Returns the user info (name and nick name) according to the uid 
	 */
	public String[] getOwnerData( String ownerId ) {
		// This returns null for an unknown uid. The array is the stored one, indexed by
		// USER_NAME_INDEX and NICKNAME_INDEX.
		return (String[])ownerDataHash.get( ownerId );
	}
	
	/**
	 * Returns the user locale info
	 * @return Returns the user locale info
	 */
	public String getLocale() {
		return userLocale;
	}
}
