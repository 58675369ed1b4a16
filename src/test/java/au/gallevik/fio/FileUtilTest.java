package au.gallevik.fio;

import static au.gallevik.fio.DirUtilTest.object;
import static au.gallevik.fio.DirUtilTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.gallevik.object.Base;
import au.gallevik.object.Directory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of the file jobs of FileUtil.
 */
public class FileUtilTest {

	/** The folder each test works in. */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * isHPFile tells an HP file from a text file and an empty file.
	 */
	@Test
	public void isHPFile() throws IOException {
		File folder = temp.getRoot();
		assertTrue(FileUtil.isHPFile(write(folder, "a", "HP39AscB 1 A")));
		assertFalse(FileUtil.isHPFile(write(folder, "b", "HP48AscB 1 A")));
		assertFalse(FileUtil.isHPFile(write(folder, "c", "")));
	}

	/**
	 * openFile decodes a directory with its entries and another type with its calculator, type
	 * and title, and gives null for another file.
	 */
	@Test
	public void openFile() throws IOException {
		File folder = temp.getRoot();
		Base dir = FileUtil.openFile(write(folder, "HP38DIR.000", "HP38AscA 0 D 4 PROG4 Prog"));
		assertEquals("Prog", ((Directory) dir).getFirstEntry().getObjectName());
		assertEquals("HP38DIR.000", dir.getRealFileName());

		Base note = FileUtil.openFile(write(folder, "NOTE", "HP39AscC 7 A\\->Btext body"));
		assertEquals(39, note.getCalculator());
		assertEquals('C', note.getFileType().charAt(3));
		assertEquals("A→Btext", note.getTitle());
		assertNull(FileUtil.openFile(write(folder, "x", "plain text")));
	}

	/**
	 * saveFile writes an object that opens again the same, makes a tree where there is none, and
	 * updates the entry of a file already listed.
	 */
	@Test
	public void saveFile() throws IOException {
		File folder = temp.getRoot();
		File file = new File(folder, "HP38APL.000");
		byte[] aplet = "HP38AscB 5 Aplet\0\1binary".getBytes("ISO-8859-1");
		Files.write(file.toPath(), aplet);
		assertTrue(FileUtil.saveFile(FileUtil.openFile(file), file, true));
		assertArrayEquals(aplet, Files.readAllBytes(file.toPath()));
		assertEquals("Aplet", DirUtil.getDirectory(folder, 38).getFileInDirectory("HP38APL.000").getObjectName());

		assertTrue(FileUtil.saveFile(object("HP38AscB 7 Renamed"), file, true));
		Directory root = DirUtil.getDirectory(folder, 38);
		assertEquals("Renamed", root.getFirstEntry().getObjectName());
		assertNull(root.getFirstEntry().getNext());
	}

	/**
	 * Saving twice while the current directory is a subdirectory with [UP] updates that
	 * subdirectory's entry.
	 */
	@Test
	public void saveFileTwiceIntoSubdirectory() throws IOException {
		File folder = temp.getRoot();
		DirUtilTest.makeTreeWithSubdirectory(folder, "HP38DIR.001");
		File file = new File(folder, "HP38PRG.000");
		assertTrue(FileUtil.saveFile(object("HP38AscD 3 ONE"), file, true));
		assertTrue(FileUtil.saveFile(object("HP38AscD 3 TWO"), file, true));
		Directory sub = (Directory) FileUtil.openFile(new File(folder, "HP38DIR.001"));
		assertEquals("TWO", sub.getFileInDirectory("HP38PRG.000").getObjectName());
		assertNull(((Directory) FileUtil.openFile(new File(folder, "HP38DIR.000"))).getFileInDirectory("HP38PRG.000"));
	}

	/**
	 * getFirstAvailableIntegerForFile gives the first numbered name not on disk.
	 */
	@Test
	public void getFirstAvailableIntegerForFile() throws IOException {
		File folder = temp.getRoot();
		assertEquals("HP38PRG.000", FileUtil.getFirstAvailableIntegerForFile(new File(folder, "HP38PRG.")));
		write(folder, "HP38PRG.000", "");
		write(folder, "HP38PRG.001", "");
		assertEquals("HP38PRG.002", FileUtil.getFirstAvailableIntegerForFile(new File(folder, "HP38PRG.")));
		assertEquals("1234", FileUtil.padString("1234", '0', 3, true));
		assertEquals("7  ", FileUtil.padString("7", ' ', 3, false));
	}
}
