package au.gallevik.object;

/**
 * Recognises HP files and makes the object class for their type.
 * All methods are static, so the constructor is hidden.
 */
public class Factory {

	/**
	 * Hide the constructor.
	 */
	private Factory() {
	}

	/**
	 * Checks whether the bytes start with an HP file header, such as "HP38AscA".
	 * @param fileContents the file's bytes
	 * @return true if the header is valid
	 */
	public static boolean verifyHeader(byte[] fileContents) {
		return fileContents.length >= 8 && new String(fileContents, 0, 8).matches("HP3[89]Asc[A-K]");
	}

	/**
	 * Creates an empty object of the type named in the header.
	 * @param fileContents the file's bytes
	 * @return a Directory for type 'A', a GenericObject for the other types, or null if the bytes are not an HP file
	 */
	public static Base getClassForType(byte[] fileContents) {
		if (!verifyHeader(fileContents)) {
			return null;
		}
		int calculator = (fileContents[3] == '8') ? 38 : 39;
		return (fileContents[7] == 'A') ? new Directory(calculator) : new GenericObject(calculator, (char) fileContents[7]);
	}
}
