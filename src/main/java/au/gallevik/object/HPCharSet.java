package au.gallevik.object;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Converts text between Unicode and the ASCII of the calculator files.
 * A calculator character that ASCII lacks, and the backslash itself, is written as a backslash
 * escape, which counts as one character.
 * All methods are static, so the constructor is hidden.
 */
public class HPCharSet {

	/** The characters that are escaped, in the order of ESCAPES. */
	private static final String UNICODE = "→≤≥≠πΣ√∞\\";

	/** The escape for each character of UNICODE. */
	private static final String[] ESCAPES = {"\\->", "\\<=", "\\>=", "\\=/", "\\pi", "\\GS", "\\v/", "\\oo", "\\\\"};

	/**
	 * Hide the constructor.
	 */
	private HPCharSet() {
	}

	/**
	 * Converts Unicode text to the bytes of a calculator file.
	 * @param text the text
	 * @return the ASCII bytes, with escapes
	 */
	public static byte[] unicodeToAscii(String text) {
		StringBuilder ascii = new StringBuilder();
		for (char character : text.toCharArray()) {
			int index = UNICODE.indexOf(character);
			ascii.append((index >= 0) ? ESCAPES[index] : String.valueOf(character));
		}
		return ascii.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Converts the bytes of a calculator file to Unicode text.
	 * @param bytes the ASCII bytes, with escapes
	 * @return the text
	 */
	public static String ascToUnicode(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		int position = 0;
		while (position < bytes.length) {
			int index = escapeAt(bytes, position);
			text.append((index >= 0) ? UNICODE.charAt(index) : (char) (bytes[position] & 0xFF));
			position += (index >= 0) ? ESCAPES[index].length() : 1;
		}
		return text.toString();
	}

	/**
	 * Returns the bytes that make up a number of characters, an escape counting as one.
	 * The result is shorter where the array ends first.
	 * @param bytes the ASCII bytes
	 * @param start the position of the first character
	 * @param count the number of characters
	 * @return the bytes of those characters
	 */
	public static byte[] getAsciiCharacters(byte[] bytes, int start, int count) {
		int end = start;
		for (int i = 0; i < count && end < bytes.length; i++) {
			int index = escapeAt(bytes, end);
			end += (index >= 0) ? ESCAPES[index].length() : 1;
		}
		return Arrays.copyOfRange(bytes, start, Math.min(end, bytes.length));
	}

	/**
	 * Finds the escape that starts at a position.
	 * @param bytes the ASCII bytes
	 * @param position the position to look at
	 * @return the index into ESCAPES, or -1 if no escape starts there
	 */
	private static int escapeAt(byte[] bytes, int position) {
		String rest = new String(bytes, position, Math.min(3, bytes.length - position), StandardCharsets.ISO_8859_1);
		for (int index = 0; index < ESCAPES.length; index++) {
			if (rest.startsWith(ESCAPES[index])) {
				return index;
			}
		}
		return -1;
	}
}
