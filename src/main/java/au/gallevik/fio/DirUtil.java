package au.gallevik.fio;

import au.gallevik.object.Base;
import au.gallevik.object.Directory;
import au.gallevik.object.DirectoryEntry;

import java.io.File;
import java.io.IOException;

/**
 * Collection of methods for dealing with the DIR directory files.
 * All methods are static so we hide the constructor.
 */
public class DirUtil {
	
	/**
	 * Hide our constructor.
	 */
	private DirUtil() {
	}
	
	/**
	 * This method runs through a directory and makes sure the real directory entries are up to date.
	 * @param dirPath The path to use.
	 * @param calculator The calculator to use.
	 * @return Whether or not the update worked.
	 */
	public static boolean updateDirectory(File dirPath, int calculator) throws IOException {
		// Nothing to update counts as success, so a folder with no directory files returns true.
		if(hasDirectory(dirPath, calculator)) {
			Directory expandedDir = getDirectory(dirPath, calculator);
			return updateDirectoryRecurse(dirPath, expandedDir.getRealFileName(), expandedDir);
		}
		
		return true;
	}
	
	/**
	 * This is the recursive helper method that allows directory updates to be as complex as they need to be for sub-directories.
	 * @param dirPath The base path to save to.
	 * @param fileName The output file name.
	 * @param currentDirectory The current position in the directory tree.
	 * @return Whether or not the update worked.
	 */
	private static boolean updateDirectoryRecurse(File dirPath, String fileName, Directory currentDirectory) throws IOException {
		DirectoryEntry previousEntry = null;
		DirectoryEntry currentEntry = currentDirectory.getFirstEntry();
		boolean changed = false;
		
		while(currentEntry != null) {
			File testFile = new File(dirPath, currentEntry.getFileName());
			
			// Does the file still exist?
			if(testFile.exists() && FileUtil.isHPFile(testFile)) {
				// An entry is kept only if its file exists and has a valid HP header; any other
				// entry is unlinked below.
				Base testObject = FileUtil.openFile(testFile);
				
				// Is the object type the same?
				if(testObject.getFileType().charAt(3) != currentEntry.getObjectTypeChar()) {
					// The fourth character of the object's file type is what an entry stores as
					// its type, so the two are compared and copied at that position.
					currentEntry.setObjectType(testObject.getFileType().charAt(3));
					changed = true;
				}
				
				// Now, is it a directory?  Then call ourselves with the new information.
				if(currentEntry.isDirectory()) {
					// An [UP] entry points back at the parent directory; recursing into it would
					// walk back up the tree instead of down.
					if(! currentEntry.getObjectName().equals("[UP]")) {
						if(! testObject.getTitle().equals(currentEntry.getObjectName())) {
							currentEntry.setObjectName(testObject.getTitle());
							changed = true;
						}
						
						// Each subdirectory is saved to its own file, named by this entry, and
						// only when something in it changed.
						updateDirectoryRecurse(dirPath, currentEntry.getFileName(), (Directory) currentEntry.getObject());
					}
				} else {
					if(! testObject.getTitle().equals(currentEntry.getObjectName())) {
						currentEntry.setObjectName(testObject.getTitle());
						changed = true;
					}
				}
				
				// Only entries that stay in the list become the previous entry
				previousEntry = currentEntry;
			} else {
				// Remove it from the list
				if(previousEntry == null) {
					// Removing the head moves the directory's first entry. previousEntry stays
					// null, so a run of missing entries at the start is handled the same way.
					currentDirectory.setFirstEntry(currentEntry.getNext());
				} else {
					previousEntry.setNext(currentEntry.getNext());
				}
				
				changed = true;
			}
			
			// A removed entry keeps its own next link, so stepping from it still reaches the rest
			// of the list.
			currentEntry = currentEntry.getNext();
		}
		
		// Save the directory if it needs saving
		return (changed) ? FileUtil.saveFile(currentDirectory, new File(dirPath, fileName), false) : true;
	}
	
	/**
	 * Checks if a path has a directory (HPxxDIR.CUR and at least one HPxxDIR.xxx file).
	 * @param dirPath The path to use.
	 * @param calculator The calculator to use.
	 * @return Whether or not there is a directory in this path.
	 */
	public static boolean hasDirectory(File dirPath, int calculator) throws IOException {
		// A missing or unreadable path never holds a directory.
		if(dirPath == null || (! dirPath.exists()) || (! dirPath.canRead())) {
			return false;
		}
		
		// Only calculators 38 and 39 have directory files; any other number gives false.
		if(calculator != 38 && calculator != 39) {
			return false;
		}
		
		File dirFile = null;
		Base dirObject = null;
		
		// Check if we have files we can open and look at
		dirFile = new File(dirPath, "HP" + calculator + "DIR.CUR");
		if(dirFile.exists()) {
			// openFile returns null for a file without a valid HP header, which fails the checks
			// below.
			dirObject = FileUtil.openFile(dirFile);
			
			if(dirObject != null && dirObject instanceof Directory && ((Directory) dirObject).getFirstEntry() != null) {
				// The first entry of the CUR file names the current directory file, which must
				// also exist and decode as a Directory.
				dirFile = new File(dirPath, ((Directory) dirObject).getFirstEntry().getFileName());
				
				if(dirFile.exists()) {
					return (FileUtil.openFile(dirFile) instanceof Directory);
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Checks if a path has a subdirectory.
	 * @param dirPath The path to use.
	 * @param calculator The calculator to use.
	 * @return Whether or not there is a sub-directory for this.
	 */
	public static boolean hasSubdirectories(File dirPath, int calculator) throws IOException {
		if(! hasDirectory(dirPath, calculator)) {
			return false;
		}
		
		File dirFile = null;
		Base dirObject = null;
		
		// Check if we have files we can open and look at
		dirFile = new File(dirPath, "HP" + calculator + "DIR.CUR");
		dirObject = FileUtil.openFile(dirFile);
		
		if(dirObject instanceof Directory) {
			// hasDirectory has already shown that this first entry exists and that its file
			// decodes as a Directory.
			dirFile = new File(dirPath, ((Directory) dirObject).getFirstEntry().getFileName());
			
			dirObject = FileUtil.openFile(dirFile);
			
			if(dirObject instanceof Directory) {
				return ((Directory) dirObject).hasSubdirectories();
			}
		}
		
		return false;
	}
	
	/**
	 * Expands a directory and returns it to us, with all directory entries expanded to their real values.
	 * @param dirPath The path to use.
	 * @param calculator The calculator to use.
	 * @return The expanded directory, or <code>null</code> if it does not exist or it cannot be expanded.
	 */
	public static Directory getDirectory(File dirPath, int calculator) throws IOException {
		if(calculator != 38 && calculator != 39) {
			return null;
		}
		
		if(hasDirectory(dirPath, calculator)) {
			File dirFile = null;
			Base dirObject = null;
			
			// Check if we have files we can open and look at
			dirFile = new File(dirPath, "HP" + calculator + "DIR.CUR");
			dirObject = FileUtil.openFile(dirFile);
			
			if(dirObject instanceof Directory) {
				// Start at the root
				dirObject = getRootDirectory(new File(dirPath, ((Directory) dirObject).getFirstEntry().getFileName()));
				
				if(dirObject != null) {
					// Go through and expand directory-type entries manually
					DirectoryEntry currentEntry = ((Directory) dirObject).getFirstEntry();
					
					while(currentEntry != null) {
						if(currentEntry.isDirectory()) {
							// Only the top level is walked here; getDirectoryFromEntry recurses
							// into the deeper levels.
							getDirectoryFromEntry(dirPath, currentEntry);
						}
						
						currentEntry = currentEntry.getNext();
					}
					
					return (Directory) dirObject;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the root directory from the current directory.
	 * @param startFile The current directory, call with this parameter to get the root.
	 * @return The root directory of this path, or <code>null</code> for an error.
	 */
	private static Directory getRootDirectory(File startFile) throws IOException {
		Base dir = FileUtil.openFile(startFile);
		
		if(dir != null && dir instanceof Directory) {
			DirectoryEntry currentEntry = ((Directory) dir).getFirstEntry();
			
			while(currentEntry != null) {
				if(currentEntry.isDirectory() && currentEntry.getObjectName().equals("[UP]")) {
					Directory root = getRootDirectory(new File(startFile.getParentFile(), currentEntry.getFileName()));
					
					// If the parent cannot be opened, the scan carries on with the remaining
					// entries.
					if(root != null) {
						return root;
					}
				}
				
				currentEntry = currentEntry.getNext();
			}
			
			// A directory with no usable [UP] entry is the root. The links must end at such a
			// directory, or the recursion does not stop.
			return (Directory) dir;
		}
		
		return null;
	}
	
	/**
	 * An ugly method which, when given a DirectoryEntry which is, in fact, a directory, expands its sub-directories.
	 * @param dirPath Path to start searching in.
	 * @param dirEntry The directory entry to examine.
	 */
	private static void getDirectoryFromEntry(File dirPath, DirectoryEntry dirEntry) throws IOException {
		if(dirEntry.isDirectory()) {
			File dirFile = null;
			Base dirObject = null;
	
			// All directory files sit side by side in dirPath, so every level is resolved against
			// the same folder, not a nested one.
			dirFile = new File(dirPath, dirEntry.getFileName());
			
			if(dirFile.exists()) {
				// The entry's object is replaced by the loaded file. If that file is not an HP
				// file, the object becomes null and nothing below is expanded.
				dirEntry.setObject(FileUtil.openFile(dirFile));
			
				if(dirEntry.getObject() instanceof Directory) {
					DirectoryEntry currentEntry = ((Directory) dirEntry.getObject()).getFirstEntry();
					
					while(currentEntry != null) {
						// [UP] entries are skipped so the walk goes only downward.
						if(currentEntry.isDirectory() && (! currentEntry.getObjectName().equals("[UP]"))) {
							getDirectoryFromEntry(dirPath, currentEntry);
						}
						
						currentEntry = currentEntry.getNext();
					}
				}
			}
		}
	}
	
	/**
	 * Creates a directory, if one does not already exist.
	 * @param dirPath The path to use.
	 * @param calculator The calculator to use.
	 * @return Whether or not it was created.
	 */
	public static boolean createDirectory(File dirPath, int calculator) throws IOException {
		if(calculator != 38 && calculator != 39) {
			return false;
		}
		
		if(! hasDirectory(dirPath, calculator)) {
			// A new tree is two files: HPxxDIR.CUR with one entry naming HPxxDIR.000 as "Root",
			// and HPxxDIR.000 itself with no entries. For 38 these are HP38DIR.CUR and
			// HP38DIR.000.
			Directory dir = new Directory(calculator);
			
			dir.addEntry('A', "HP" + calculator + "DIR.000", "Root");
			FileUtil.saveFile(dir, new File(dirPath, "HP" + calculator + "DIR.CUR"), false);
			
			dir = new Directory(calculator);
			FileUtil.saveFile(dir, new File(dirPath, "HP" + calculator + "DIR.000"), false);		
			
			return true;
		}
		
		// An existing directory is left alone and false is returned, so false here does not mean
		// an error.
		return false;
	}
	
	/**
	 * Adds a file to the directory (creating one if it didn't exist before), or updates the directory if it already existed.
	 * @param fileToUse The file to use (on the real filesystem).
	 * @param matchingObject The real object for this file to match.
	 * @return Whether it worked or not.
	 */
	public static boolean updateDirectoryForFile(File fileToUse, Base matchingObject) throws IOException {
		Directory dir = getDirectory(fileToUse.getParentFile(), matchingObject.getCalculator());
		
		if(dir == null) {
			// No directory yet, so make it
			if(createDirectory(fileToUse.getParentFile(), matchingObject.getCalculator())) {
				// The tree is re-read so dir is the expanded form of the files just written.
				dir = getDirectory(fileToUse.getParentFile(), matchingObject.getCalculator());
			} else {
				// Problem
				return false;
			}
		}
		
		DirectoryEntry entry = dir.getFileInDirectory(fileToUse.getName());
		
		// A new file is added through addToDirectory with null, which targets the current
		// directory named in HPxxDIR.CUR.
		if(entry == null) {
			// Not yet available, so add it
			return addToDirectory(fileToUse, matchingObject, null);
		} else {
			// Exists in directory tree, so update it
			entry.setObjectType(matchingObject.getFileType().charAt(3));
			entry.setObjectName(matchingObject.getTitle());
			
			// The entry was changed in memory, so the directory object that holds it is located
			// and only that one file is saved.
			dir = getDirectoryForFile(fileToUse.getName(), dir);
			
			if(dir != null) {
				// getRealFileName is the name the directory was read from, so the directory is
				// written back over the same file.
				return FileUtil.saveFile(dir, new File(fileToUse.getParentFile(), dir.getRealFileName()), false);
			} else {
				// Failed
				return false;
			}
		}
	}
	
	/**
	 * Gets the directory which contains the given file.
	 * @param fileToFind The file to look for.
	 * @param root The root directory position to search from.
	 * @return The directory object containing the file, or <code>null</code> if it was not found.
	 */
	private static Directory getDirectoryForFile(String fileToFind, Directory root) {
		// A root that does not contain the name ends this branch at once.
		if(root.getFileInDirectory(fileToFind) == null) {
			return null;
		}
		
		Directory in = null;
		DirectoryEntry currentEntry = root.getFirstEntry();
		
		do {
			// [UP] entries have no object loaded, so only loaded subdirectories are searched.
			if(currentEntry.isDirectory() && currentEntry.getObject() != null) {
				in = getDirectoryForFile(fileToFind, (Directory) currentEntry.getObject());
				
				if(in != null) {
					return in;
				}
			} else {
				// Only non-directory entries are compared by file name; a match returns the
				// directory holding it.
				if(currentEntry.getFileName().equals(fileToFind)) {
					return root;
				}
			}
			
			currentEntry = currentEntry.getNext();
		} while(currentEntry != null);
		
		return null;
	}
		
	/**
	 * Adds a file to the given specified directory file.  If it is <code>null</code>, the root directory is used, or a new root is created.
	 * If no root exists, it will be created.
	 * @param realFile The real file object to use.
	 * @param calculatorFile The actual calculator file object to use.
	 * @param directoryFile The directory file to add to, or <code>null</code> if it will be the root.
	 * @return Whether or not it worked.
	 */
	public static boolean addToDirectory(File realFile, Base calculatorFile, File directoryFile) throws IOException {
		// A given directory file is opened and changed directly; null means the current directory
		// from HPxxDIR.CUR.
		if(directoryFile != null) {
			Base dir = null;
		
			dir = FileUtil.openFile(directoryFile);
		
			if(dir instanceof Directory) {
				// A file already listed is updated in place instead of being added twice.
				if(((Directory) dir).getFileInDirectory(realFile.getName()) == null) {
					((Directory) dir).addEntry(calculatorFile.getFileType().charAt(3), realFile.getName(), calculatorFile.getTitle());
					
					FileUtil.saveFile(dir, directoryFile, false);
					return true;
				} else {
					// Already in directory, update it
					((Directory) dir).getFileInDirectory(realFile.getName()).setObjectType(calculatorFile.getFileType().charAt(3));
					((Directory) dir).getFileInDirectory(realFile.getName()).setObjectName(calculatorFile.getTitle());
					
					FileUtil.saveFile(dir, directoryFile, false);
					return true;
				}
			}
		} else {
			Base dir = null;
			
			if(! hasDirectory(realFile.getParentFile(), calculatorFile.getCalculator())) {
				// After the tree is created, the call repeats once with null. hasDirectory then
				// holds, so it does not loop again.
				return (createDirectory(realFile.getParentFile(), calculatorFile.getCalculator()) && addToDirectory(realFile, calculatorFile, null));
			}
			
			dir = FileUtil.openFile(new File(realFile.getParentFile(), "HP" + calculatorFile.getCalculator() + "DIR.CUR"));
	
			if(dir instanceof Directory) {
				// The first entry of HPxxDIR.CUR names the current directory file, which becomes
				// the target of the recursive call.
				return addToDirectory(realFile, calculatorFile, new File(realFile.getParentFile(), ((Directory) dir).getFirstEntry().getFileName()));
			}
		}
		
		// Reached when the target file does not decode as a Directory.
		return false;
	}
	
	/**
	 * Opens the given directory file from the global JAR file.
	 * @param prefix The resource path prefix to look in.
	 * @param calculator Calculator to work with.
	 * @return The requested directory.
	 */
	protected static Directory getDirectoryFromJAR(String prefix, int calculator) throws IOException {
		if(calculator != 38 && calculator != 39) {
			return null;
		}
		
		// Only the top directory file HPxxDIR.000 under the prefix is loaded; its entries are not
		// expanded.
		return (Directory) FileUtil.openFileFromJAR(prefix + "/HP" + calculator + "DIR.000");
	}
}
