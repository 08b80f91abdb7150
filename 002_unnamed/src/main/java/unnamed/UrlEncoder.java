package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Form encoding of a whole request string. Letters, digits, "-_.*", and the separators "=" and
 * "&amp;" stay as they are, a space becomes "+", and every other byte of the charset becomes %XX.
 */
public final class UrlEncoder {
	public static String encode(String s, String charset) throws UnsupportedEncodingException {
		byte[] bytes = s.getBytes(charset);
		StringBuffer sb = new StringBuffer(bytes.length * 3);
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| "-_.*=&".indexOf(b) >= 0) {
				sb.append((char) b);
			} else if (b == ' ') {
				sb.append('+');
			} else {
				sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
			}
		}
		return sb.toString();
	}
}
