/*
 * Runs a command-line check of DirUtil on one folder, reporting for calculators 38 and 39 whether
 * a directory exists, then listing subdirectory status and the expanded directory only for
 * calculators that have one.
 */
package au.gallevik.fio;

import java.io.File;
import java.io.IOException;

/**
 * The main class for the file I/O interface, which only does testing right now.
 */
public class FIOTester {

	/**
	 * Main entry.
	 * @param args Command line arguments.
	 */
	public static void main(String[] args) {
		// Exactly one argument, the folder path, is accepted; anything else exits with status 1.
		if(args.length != 1) {
			System.err.println("Please pass in only the path to use.");
			System.exit(1);
		}
		
		File path = new File(args[0]);
		
		try {
			System.out.println("Using path " + args[0]);
			
			System.out.println("Testing DirUtil...");
			System.out.println("\tHas a directory?");
			boolean dir38, dir39;
			// The assignments keep each result so later steps skip a calculator without a
			// directory.
			System.out.println("\t\t38? " + (dir38 = DirUtil.hasDirectory(path, 38)));
			System.out.println("\t\t39? " + (dir39 = DirUtil.hasDirectory(path, 39)));
			
			System.out.println("\tHas subdirectories?");
			if(dir38) System.out.println("\t\t38? " + DirUtil.hasSubdirectories(path, 38));
			if(dir39) System.out.println("\t\t39? " + DirUtil.hasSubdirectories(path, 39));
		
			System.out.println("\tGet directory:");
			if(dir38) System.out.println("\t\t38: " + DirUtil.getDirectory(path, 38));
			if(dir39) System.out.println("\t\t39: " + DirUtil.getDirectory(path, 39));
		} catch(IOException ioe) {
			ioe.printStackTrace(System.err);
			System.exit(1);
		}
	}
}
