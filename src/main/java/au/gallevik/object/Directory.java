package au.gallevik.object;

/**
 * Represents a directory of files in-memory.
 */
public class Directory extends Base {

	/**
	 * The first entry in the directory.
	 */
	private DirectoryEntry firstEntry = null;
	
	/** 
	 * Constructs a new Directory object.
	 */	
	public Directory() {
		// The default calculator is 38, the one value getFriendlyName reports as "38".
		this(38);
	}
	
	/** 
	 * Constructs a new Directory object that can be viewed on the specified calculator.
	 * <p>
	 * Directories can only be viewed on the calculator where they were created, or 
	 * newer ones, so older objects must be converted to this type before they can be viewed.
	 *
	 * @param newCalculator	an integer representing the calculator (38 or 39)
	 */	
	public Directory(int newCalculator) {
		super(newCalculator);
		// This is set after super() so that this value is the one in effect for the object.
		fileType = "AscA";
	}
	
	/**
	 * Creates a byte[] representing this object in file format.
	 * @return the object as a byte[] in file format
	 */		
	public byte[] encodeForFile() {
		
		// The header comes from Base and always goes first. The entries follow it with no
		// separator, because each entry carries its own lengths.
		byte[] asciiHeader = super.encodeForFile();
		byte[] asciiContents = new byte[0];
		byte[] tempContents = new byte[0];
		
		DirectoryEntry nextEntry = firstEntry;		
		// for each entry in the list:
		while (nextEntry != null) {
			// get binary representation
			byte[] entryContents = nextEntry.toFileFormat();
			// append this to any already generated
			tempContents = new byte[asciiContents.length + entryContents.length];
			// Each pass rebuilds the buffer with this entry's bytes at the end, so the output
			// keeps list order.
			System.arraycopy(asciiContents, 0, tempContents, 0, asciiContents.length);
			System.arraycopy(entryContents, 0, tempContents, asciiContents.length, entryContents.length);
			asciiContents = tempContents;
			// move on to the next entry
			nextEntry = nextEntry.getNext();
		}		
	
		// combine header with contents, and return
		byte[] encodedFile = new byte[asciiHeader.length + asciiContents.length];
	
		// An empty directory encodes to the header alone.
		System.arraycopy(asciiHeader, 0, encodedFile, 0, asciiHeader.length);
		System.arraycopy(asciiContents, 0, encodedFile, asciiHeader.length, asciiContents.length);
	
		return encodedFile;
	}		
	
	/** 
	 * Sets the calculator.  
	 * <p>This is only possible if the directory is empty.
	 *
	 * @param newCalculator	an integer representing the calculator (38 or 39)
	 * @throws BadConversionException if the directory isn't empty
	 * @throws IllegalArgumentException if the argument isn't 38 or 39
	 */	
	public void setCalculator(int newCalculator) throws BadConversionException, IllegalArgumentException {
		// Only a directory with no entries at all can change calculator. A directory holding just
		// [UP] still counts as non-empty here.
		if (firstEntry == null) {
			super.setCalculator(newCalculator);
		}
		else {
			throw new BadConversionException("Cannot convert non-empty directory.");
		}
	}		
	
	/**
	 * Returns a user-friendly name for this object.  This is used in the title bar of the object's window.
	 * 
	 * @return the name
	 */ 
	public String getFriendlyName() {
		// Any value other than 38 is shown as 39/40.
		return "HP" + (calculator == 38? "38" : "39/40") + "G Directory";
	}
	
	/**
	 * Decodes from a byte[] which is in the Storage File format representation of this object.
	 * @param fileContents the byte array
	 * @return true if the contents could be decoded
	 */ 
	public boolean decodeFromFile(byte[] fileContents) {
		int bufferPosition = 0;

		int count = 0;

		// check for a valid file format, and pull-out contents
		if (super.decodeFromFile(fileContents)) {
						
			// contentsOffset is set by super.decodeFromFile, so it is only valid after that call
			// succeeds.
			bufferPosition = contentsOffset;
			
			// Each entry looks like toFileFormat's output, for example "D 4 PROG1 P": a type
			// letter, the file name length, the name, then the object name length and that name.
			// Entries are added to any already in the list, not replacing them.
			while(bufferPosition < fileContents.length) {				
				try {				
					// read object type - skipping anything that isn't a type letter				
					char objectType;				
					// Bytes outside 'A' to 'K' (65 to 75) are skipped until a type letter appears.
					do {					
						objectType = (char)fileContents[bufferPosition++];				
					} while (objectType < 65 || objectType > 75);					
					
					// read the length of the fileName - skipping leading non-digits
					while (fileContents[bufferPosition] < 48 || fileContents[bufferPosition] > 57) {
						bufferPosition++;
					}
					count = 0;
					do {
						// Digits build the number left to right, so "12" gives 1 and then 12.
						// Reading stops at the first non-digit.
						count = (count * 10) + (fileContents[bufferPosition++] - 48);
					} while (fileContents[bufferPosition] >= 48 && fileContents[bufferPosition] <= 57);
					// skip whitespace before value
					while ((char)fileContents[bufferPosition] <= 32) {
						bufferPosition++;
					}				
					// read fileName
					String fileName = HPCharSet.ascToUnicode(HPCharSet.getAsciiCharacters(fileContents, bufferPosition, count));
					// The position moves by the number of bytes actually taken for the name, not
					// by the character count, so the next length is read from the right place.
					count = HPCharSet.getAsciiCharacters(fileContents, bufferPosition, count).length;
					bufferPosition += count;
					
					// read the length of the object name - skipping leading non-digits			
					while (fileContents[bufferPosition] < 48 || fileContents[bufferPosition] > 57) {
						bufferPosition++;
					}
					count = 0;
					do {
						count = (count * 10) + (fileContents[bufferPosition++] - 48);
					} while (fileContents[bufferPosition] >= 48 && fileContents[bufferPosition] <= 57);
					// skip whitespace before value
					while ((char)fileContents[bufferPosition] <= 32) {
						bufferPosition++;
					}				
					// read objectName
					String objectName = HPCharSet.ascToUnicode(HPCharSet.getAsciiCharacters(fileContents, bufferPosition, count));
					// The same byte-length advance as for the file name.
					count = HPCharSet.getAsciiCharacters(fileContents, bufferPosition, count).length;
					bufferPosition += count;
					
					// add a directory entry representing this object:
					DirectoryEntry entry = new DirectoryEntry(objectType, fileName, objectName, null);
					
					
					// This keeps file order. Each append walks the whole list.
					if (firstEntry == null) {
						firstEntry = entry;
					}
					else {
						DirectoryEntry nextEntry = firstEntry;
						while (nextEntry.getNext() != null) {
							nextEntry = nextEntry.getNext();
						}
						nextEntry.setNext(entry);
					}
				} 
				catch (ArrayIndexOutOfBoundsException aiobe) {
					// The index only goes out of range at or past the end of the array, so this
					// also ends the loop. Entries read before this point are kept.
					System.out.println("Invalid directory entry!");
				}
			}
			// The result is true even if the last entry was cut short.
			return true;
		}
		else {
			return false;
		}
	}		
	
	/**
	 * Displays the object as a String.
	 * @return the object as a String
	 */ 	
	public String toString() {
		String result = "Directory:";
		
		// run through list of entries, appending each to the result String:
		DirectoryEntry entry = firstEntry;
		while (entry != null) {
			// An entry with an empty name still adds a newline followed by nothing.
			result = result + "\n" + entry.toString();
			entry = entry.getNext();
		}
		
		return result;
	}
	
	/**
	 * Returns the first entry in the directory. Good for iterating.
	 * @return the first DirectoryEntry in the directory, or null if the directory is empty
	 */ 		
	public DirectoryEntry getFirstEntry() {
		return firstEntry;
	}
	
	/**
	 * Sets the first entry in the directory.
	 * @param newDirectoryEntry the new first DirectoryEntry
	 */
	public void setFirstEntry(DirectoryEntry newDirectoryEntry) {
		// This replaces the whole chain, since the rest of the list hangs off this entry.
		firstEntry = newDirectoryEntry;
	}
	
	/**
	 * Returns the DirectoryEntry with the specified file.  It is recursively searched for.
	 * @param testFileName the name of the file to look for
	 * @return the entry, or null if no such file exists
	 */ 		
	public DirectoryEntry getFileInDirectory(String testFileName) {
		// The search is depth-first. An entry's own name is checked before its subdirectory, and
		// the first match wins. The search only descends into directory entries whose object is
		// populated, and it casts that object to Directory.
		DirectoryEntry nextEntry = firstEntry;
		DirectoryEntry testEntry = null;
		while (nextEntry != null) {
			if (nextEntry.getFileName().equals(testFileName)) {
				return nextEntry;
			}
			else if (nextEntry.isDirectory() && nextEntry.getObject() != null) {
				testEntry = ((Directory)nextEntry.getObject()).getFileInDirectory(testFileName);
				if (testEntry != null) {
					return testEntry;
				}
			}
			nextEntry = nextEntry.getNext();			
		}
		return null;
	}
	
	/**
	 * Returns true if this directory contains any subdirectories (that aren't 
	 * the UP directory)
	 * @return true if this Directory has any subdirectories, false otherwise
	 */
	public boolean hasSubdirectories() {
		// check the list
		DirectoryEntry nextEntry = firstEntry;
		while (nextEntry != null) {
			// [UP] is recognised by its object name only.
			if (nextEntry.isDirectory() && !nextEntry.getObjectName().equals("[UP]")) {
				return true;
			}
			nextEntry = nextEntry.getNext();
		}
		return false;
	}

	/**
	 * Adds the specified file to this directory (or its subdirectories)
	 * @param newObjectType the objectType of the file
	 * @param newFileName the name of the file
	 * @param newObjectName	the name of the object within the file
	 */ 		
	public void addEntry(char newObjectType, String newFileName, String newObjectName){
		// create the new entry
		DirectoryEntry newEntry = new DirectoryEntry(newObjectType, newFileName, newObjectName, null);
		if (firstEntry == null) {
			firstEntry = newEntry;
		}
		else {
			// The lookup is recursive, so a name found in a subdirectory is updated there instead
			// of being added here. The empty-list case above skips the lookup.
			DirectoryEntry nextEntry;
			// see if this fileName is in this directory (ie overwrite, instead of adding to the end)
			if ((nextEntry = getFileInDirectory(newFileName)) == null) {	// ie if it's NOT in this directory
				// nextEntry must be at the end of the list
				nextEntry = firstEntry;
				while (nextEntry.getNext() != null) {
					nextEntry = nextEntry.getNext();
				}
				nextEntry.setNext(newEntry);
			}
			else {
				// if it's in this directory 
				nextEntry.setObjectType(newObjectType);
				// The name matched by equals, so this leaves it unchanged.
				nextEntry.setFileName(newFileName);
				nextEntry.setObjectName(newObjectName);
			}
		}
	}  
	
	/**
	 * Deletes the file from this directory.
	 * @param delFileName the file to check for
	 */ 		
	public void deleteEntry(String delFileName) {
		DirectoryEntry nextEntry = null;
		DirectoryEntry entryBefore = null;
		
		// check for an empty list 
		if (isEmpty()) {
			return;
		}
		
		// try and find the entry
		nextEntry = firstEntry;
		// Only this level is searched, unlike addEntry, and only the first match is removed. A
		// missing name leaves the list unchanged.
		while (nextEntry != null && !nextEntry.getFileName().equals(delFileName)) {		
			entryBefore = nextEntry;
			nextEntry = nextEntry.getNext();
		}
		
		if (nextEntry != null) {
			// special case for deleting the first entry
			if (entryBefore == null) {
				firstEntry = nextEntry.getNext();
			}
			else {
				entryBefore.setNext(nextEntry.getNext());
			}
		}
	}	
	
	/**
	 * Checks to see whether this directory is empty.
	 * @return true if the directory is empty (contains no entries) 
	 */ 	
	public boolean isEmpty() {
		return (firstEntry == null);
	} 
	
	/**
	 * Checks to see whether this directory is empty.
	 * @return true if the directory is empty (contains no entries) (not counting the [UP])
	 */ 
	public boolean isEmptyIgnoreUp() {
		// [UP] is ignored only when it is the sole entry.
		return (firstEntry == null || 
				(firstEntry != null && firstEntry.getNext() == null && firstEntry.isDirectory() && firstEntry.getObjectName().equals("[UP]")));
	}	
}
