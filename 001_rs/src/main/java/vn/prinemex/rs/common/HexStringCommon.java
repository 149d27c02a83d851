package vn.prinemex.rs.common;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class HexStringCommon {

	/**
	 * Turns a distinguished name in OpenSSL's one-line form, where non-ASCII bytes stand as \xHH, back into UTF-8 text.
	 */
	public static String decodeHexDn(String dn) {
		if (dn == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < dn.length(); i++) {
			// Needs both hex digits to be present. A short "\x" at the end is copied as text, and
			// non-hex digits throw NumberFormatException.
			if (dn.startsWith("\\x", i) && i + 4 <= dn.length()) {
				bytes.write(Integer.parseInt(dn.substring(i + 2, i + 4), 16));
				// With the loop's i++, this skips all four characters. For example, "\xC3\xA1"
				// gives bytes C3 A1, which decode to "á".
				i += 3;
			} else {
				byte[] ch = String.valueOf(dn.charAt(i)).getBytes(StandardCharsets.UTF_8);
				bytes.write(ch, 0, ch.length);
			}
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
