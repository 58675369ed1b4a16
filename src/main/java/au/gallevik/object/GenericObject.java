package au.gallevik.object;

import java.util.Arrays;

/**
 * Represents an object of any type but a directory (aplet, note, program...), keeping the bytes
 * after its title so that it is written back unchanged.
 */
public class GenericObject extends Base {

	/** The bytes after the title. */
	private byte[] contents = new byte[0];

	/**
	 * Constructs a new object of the specified type.
	 * @param newCalculator the calculator, 38 or 39
	 * @param newObjectType the type letter, 'B' to 'K'
	 */
	public GenericObject(int newCalculator, char newObjectType) {
		super(newCalculator);
		fileType = "Asc" + newObjectType;
	}

	/**
	 * Creates a byte[] representing this object in file format.
	 * @return the object as a byte[] in file format
	 */
	public byte[] encodeForFile() {
		byte[] asciiHeader = super.encodeForFile();
		byte[] encodedFile = Arrays.copyOf(asciiHeader, asciiHeader.length + contents.length);
		System.arraycopy(contents, 0, encodedFile, asciiHeader.length, contents.length);
		return encodedFile;
	}

	/**
	 * Decodes from a byte[] in file format, keeping the bytes after the title.
	 * @param fileContents the byte array
	 * @return true if the contents could be decoded
	 */
	public boolean decodeFromFile(byte[] fileContents) {
		if (super.decodeFromFile(fileContents)) {
			contents = Arrays.copyOfRange(fileContents, contentsOffset, fileContents.length);
			return true;
		}
		return false;
	}
}
