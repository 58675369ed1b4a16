package au.gallevik.object;

/**
 * The parent of every calculator object that can be stored in a file.
 * <p>
 * A file starts with a header: "HP", the calculator (38 or 39), the file type ("Asc" and a
 * type letter from 'A' to 'K'), then the title written as a directory entry writes a name: a
 * space, its length in characters, a space and the title. The contents follow the title.
 */
public abstract class Base {

	/** The calculator this object is for, 38 or 39. */
	protected int calculator;

	/** The file type: "Asc" followed by the type letter. */
	protected String fileType;

	/** The position of the first byte after the title in the last decoded file. */
	protected int contentsOffset = 0;

	/** The title of this object. */
	private String title = "";

	/** The name of the file this object was read from, or null. */
	private String realFileName = null;

	/**
	 * Constructs a new object for the specified calculator.
	 * @param newCalculator the calculator, 38 or 39
	 */
	public Base(int newCalculator) {
		calculator = newCalculator;
	}

	/**
	 * Returns the calculator this object is for.
	 * @return 38 or 39
	 */
	public int getCalculator() {
		return calculator;
	}

	/**
	 * Sets the calculator.
	 * @param newCalculator the calculator, 38 or 39
	 * @throws BadConversionException if the object cannot be converted
	 * @throws IllegalArgumentException if the argument is neither 38 nor 39
	 */
	public void setCalculator(int newCalculator) throws BadConversionException, IllegalArgumentException {
		if (newCalculator != 38 && newCalculator != 39) {
			throw new IllegalArgumentException("Unsupported calculator: " + newCalculator);
		}
		calculator = newCalculator;
	}

	/**
	 * Returns the file type, whose fourth character is the type letter.
	 * @return the file type, such as "AscA"
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * Returns the title of this object.
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns the name of the file this object was read from.
	 * @return the file name, or null
	 */
	public String getRealFileName() {
		return realFileName;
	}

	/**
	 * Sets the name of the file this object was read from.
	 * @param newRealFileName the file name
	 */
	public void setRealFileName(String newRealFileName) {
		realFileName = newRealFileName;
	}

	/**
	 * Creates a byte[] holding the header of this object in file format.
	 * @return the header and title as a byte[]
	 */
	public byte[] encodeForFile() {
		return HPCharSet.unicodeToAscii("HP" + calculator + fileType + " " + title.length() + " " + title);
	}

	/**
	 * Decodes the header from a byte[] in file format, and sets contentsOffset to the first byte
	 * after the title.
	 * @param fileContents the byte array
	 * @return true if the contents are an HP file
	 */
	public boolean decodeFromFile(byte[] fileContents) {
		if (!Factory.verifyHeader(fileContents)) {
			return false;
		}
		calculator = (fileContents[2] - 48) * 10 + (fileContents[3] - 48);
		fileType = new String(fileContents, 4, 4);

		// The title length starts after the space that follows the header.
		int position = 9;
		int count = 0;
		while (position < fileContents.length && fileContents[position] >= 48 && fileContents[position] <= 57) {
			count = (count * 10) + (fileContents[position++] - 48);
		}
		// skip the space before the title
		position = Math.min(position + 1, fileContents.length);
		byte[] asciiTitle = HPCharSet.getAsciiCharacters(fileContents, position, count);
		title = HPCharSet.ascToUnicode(asciiTitle);
		contentsOffset = position + asciiTitle.length;
		return true;
	}
}
