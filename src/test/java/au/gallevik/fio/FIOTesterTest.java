package au.gallevik.fio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs FIOTester from the command line.
 */
public class FIOTesterTest {

	/** The folder each test works in. */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Runs FIOTester in a new JVM.
	 * @param args the command line arguments
	 * @return the exit status followed by what it printed
	 */
	private String run(String... args) throws IOException, InterruptedException {
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"), "au.gallevik.fio.FIOTester");
		builder.command().addAll(java.util.Arrays.asList(args));
		Process process = builder.redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return process.waitFor() + "\n" + output;
	}

	/**
	 * FIOTester reports both calculators for a folder and prints the tree.
	 */
	@Test
	public void reportsFolder() throws Exception {
		File folder = temp.getRoot();
		DirUtilTest.makeTreeWithSubdirectory(folder, "HP38DIR.000");
		String output = run(folder.getPath());
		assertTrue(output, output.startsWith("0\n"));
		assertTrue(output, output.contains("\t\t38? true\n\t\t39? false\n\tHas subdirectories?\n\t\t38? true\n"));
		assertTrue(output, output.contains("\t\t38: Directory:\nSUB \nDirectory \nHP38DIR.001"));
	}

	/**
	 * FIOTester without one argument prints its usage and exits with status 1.
	 */
	@Test
	public void refusesWrongArguments() throws Exception {
		assertEquals("1\nPlease pass in only the path to use.\n", run());
	}
}
