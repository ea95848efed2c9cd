/*
 * Escapes a string to ASCII: characters up to 127 pass through unchanged, and the others become
 * backslash-u hex escapes of their code point, with a surrogate pair first combined into one code
 * point.
 */
package unnamed;

public final class UnicodeEscaper {
	private static StringBuffer pendingSurrogates = new StringBuffer(2);

	public static String escape(String string) {
		StringBuffer sb = new StringBuffer();
		char[] hex = string.toCharArray();
		for (int i = 0; i < hex.length; i++) {
			if (hex[i] <= 127) {
				sb.append(hex[i]);
			} else {
				int codePoint = Integer.MIN_VALUE;
				if ((isLowSurrogate(hex[i])) || (isHighSurrogate(hex[i]))) {
					pendingSurrogates.append(hex[i]);
					codePoint = Integer.MIN_VALUE;
				} else {
					codePoint = hex[i];
				}
				// Once both halves are buffered they form one code point; for example, D83D then
				// DE00 gives (0x3D << 10) + 0x200 + 0x10000 = 0x1F600.
				if (pendingSurrogates.length() == 2) {
					codePoint = toCodePoint(pendingSurrogates.charAt(0), pendingSurrogates.charAt(1));
					pendingSurrogates.setLength(0);
				}
				// Nothing is appended while one surrogate half is waiting.
				if (pendingSurrogates.length() == 0) {
					sb.append(toUnicodeEscape(codePoint));
				}
			}
		}
		return sb.toString();
	}

	private static String toUnicodeEscape(int codePoint) {
		StringBuffer sb = new StringBuffer(10);
		sb.append(Integer.toHexString(codePoint));
		// Pads to at least four lowercase hex digits, so 0xE9 becomes 00e9, while supplementary
		// code points keep five or six digits.
		while (sb.length() < 4) {
			sb.insert(0, '0');
		}
		sb.insert(0, "\\u");

		return sb.toString();
	}

	private static boolean isHighSurrogate(char c) {
		return (c >= '\ud800' && c <= '\udbff');
	}

	private static boolean isLowSurrogate(char c) {
		return (c >= '\udc00' && c <= '\udfff');
	}

	private static int toCodePoint(char high, char low) {
		return ((high - '\ud800') << 10) + (low - '\udc00') + 0x10000;
	}
}
