package au.gallevik.fio;

import au.gallevik.object.Base;
import au.gallevik.object.Directory;
import au.gallevik.object.DirectoryEntry;

import java.io.IOException;
import java.util.Vector;

/**
 * This class deals with providing the module with skeletons, to generate APLETs and PRGMs with.
 * It hides its constructor, since all the methods are static.
 */
public class Skeleton {
	/**
	 * Hide the constructor.
	 */
	private Skeleton() {
	}
	
	/**
	 * Gets a list of skeletons available, as a list of String names.
	 * @param calculator The calculator to use.
	 * @return A list of skeletons or <code>null</code> for an unsupported calculator.
	 * @throws IOException if the skeletons could not be found
	 */
	public static Vector getApletList(int calculator) throws IOException {
		if(calculator != 38 && calculator != 39) {
			return null;
		}
		
		// Skeleton names are the entry names of the top directory file bundled under this resource
		// prefix, in entry order.
		Directory root = DirUtil.getDirectoryFromJAR("au/gallevik/fio/skeletons", calculator);
		Vector aplets = new Vector();
		DirectoryEntry entry = root.getFirstEntry();
		
		while(entry != null) {
			aplets.addElement(entry.getObjectName());
			entry = entry.getNext();
		}
		
		return aplets;
	}
	
	/**
	 * Gets a skeleton from its name.
	 * @param calculator The calculator to use.
	 * @param apletName The name of the APLET to use.
	 * @return The decoded skeleton, or <code>null</code> if it was not found.
	 * @throws IOException See <code>FileUtil</code>
	 */
	public static Base getAplet(int calculator, String apletName) throws IOException {
		if(calculator != 38 && calculator != 39) {
			return null;
		}
		
		Directory root = DirUtil.getDirectoryFromJAR("au/gallevik/fio/skeletons", calculator);
		DirectoryEntry entry = root.getFirstEntry();
		Base output = null;
		
		while(entry != null) {
			// The first entry with a matching name wins, and its file name is resolved in the same
			// skeletons folder. If no entry matches, null is returned.
			if(entry.getObjectName().equals(apletName)) {
				output = FileUtil.openFileFromJAR("au/gallevik/fio/skeletons/" + entry.getFileName());
				break;
			}
			
			entry = entry.getNext();
		}
		
		return output;
	}
}
