/*
 * Unit tests of how the sign-in request is signed, how error codes are mapped and which values the
 * sign-in and user-info parsers take, all without a network.
 */
package com.sonyericsson.walkmate.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import org.junit.Test;

import com.sonyericsson.walkmate.facebook.utils.SignInParser;
import com.sonyericsson.walkmate.facebook.utils.UserInfoParser;

public class FacebookRequestsTest {
	@Test
	public void signInIsSignedWithTheMd5OfTheSortedDecodedPairsAndTheSecret() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The password is given as "a&amp;b" while the expected digest uses "a&b", so the
		// signature must be taken over the decoded values.
		new SignInRequest(new SignInParser(), "anna.berg@example.com", "a&amp;b").writeBody(body);
		String sent = body.toString("UTF-8");
		// Everything after "&sig=" is taken, which holds only if sig is the last pair in the body.
		String sig = sent.substring(sent.indexOf("&sig=") + 5);
		StringBuffer expected = new StringBuffer();
		// Pairs sorted by key, each written as key=value with no separator, followed by the
		// secret.
		for (byte b : MessageDigest.getInstance("MD5").digest(("api_key=YOUR_API_KEYemail=anna.berg@example.com"
				+ "method=facebook.auth.loginpassword=a&bv=1.0YOUR_API_SECRET").getBytes("UTF-8"))) {
			// Two lowercase hex digits per byte, matching the form of the sent signature.
			expected.append(String.format("%02x", b));
		}
		assertEquals(expected.toString(), sig);
	}

	@Test
	public void facebookErrorCodesMapToWrongCredentialsServiceAndOtherErrors() {
		String[] codes = {"4", "5", "102", "200", "400", "401", "2", "3", "8", "13", "100", "101", "103", "104", "120", "121", "221",
				"324", "325", "1", "999", "abc"};
		// Each code maps to the value at the same position, so both arrays must stay the same
		// length; unknown and non-numeric codes give 12.
		int[] mapped = {5, 5, 5, 5, 5, 5, 6, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 12, 12, 12};
		for (int i = 0; i < codes.length; i++) {
			// The code is the failure message, so a failing case names itself.
			assertEquals(codes[i], mapped[i], FacebookErrors.getWebAlbumErrorCode(codes[i]));
		}
	}

	@Test
	public void parsersTakeEachValueFromItsPath() throws Exception {
		SignInParser login = new SignInParser();
		// The whitespace between elements reaches the parser as text of the parent path, so each
		// value must be picked by its full path; "S&amp;C" arrives decoded as "S&C".
		login.parse(new ByteArrayInputStream(("<?xml version=\"1.0\"?>\n<auth_login_response>\n  <session_key>SK1</session_key>\n"
				+ "  <uid>42</uid>\n  <secret>S&amp;C</secret>\n</auth_login_response>").getBytes("UTF-8")));
		assertEquals("SK1", login.getSessionValue());
		assertEquals("42", login.getUidValue());
		assertEquals("S&C", login.getSecretValue());
		// With no error element the code reads as an empty string, not null.
		assertEquals("", login.getErrorCode());

		SignInParser failed = new SignInParser();
		failed.parse(new ByteArrayInputStream(
				"<error_response><error_code>401</error_code><uid>7</uid></error_response>".getBytes("UTF-8")));
		assertEquals("401", failed.getErrorCode());
		assertNull(failed.getUidValue());

		UserInfoParser info = new UserInfoParser();
		info.parse(new ByteArrayInputStream(("<users_getinfo_response><user><uid>42</uid><name>Anna Berg</name>"
				+ "<first_name>Anna</first_name><locale>en_US</locale></user></users_getinfo_response>").getBytes("UTF-8")));
		assertEquals("Anna Berg", info.getUserName());
		assertEquals("Anna", info.getNickName());
		assertEquals("en_US", info.getLocale());
		// getOwnerData looks up the user by uid and returns an array read at NICKNAME_INDEX.
		assertEquals("Anna", info.getOwnerData("42")[UserInfoParser.NICKNAME_INDEX]);
	}
}
