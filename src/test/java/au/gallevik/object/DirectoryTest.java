package au.gallevik.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Tests of the Directory and DirectoryEntry model.
 */
public class DirectoryTest {

	/**
	 * Entries are added, updated where the name is in the tree already, found in subdirectories
	 * and deleted.
	 */
	@Test
	public void addUpdateFindAndDelete() {
		Directory sub = new Directory();
		sub.addEntry('A', "HP38DIR.000", "[UP]");
		assertTrue(sub.isEmptyIgnoreUp());
		sub.addEntry('D', "HP38PRG.000", "P");

		Directory root = new Directory();
		assertTrue(root.isEmpty());
		root.addEntry('A', "HP38DIR.001", "SUB");
		root.getFirstEntry().setObject(sub);
		assertTrue(root.hasSubdirectories());
		assertFalse(sub.hasSubdirectories());

		root.addEntry('C', "HP38PRG.000", "NOTE");
		assertNull(root.getFirstEntry().getNext());
		assertEquals("NOTE", root.getFileInDirectory("HP38PRG.000").getObjectName());
		assertEquals("Note", sub.getFileInDirectory("HP38PRG.000").getObjectType());

		sub.deleteEntry("HP38PRG.000");
		assertNull(root.getFileInDirectory("HP38PRG.000"));
		assertEquals("Directory:\nSUB \nDirectory \nHP38DIR.001", root.toString());
	}

	/**
	 * A directory encodes for a file and decodes back, names holding calculator characters included.
	 */
	@Test
	public void encodeAndDecode() {
		Directory dir = new Directory(39);
		dir.addEntry('D', "X\\→Y.000", "A→B≤π");
		dir.addEntry('B', "HP39APL.000", "Aplet");
		byte[] encoded = dir.encodeForFile();
		assertEquals("HP39AscA 0 D 8 X\\\\\\->Y.0005 A\\->B\\<=\\piB 11 HP39APL.0005 Aplet", new String(encoded, StandardCharsets.ISO_8859_1));

		Directory decoded = (Directory) Factory.getClassForType(encoded);
		assertTrue(decoded.decodeFromFile(encoded));
		assertEquals(39, decoded.getCalculator());
		assertEquals("A→B≤π", decoded.getFileInDirectory("X\\→Y.000").getObjectName());
		assertArrayEquals(encoded, decoded.encodeForFile());
	}

	/**
	 * A directory file cut short keeps the entries before the cut; a file that is not an HP file
	 * is refused.
	 */
	@Test
	public void decodeBrokenFiles() {
		Directory dir = new Directory();
		assertTrue(dir.decodeFromFile("HP38AscA 0 D 4 PROG1 PD 9 HP3".getBytes(StandardCharsets.ISO_8859_1)));
		assertEquals("P", dir.getFirstEntry().getObjectName());
		assertNull(dir.getFirstEntry().getNext());
		assertFalse(new Directory().decodeFromFile("HP38".getBytes(StandardCharsets.ISO_8859_1)));
		assertNull(Factory.getClassForType(new byte[0]));
	}

	/**
	 * setCalculator converts only an empty directory, and only to 38 or 39.
	 */
	@Test
	public void setCalculator() throws BadConversionException {
		Directory dir = new Directory();
		dir.setCalculator(39);
		assertEquals("HP39/40G Directory", dir.getFriendlyName());
		try {
			dir.setCalculator(48);
			fail("48 accepted");
		} catch (IllegalArgumentException expected) {
		}
		dir.addEntry('D', "HP39PRG.000", "P");
		try {
			dir.setCalculator(38);
			fail("non-empty directory converted");
		} catch (BadConversionException expected) {
		}
		assertEquals("HP39/40G Directory", dir.getFriendlyName());
		assertEquals("HP38G Directory", new Directory().getFriendlyName());
	}

	/**
	 * A DirectoryEntry populates its object from a file's bytes, and shows and writes itself.
	 */
	@Test
	public void directoryEntry() {
		DirectoryEntry entry = new DirectoryEntry('D', "PROG", "P", null);
		assertEquals("D 4 PROG1 P", new String(entry.toFileFormat(), StandardCharsets.ISO_8859_1));
		assertEquals("P \nProgram \nPROG", entry.toString());
		assertEquals("", new DirectoryEntry().toString());
		assertEquals("Unknown type - check file.", DirectoryEntry.lookUpType('Z'));

		entry.populate("HP38AscD 1 P".getBytes(StandardCharsets.ISO_8859_1));
		assertEquals("P", entry.getObject().getTitle());
		entry.populate("HP48AscD 1 P".getBytes(StandardCharsets.ISO_8859_1));
		assertNull(entry.getObject());
	}
}
