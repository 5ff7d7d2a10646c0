/*
 * Exercises Checks and Objects directly on small files in a temporary folder, without any window:
 * each test writes a file, loads it and compares what was parsed or written.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/* The rules that the checker's jobs rest on: reading the model and the annotations, writing the corrected ones. */
public class RulesTest {

	@Rule
	public TemporaryFolder Temp = new TemporaryFolder();

	@Test
	public void checksLoadSkipsTheHeaderAndMakesBoxes() throws Exception {
		File typed = Temp.newFile("a.txt");
		Files.write(typed.toPath(), Arrays.asList("ID\tBX\tBY\tWidth\tHeight\tNAME\tTYPE", "1\t10\t20\t30\t40\tweed\tFN"));
		Checks checks = new Checks();
		checks.load(typed.getPath());
		assertEquals(1, checks.getSize());
		// Width and height become far corners: 10 + 30 gives 40 and 20 + 40 gives 60.
		assertArrayEquals(new float[] { 10, 20, 40, 60 }, new float[] { checks.getXmins()[0], checks.getYmins()[0], checks.getXmaxs()[0], checks.getYmaxs()[0] }, 0);
		assertEquals("weed", checks.getClassName(0));
		assertEquals("FN", checks.getTypeName(0));
	}

	@Test
	public void correctedAnnotationsKeepTruePositivesAndFalseNegatives() throws Exception {
		File typed = Temp.newFile("typed.txt");
		Files.write(typed.toPath(), Arrays.asList("ID\tBX\tBY\tWidth\tHeight\tNAME\tTYPE", "1\t1\t1\t5\t5\tcrop\tFP",
				"2\t2\t2\t5\t5\tremove\tRM", "3\t3\t3\t0\t5\tcrop\tTP", "4\t4\t4\t6\t7\tcrop\tTP", "5\t5\t5\t8\t9\tweed\tFN"));
		Checks checks = new Checks();
		checks.load(typed.getPath());
		File corrected = new File(Temp.getRoot(), "corrected.txt");
		checks.saveCorrectedAnnotations(corrected.getPath());
		// Only rows 4 (TP) and 5 (FN) survive, renumbered 1 and 2; the FP and RM rows are dropped,
		// and so is the TP row with width 0.
		assertEquals(Arrays.asList("ID\tBX\tBY\tWidth\tHeight\tName", "1\t4\t4\t6\t7\tcrop", "2\t5\t5\t8\t9\tweed"),
				Files.readAllLines(corrected.toPath()));
	}

	@Test
	public void objectsLoadReadsClassesInOrder() throws Exception {
		File model = Temp.newFile("model.txt");
		Files.write(model.toPath(), Arrays.asList("MODELNAME field", "OBJNAME crop", "OBJCOLOR 0 255 0", "OBJNAME weed", "OBJCOLOR 255 10 0"));
		Objects objects = new Objects();
		objects.load(model.getPath());
		assertEquals("field", objects.getName());
		assertArrayEquals(new String[] { "crop", "weed" }, objects.getNames());
		// Each OBJCOLOR line gives red, green and blue for the OBJNAME before it.
		assertArrayEquals(new Color[] { new Color(0, 255, 0), new Color(255, 10, 0) }, objects.getColors());
	}
}
