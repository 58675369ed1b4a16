package au.gallevik.fio;

import au.gallevik.object.Base;
import au.gallevik.object.Directory;
import au.gallevik.object.Factory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utilities for dealing with HP calculator files.
 * All methods are static, so we hide the constructor.
 */
public class FileUtil {
	
	/**
	 * Hide our constructor.
	 */
	private FileUtil() {
	}
	
	/**
	 * Tries to decide if a file is an HP file or not.
	 * @param testFile The file to use.
	 * @return Whether or not it's an HP file.
	 */
	public static boolean isHPFile(File testFile) throws IOException {
		BufferedInputStream inFile = null;
		byte[] fileContents = null;
		
		inFile = new BufferedInputStream(new FileInputStream(testFile));
		try {
			// The buffer is sized by available() and filled in one read; the header check sees only
			// those bytes.
			fileContents = new byte[inFile.available()];
			inFile.read(fileContents);
		} finally {
			inFile.close();
		}
		
		return Factory.verifyHeader(fileContents);
	}
	
	/**
	 * Opens an HP file.
	 * @param fileToOpen The file to open.
	 * @return The object, or <code>null</code> if it is not an HP file.
	 */
	public static Base openFile(File fileToOpen) throws IOException {
		BufferedInputStream inFile = null;
		byte[] fileContents = null;
		
		// A non-HP file gives null rather than an exception, so callers must test the result.
		if(isHPFile(fileToOpen)) {
			inFile = new BufferedInputStream(new FileInputStream(fileToOpen));
			try {
				fileContents = new byte[inFile.available()];
				inFile.read(fileContents);
			} finally {
				inFile.close();
			}

			Base obj = Factory.getClassForType(fileContents);
			obj.decodeFromFile(fileContents);
			// The name read from disk is kept so the object can be saved back to the same file.
			obj.setRealFileName(fileToOpen.getName());
			
			return obj;
		} else {
			return null;
		}
	}
	
	/**
	 * Saves a file.
	 * @param objectToSave The object to save.
	 * @param fileToSave The file to save to.  It will be overwritten if it already exists.
	 * @param updateDirectory Whether to also update a DIR file.
	 * @return Whether it worked or not.
	 */
	public static boolean saveFile(Base objectToSave, File fileToSave, boolean updateDirectory) throws IOException {
		BufferedOutputStream outFile = null;
		
		outFile = new BufferedOutputStream(new FileOutputStream(fileToSave));
		try {
			outFile.write(objectToSave.encodeForFile());
		} finally {
			outFile.close();
		}
		
		// Should we update the directory?
		return (updateDirectory && (! (objectToSave instanceof Directory))) ? DirUtil.updateDirectoryForFile(fileToSave, objectToSave) : true;
	}
	
	/**
	 * Pads a string to a particular length.
	 * @param starter The string to start with.
	 * @param padder The character to use for padding.
	 * @param length The length to pad to.
	 * @param atStart Whether to pad before (<code>true</code>) or after (<code>false</code>) the string.
	 * @return The padded string.
	 */
	public static String padString(String starter, char padder, int length, boolean atStart) {
		String result = starter;
		
		// A string already at or past length is returned unchanged, never cut. For example, ("7",
		// '0', 3, true) gives "007".
		while(result.length() < length) {
			if(atStart) {
				result = padder +result;
			} else {
				result = result + padder;
			}
		}
		
		return result;
	}
	
	/**
	 * Gets the first integer available for a file, so we can save it.
	 * @param pathPlusPrefix The path plus prefix (i.e. <code>D:\\foo\\bar</code>).
	 * @return The name of the next file to save.
	 */
	public static String getFirstAvailableIntegerForFile(File pathPlusPrefix) {
		int currentNum = 0;
		
		// Tries prefix000, prefix001 and so on, and returns the first name not on disk. If
		// HP38DIR.000 and HP38DIR.001 exist, the prefix HP38DIR. gives HP38DIR.002. Past 999 the
		// number grows to four digits.
		while(new File(pathPlusPrefix.getParentFile(), pathPlusPrefix.getName() + padString(Integer.toString(currentNum), '0', 3, true)).exists()) {
			currentNum++;
		}
		
		return pathPlusPrefix.getName() + padString(Integer.toString(currentNum), '0', 3, true);
	}
	
	/**
	 * Opens an HP file from the JAR archive.
	 * @param file JAR resource path to open.
	 * @return The decoded object.
	 */
	protected static Base openFileFromJAR(String file) throws IOException {
		BufferedInputStream inFile = null;
		byte[] fileContents = new byte[16384];
		int byteRead = 0;
		int bufferLength = 0;
		
		inFile = new BufferedInputStream(FileUtil.class.getClassLoader().getResourceAsStream(file));
		
		do {
			byteRead = inFile.read();
			
			if(byteRead != -1) {
				fileContents[bufferLength++] = (byte) byteRead;
				
				// A full buffer doubles in size, 16384 to 32768 and so on, so a resource of any
				// length fits.
				if(bufferLength == fileContents.length) {
					byte[] resized = new byte[2 * fileContents.length];
					System.arraycopy(fileContents, 0, resized, 0, fileContents.length);
					fileContents = resized;
				}
			}
		} while(byteRead != -1);
		
		// The result is trimmed to the bytes actually read, so the decoder does not see the unused
		// tail of the buffer.
		byte[] sized = new byte[bufferLength];
		System.arraycopy(fileContents, 0, sized, 0, bufferLength);
		
		inFile.close();

		Base obj = Factory.getClassForType(sized);
		obj.decodeFromFile(sized);
		// Only the part after the last '/' is kept, matching the bare file names stored in
		// directory entries.
		obj.setRealFileName(file.substring(file.lastIndexOf('/') + 1));
		
		return obj;		
	}
}
