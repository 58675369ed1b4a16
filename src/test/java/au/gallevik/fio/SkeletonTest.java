package au.gallevik.fio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.gallevik.object.Base;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests of the skeletons bundled in the jar.
 */
public class SkeletonTest {

	/** The folder each test works in. */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * getApletList names the bundled skeletons for 38 and 39, and gives null for another number.
	 */
	@Test
	public void getApletList() throws IOException {
		assertEquals(Arrays.asList("Aplet", "Program"), Skeleton.getApletList(38));
		assertEquals(Arrays.asList("Aplet", "Program"), Skeleton.getApletList(39));
		assertNull(Skeleton.getApletList(48));
	}

	/**
	 * getAplet opens a skeleton by name that saves into a folder's tree, and gives null for an
	 * unknown name or calculator.
	 */
	@Test
	public void getAplet() throws IOException {
		Base program = Skeleton.getAplet(39, "Program");
		assertEquals(39, program.getCalculator());
		assertEquals("AscD", program.getFileType());
		assertEquals("Program", program.getTitle());

		File folder = temp.getRoot();
		for (String name : new String[] {"Aplet", "Program"}) {
			Base skeleton = Skeleton.getAplet(38, name);
			assertTrue(FileUtil.saveFile(skeleton, new File(folder, skeleton.getRealFileName()), true));
		}
		assertEquals('B', DirUtil.getDirectory(folder, 38).getFileInDirectory("HP38APL.000").getObjectTypeChar());
		assertEquals("Program", DirUtil.getDirectory(folder, 38).getFileInDirectory("HP38PRG.000").getObjectName());
		assertNull(Skeleton.getAplet(38, "Unknown"));
		assertNull(Skeleton.getAplet(48, "Aplet"));
	}
}
