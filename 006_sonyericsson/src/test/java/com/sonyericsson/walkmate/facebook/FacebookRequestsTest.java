package com.sonyericsson.walkmate.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.security.MessageDigest;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sonyericsson.walkmate.facebook.utils.RMSAuth;
import com.sonyericsson.walkmate.facebook.utils.SignInParser;
import com.sonyericsson.walkmate.facebook.utils.UserInfoParser;

import emulator.Emulator;

public class FacebookRequestsTest {
	@BeforeClass
	public static void start() throws Exception {
		// The record stores of RMSAuth come from the emulator.
		Emulator.start("com.sonyericsson.walkmate.WalkMate", "src/main/jad/WalkMate.jad", "--rms", "memory");
	}

	@Test
	public void signInIsSignedWithTheMd5OfTheSortedDecodedPairsAndTheSecret() throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new SignInRequest(new SignInParser(), "anna.berg@example.com", "a&amp;b").writeBody(body);
		String sent = body.toString("UTF-8");
		String sig = sent.substring(sent.indexOf("&sig=") + 5);
		StringBuffer expected = new StringBuffer();
		for (byte b : MessageDigest.getInstance("MD5").digest(("api_key=YOUR_API_KEYemail=anna.berg@example.com"
				+ "method=facebook.auth.loginpassword=a&bv=1.0YOUR_API_SECRET").getBytes("UTF-8"))) {
			expected.append(String.format("%02x", b));
		}
		assertEquals(expected.toString(), sig);
	}

	@Test
	public void facebookErrorCodesMapToWrongCredentialsServiceAndOtherErrors() {
		String[] codes = {"4", "5", "102", "200", "400", "401", "2", "3", "8", "13", "100", "101", "103", "104", "120", "121", "221",
				"324", "325", "1", "999", "abc"};
		int[] mapped = {5, 5, 5, 5, 5, 5, 6, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 12, 12, 12};
		for (int i = 0; i < codes.length; i++) {
			assertEquals(codes[i], mapped[i], FacebookErrors.getWebAlbumErrorCode(codes[i]));
		}
	}

	@Test
	public void parsersTakeEachValueFromItsPath() throws Exception {
		SignInParser login = new SignInParser();
		login.parse(new ByteArrayInputStream(("<?xml version=\"1.0\"?>\n<auth_login_response>\n  <session_key>SK1</session_key>\n"
				+ "  <uid>42</uid>\n  <secret>S&amp;C</secret>\n</auth_login_response>").getBytes("UTF-8")));
		assertEquals("SK1", login.getSessionValue());
		assertEquals("42", login.getUidValue());
		assertEquals("S&C", login.getSecretValue());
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
		assertEquals("Anna", info.getOwnerData("42")[UserInfoParser.NICKNAME_INDEX]);
	}

	@Test
	public void userRecordHoldsTheNineFieldsInOrderInAtMost255Bytes() throws Exception {
		RMSAuth auth = RMSAuth.getRMSAuth();
		auth.setSessionKey("SK");
		auth.setSecret("SEC");
		auth.setUid("42");
		auth.setLocale("en_US");
		auth.setSubscriberNumber("+4670");
		auth.setConnectivityStatus("ALWAYS");
		auth.setUserEmail("a@b.c");
		auth.setNick("Anna");
		// Nine two-byte lengths and the other eight texts (2+3+4+2+5+5+6+5) leave 255 - 50 = 205 bytes for the name.
		String name = new String(new char[205]).replace('\0', 'n');
		auth.setName(name);

		RecordStore store = RecordStore.openRecordStore("UserInfo", false);
		byte[] record = store.getRecord(1);
		assertEquals(255, record.length);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
		String[] fields = {"SK", "SEC", name, "Anna", "42", "en_US", "+4670", "ALWAYS", "a@b.c"};
		for (String field : fields) {
			assertEquals(field, in.readUTF());
		}
		assertEquals(name, auth.getName());

		auth.setName(name + "n");
		try {
			auth.getName();
			throw new AssertionError("a record of 256 bytes does not fit the 255-byte buffer");
		} catch (ArrayIndexOutOfBoundsException expected) {
			// the record outgrew the buffer that read() copies it into
		}
		auth.delete();
	}
}
