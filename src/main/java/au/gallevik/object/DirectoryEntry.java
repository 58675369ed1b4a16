package au.gallevik.object;

/** 
 * Represents a file within a Directory object.
 */
public class DirectoryEntry {

	/** The next DirectoryEntry in this directory, or null if none exists. */
	private DirectoryEntry next = null;
		
	/** The name of the file. */
	private String fileName = "";

	/** The object name of this file's primary object. */
	private String objectName = "";
	
	/** The type of this file's primary object. */	
	private char objectType;

	/** The object that this file represents, or null if not populated. */
	private Base object = null;

	/** 
	 * Constructs a new DirectoryEntry object (empty).
	 */	
	public DirectoryEntry() {
	}		
	
	/** 
	 * Constructs a new DirectoryEntry object with the specifed details.
	 *
	 * @param newObjectType the char representing the type (use lookUpType() if you want to translate this to friendly English)
	 * @param newFileName the name of the file
	 * @param newObjectName the object name of the entry's primary object
	 * @param newNext the next DirectoryEntry in this directory
	 */	
	public DirectoryEntry(char newObjectType, String newFileName, String newObjectName, DirectoryEntry newNext) {
		// Unlike setObjectType, the type is stored without a range check.
		objectType = newObjectType;
		fileName = newFileName;
		objectName = newObjectName;
		next = newNext;		
	}							

	/**
	 * Displays the file entry as a String.
	 * @return the object as a String
	 */ 		
	public String toString(){
		// An entry missing either name displays as an empty string.
		if ("".equals(fileName) || "".equals(objectName)) {	
			return "";
		}
		else{
			// The output has three lines: object name, type in English, then file name.
			return objectName + " \n" + lookUpType(objectType) + " \n" + fileName;			
		}
	}


	/**
	 * Indicates whether this entry is a directory.
	 * @return true if the entry's type is 'A' (Directory)
	 */ 
	public boolean isDirectory() {
		// 'A' is the Directory case in lookUpType.
		return (objectType == 'A');
	}
	
	/** 
	 * Populate the Directory Entry with a file's first object's data. 
	 * @param fileContents	an byte[] to extract the object data from (including file header)
	 */
	public void populate(byte[] fileContents) {
		
		// determine if it's a valid object
		object = Factory.getClassForType(fileContents);
		
		// populate the object if necessary
		if (object != null) {
			// The decode result is not checked, so a non-null object is kept whether or not
			// decoding succeeded.
			object.decodeFromFile(fileContents);
		}
	}

	/**
	 * Returns the first file's object in this entry, if enough of it was given in
	 * the populate() method.
	 *
	 * @return the file's object, or null if this file hasn't been populated (yet)
	 */ 		
	public Base getObject() {
		return object;
	}

	/**
	 * Returns the next DirectoryEntry in the directory, or null if no more exist.
	 * @return the next DirectoryEntry in the directory (or null)
	 */ 		
	public DirectoryEntry getNext() {
		return next;
	}

	/** 
	 * Sets the next DirectoryEntry in the directory.
	 * @param newNext the next DirectoryEntry in the directory
	 */
	public void setNext(DirectoryEntry newNext) {
		next = newNext;
	}

	/**
	 * Returns the name of the file.
	 * @return the name of the file
	 */ 		
	public String getFileName() {
		return fileName;
	}

	/** 
	 * Sets the file's name.
	 * @param newFileName the new name for the file
	 */
	public void setFileName(String newFileName) {
		fileName = newFileName;	
	}

	/**
	 * Returns the object name of the entry's primary object
	 * @return the object name
	 */ 		
	public String getObjectName() {
		return objectName;
	}

	/** 
	 * Sets the object name of the primary command that this file represents
	 * @param newObjectName the new objectName
	 */
	public void setObjectName(String newObjectName) {
		objectName = newObjectName;	
	}
			
	/**
	 * Returns the objectType of this file's primary object in English
	 * @return the name of the type
	 */ 		
	public String getObjectType() {
		return lookUpType(objectType);
	}
	
	/**
	 * Returns the objectType of this file's primary object in character form
	 * @return the char representing this file's object's type
	 */ 		
	public char getObjectTypeChar() {
		return objectType;
	}	
	
	/** 
	 * Sets the objectType of this file's primary object.
	 * Types outside 'A' to 'K' are ignored.
	 * @param newObjectType the new objectType 
	 */
	public void setObjectType(char newObjectType) {
		// 65 to 75 is 'A' to 'K', the range that lookUpType names.
		if (newObjectType >= 65 && newObjectType <= 75){
			objectType = newObjectType;	
		}	
	}

	/** 
	 * Sets the object represented by this entry.
	 * 
	 * @param newObject the object
	 */
	public void setObject(Base newObject) {
		object = newObject;	
	}	
	
	/**
	 * Returns the the type of this file's object in English as a String.
	 * @return the English objectType of an item (for displaying)
	 */
	public static String lookUpType(char type){
		// Cases 65 to 75 are the letters 'A' to 'K'.
		switch(type){
			case 65:
				return "Directory";
			case 66:
				return "Aplet";
			case 67:
				return "Note";
			case 68:
				return "Program";
			case 69:
				return "Variable";
			case 70:
				return "List";
			case 71:
				return "Matrix";
			case 72:
				return "Library";
			case 73:
				return "Target List";
			case 74:
				return "Vector";
			case 75:
				return "Wildcard";

			default:
				return "Unknown type - check file.";
		}
	}

	/**
	 * Returns a byte[] containing this entry in its file format.
	 * @return byte[] of the entry
	 */
	public byte[] toFileFormat() {
		// Example: type 'D', file "PROG", object "P" gives "D 4 PROG1 P". Nothing separates the
		// file name from the next length, so a reader must use the length to find the end of the
		// name.
		String unicodeForFile = objectType + " ";
		unicodeForFile += fileName.length() + " ";
		unicodeForFile += fileName;
		unicodeForFile += objectName.length() + " ";
		unicodeForFile += objectName;
		
		// The lengths count characters before conversion, which is why Directory advances by the
		// bytes it actually reads.
		return HPCharSet.unicodeToAscii(unicodeForFile);
	}
}
