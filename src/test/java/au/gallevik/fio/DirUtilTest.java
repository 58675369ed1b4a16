package au.gallevik.fio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.gallevik.object.Base;
import au.gallevik.object.Directory;
import au.gallevik.object.DirectoryEntry;
import au.gallevik.object.Factory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of the directory tree jobs of DirUtil.
 */
public class DirUtilTest {

	/** The folder each test works in. */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Writes a file with the given text.
	 * @param folder the folder
	 * @param name the file name
	 * @param text the contents
	 * @return the file
	 */
	static File write(File folder, String name, String text) throws IOException {
		File file = new File(folder, name);
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		return file;
	}

	/**
	 * Decodes an object from the text of its file.
	 * @param text the file's text
	 * @return the object
	 */
	static Base object(String text) throws IOException {
		Base object = Factory.getClassForType(text.getBytes("ISO-8859-1"));
		object.decodeFromFile(text.getBytes("ISO-8859-1"));
		return object;
	}

	/**
	 * Makes a 38 tree whose root HP38DIR.000 lists the subdirectory HP38DIR.001 ("SUB").
	 * @param folder the folder
	 * @param current the directory file that HP38DIR.CUR names as the current directory
	 */
	static void makeTreeWithSubdirectory(File folder, String current) throws IOException {
		DirUtil.createDirectory(folder, 38);
		File sub = write(folder, "HP38DIR.001", "HP38AscA 3 SUBA 11 HP38DIR.0004 [UP]");
		assertTrue(DirUtil.addToDirectory(sub, FileUtil.openFile(sub), new File(folder, "HP38DIR.000")));
		write(folder, "HP38DIR.CUR", "HP38AscA 0 A 11 " + current + "3 CUR");
	}

	/**
	 * hasDirectory and hasSubdirectories: true for a tree, false for a missing folder, another
	 * calculator or broken directory files.
	 */
	@Test
	public void hasDirectoryAndSubdirectories() throws IOException {
		File folder = temp.getRoot();
		makeTreeWithSubdirectory(folder, "HP38DIR.000");
		assertTrue(DirUtil.hasDirectory(folder, 38));
		assertTrue(DirUtil.hasSubdirectories(folder, 38));
		assertFalse(DirUtil.hasDirectory(folder, 39));
		assertFalse(DirUtil.hasDirectory(folder, 48));
		assertFalse(DirUtil.hasSubdirectories(new File(folder, "missing"), 38));

		write(folder, "HP38DIR.CUR", "HP38AscA 0 A 11 HP38DIR.0097 MISSING");
		assertFalse(DirUtil.hasDirectory(folder, 38));
		write(folder, "HP38DIR.CUR", "not a directory");
		assertFalse(DirUtil.hasDirectory(folder, 38));
		assertFalse(DirUtil.hasSubdirectories(folder, 38));
	}

	/**
	 * getDirectory climbs from the current subdirectory to the root and loads the subdirectory
	 * into its entry.
	 */
	@Test
	public void getDirectoryLoadsTreeFromRoot() throws IOException {
		File folder = temp.getRoot();
		makeTreeWithSubdirectory(folder, "HP38DIR.001");
		write(folder, "HP38PRG.000", "HP38AscD 1 P");
		DirUtil.addToDirectory(new File(folder, "HP38PRG.000"), FileUtil.openFile(new File(folder, "HP38PRG.000")), null);

		Directory root = DirUtil.getDirectory(folder, 38);
		assertEquals("HP38DIR.000", root.getRealFileName());
		DirectoryEntry sub = root.getFirstEntry();
		assertEquals("SUB", sub.getObjectName());
		assertEquals("HP38DIR.001", sub.getObject().getRealFileName());
		assertEquals("P", root.getFileInDirectory("HP38PRG.000").getObjectName());
		assertNull(DirUtil.getDirectory(folder, 39));
	}

	/**
	 * createDirectory writes HPxxDIR.CUR and an empty HPxxDIR.000, once, and only for 38 and 39.
	 */
	@Test
	public void createDirectory() throws IOException {
		File folder = temp.getRoot();
		assertTrue(DirUtil.createDirectory(folder, 39));
		Directory cur = (Directory) FileUtil.openFile(new File(folder, "HP39DIR.CUR"));
		assertEquals("HP39DIR.000", cur.getFirstEntry().getFileName());
		assertTrue(((Directory) FileUtil.openFile(new File(folder, "HP39DIR.000"))).isEmpty());
		assertFalse(DirUtil.createDirectory(folder, 39));
		assertFalse(DirUtil.createDirectory(folder, 48));
	}

	/**
	 * addToDirectory adds to a given directory file, updates an entry already there, and with
	 * null makes a tree first.
	 */
	@Test
	public void addToDirectory() throws IOException {
		File folder = temp.getRoot();
		File program = write(folder, "HP39PRG.000", "HP39AscD 3 ONE");
		assertTrue(DirUtil.addToDirectory(program, FileUtil.openFile(program), null));
		assertEquals("ONE", DirUtil.getDirectory(folder, 39).getFileInDirectory("HP39PRG.000").getObjectName());

		File root = new File(folder, "HP39DIR.000");
		assertTrue(DirUtil.addToDirectory(program, object("HP39AscC 3 TWO"), root));
		Directory dir = (Directory) FileUtil.openFile(root);
		assertEquals("TWO", dir.getFirstEntry().getObjectName());
		assertEquals('C', dir.getFirstEntry().getObjectTypeChar());
		assertNull(dir.getFirstEntry().getNext());
		assertFalse(DirUtil.addToDirectory(program, object("HP39AscD 3 TWO"), program));
	}

	/**
	 * updateDirectory drops entries whose files are gone, takes names and types from the files,
	 * walks into subdirectories and saves each changed directory over its own file.
	 */
	@Test
	public void updateDirectory() throws IOException {
		File folder = temp.getRoot();
		makeTreeWithSubdirectory(folder, "HP38DIR.001");
		File root = new File(folder, "HP38DIR.000");
		File sub = new File(folder, "HP38DIR.001");
		DirUtil.addToDirectory(write(folder, "A.000", "HP38AscB 3 OLD"), object("HP38AscB 3 OLD"), root);
		DirUtil.addToDirectory(new File(folder, "GONE.000"), object("HP38AscD 1 G"), root);
		DirUtil.addToDirectory(new File(folder, "GONE.001"), object("HP38AscD 1 H"), sub);
		write(folder, "A.000", "HP38AscC 3 NEW");

		assertTrue(DirUtil.updateDirectory(folder, 38));
		assertTrue(DirUtil.hasDirectory(folder, 38));
		Directory dir = (Directory) FileUtil.openFile(root);
		assertNull(dir.getFileInDirectory("GONE.000"));
		assertEquals("NEW", dir.getFileInDirectory("A.000").getObjectName());
		assertEquals('C', dir.getFileInDirectory("A.000").getObjectTypeChar());
		assertNull(((Directory) FileUtil.openFile(sub)).getFileInDirectory("GONE.001"));
	}

	/**
	 * updateDirectory right after createDirectory, on an empty root.
	 */
	@Test
	public void updateDirectoryOfEmptyRoot() throws IOException {
		File folder = temp.getRoot();
		assertTrue(DirUtil.createDirectory(folder, 38));
		assertTrue(DirUtil.updateDirectory(folder, 38));
		assertTrue(DirUtil.hasDirectory(folder, 38));
	}
}
