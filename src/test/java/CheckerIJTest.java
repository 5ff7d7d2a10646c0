/*
 * Tests CheckerIJ by writing a model, typed annotations for a and b, and three blank PNG images
 * into a temporary folder. They then press the window's controls and check its fields, labels and
 * the annotation files it writes. The static folder fields are reset through reflection, and
 * System.out is captured so that refusal messages can be asserted. File choosers are answered by a
 * helper thread that finds the showing JFileChooser and approves a given file. tearDown undoes
 * what outlives a test: the redirected output, the window, its listeners on the static radio
 * buttons and any open ImageJ images.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;
import ij.WindowManager;
import ij.io.FileSaver;
import ij.plugin.filter.PlugInFilter;
import ij.process.ColorProcessor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/* The checker window's jobs, through its own buttons, radio buttons, combo boxes and file choosers. */
public class CheckerIJTest {

	@Rule
	public TemporaryFolder Temp = new TemporaryFolder();

	/**
	 * Made afresh inside Temp before each test, so no test sees another's files.
	 */
	private File ModelFile, TypedFolder, CorrectedFolder, ImagesFolder;
	private CheckerIJ Checker;
	/**
	 * Collects what the checker prints; StandardOut keeps the real stream so tearDown can put it
	 * back.
	 */
	private ByteArrayOutputStream Messages = new ByteArrayOutputStream();
	private PrintStream StandardOut = System.out;

	@Before
	public void setUp() throws Exception {
		ModelFile = Temp.newFile("model.txt");
		// Two classes in order, crop then weed, so combo index 0 is crop and index 1 is weed in
		// the tests below.
		write(ModelFile, "MODELNAME field", "OBJNAME crop", "OBJCOLOR 0 255 0", "OBJNAME weed", "OBJCOLOR 255 0 0");
		TypedFolder = Temp.newFolder("typed");
		CorrectedFolder = Temp.newFolder("corrected");
		ImagesFolder = Temp.newFolder("images");
		// Objects of a by index: 0 crop FP, 1 crop FP, 2 weed TP, 3 crop FN, 4 weed FP; the index
		// numbers asserted below refer to these rows.
		write(new File(TypedFolder, "a.txt"), "ID\tBX\tBY\tWidth\tHeight\tNAME\tTYPE",
				"1\t10\t10\t20\t15\tcrop\tFP", "2\t40\t10\t10\t10\tcrop\tFP", "3\t10\t50\t15\t10\tweed\tTP",
				"4\t60\t40\t20\t20\tcrop\tFN", "5\t70\t10\t10\t10\tweed\tFP");
		// b has object 0 crop FP and object 1 crop TP; c gets no typed file here.
		write(new File(TypedFolder, "b.txt"), "ID\tBX\tBY\tWidth\tHeight\tNAME\tTYPE",
				"1\t10\t10\t20\t20\tcrop\tFP", "2\t50\t30\t10\t10\tcrop\tTP");
		for (String name : new String[] { "a", "b", "c" }) {
			// All three images are 100 by 80 and blank; only their names matter to the tests.
			new FileSaver(new ImagePlus(name, new ColorProcessor(100, 80))).saveAsPng(new File(ImagesFolder, name + ".png").getPath());
		}
		/* the two annotation folders are static: each test starts with none */
		field("inAnnotationsFolder").set(null, ".");
		field("outAnnotationsFolder").set(null, ".");
		// Autoflush makes each printed line show up in Messages at once.
		System.setOut(new PrintStream(Messages, true));
	}

	@After
	public void tearDown() {
		System.setOut(StandardOut);
		if (Checker != null) {
			Checker.dispose();
		}
		/* the radio buttons are static: a closed window must stop listening to them */
		for (AbstractButton radio : new AbstractButton[] { CheckerIJ.itpRadioButton, CheckerIJ.ifpRadioButton, CheckerIJ.ifnRadioButton }) {
			for (ActionListener listener : radio.getActionListeners()) {
				if (listener instanceof CheckerIJ) {
					radio.removeActionListener(listener);
				}
			}
		}
		// Checked for null before the loop, so a test that opened no image passes through.
		int[] ids = WindowManager.getIDList();
		if (ids != null) {
			for (int id : ids) {
				ImagePlus imp = WindowManager.getImage(id);
				// Clearing changes lets close run without a prompt to save.
				imp.changes = false;
				imp.close();
			}
		}
	}

	@Test
	public void startOpensTheCheckerWindow() {
		// Only the DONE bit is asserted; the window itself is found afterwards among the showing
		// windows.
		int flags = new Checker_().setup("", null);
		assertTrue((flags & PlugInFilter.DONE) != 0);
		Checker = shownChecker();
		assertEquals("AD-Checker 2.3 (for network validation)", Checker.getTitle());
	}

	@Test
	public void modelFillsBothClassLists() throws Exception {
		open();
		choose("modelButton", ModelFile);
		assertEquals(2, Checker.ijcomboObjects.getItemCount());
		// With the model loaded, the first class is selected in ijcomboObjects and the second in
		// ojcomboObjects.
		assertEquals("crop", Checker.ijcomboObjects.getSelectedItem());
		assertEquals("weed", Checker.ojcomboObjects.getSelectedItem());
		assertEquals(ModelFile.getAbsolutePath(), Checker.modelLabel.getText().trim());
	}

	@Test
	public void foldersAreSetAndMistakesRefused() throws Exception {
		open();
		((AbstractButton) field("imagesButton").get(Checker)).doClick();
		assertTrue(Messages.toString().contains("Sorry. You must first specify where the annotation files are located!"));
		/* the folders may come before the model; a refused folder is not kept */
		choose("inAnnotationsButton", TypedFolder);
		// The out folder may not equal the in folder, so TypedFolder is refused here and
		// outAnnotationsFolder keeps ".".
		choose("outAnnotationsButton", TypedFolder);
		assertTrue(Messages.toString().contains("must be different"));
		assertEquals(".", field("outAnnotationsFolder").get(null));
		choose("outAnnotationsButton", CorrectedFolder);
		// The reverse case is refused as well: the in folder stays TypedFolder.
		choose("inAnnotationsButton", CorrectedFolder);
		assertEquals(TypedFolder.getPath(), field("inAnnotationsFolder").get(null));
		// An images folder of CorrectedFolder is not kept: imagesFolder stays ".".
		choose("imagesButton", CorrectedFolder);
		assertEquals(".", field("imagesFolder").get(Checker));
		choose("imagesButton", ImagesFolder);
		choose("modelButton", ModelFile);
		// Loading the model after all folders are set leaves the first object current.
		assertEquals(0, Checker.CurrentThumbnail);
		assertEquals(TypedFolder.getPath(), Checker.inAnnotationsLabel.getText().trim());
		assertEquals(CorrectedFolder.getPath(), Checker.outAnnotationsLabel.getText().trim());
		assertEquals(ImagesFolder.getPath(), Checker.imagesLabel.getText().trim());
		assertEquals(Color.blue, Checker.outAnnotationsLabel.getForeground());
	}

	@Test
	public void imagesFolderListsOnlyTypedImages() throws Exception {
		ready();
		Set<String> seen = new HashSet<String>();
		seen.add(Checker.CurrentRootName);
		assertEquals(0, Checker.CurrentThumbnail);
		assertEquals(2, WindowManager.getImageCount());
		// Which of a or b comes first is not fixed; the counts match a's two crop FP objects, 0
		// and 1, and b's single one, object 0.
		assertEquals(Checker.CurrentRootName.equals("a") ? "2 items in list" : "1 items in list", Checker.sizeClassLabel.getText());
		Checker.getNextImageButton.doClick();
		seen.add(Checker.CurrentRootName);
		Checker.getNextImageButton.doClick();
		seen.add(Checker.CurrentRootName);
		// Three positions are compared as a set, so the order of listing is not assumed, only that
		// both images and nothing else are reached.
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), seen);
		/* on the last of three listed images, a folder that lists one starts again from it */
		write(new File(TypedFolder, "c.txt"), "ID\tBX\tBY\tWidth\tHeight\tNAME\tTYPE");
		choose("imagesButton", ImagesFolder);
		Checker.getNextImageButton.doClick();
		File one = Temp.newFolder("one");
		// The folder one holds only a.png, so the new list has a single entry.
		Files.copy(new File(ImagesFolder, "a.png").toPath(), new File(one, "a.png").toPath());
		choose("imagesButton", one);
		assertEquals("a", Checker.CurrentRootName);
	}

	@Test
	public void filterChangesTheCurrentObject() throws Exception {
		ready();
		select("a");
		assertEquals(0, Checker.CurrentThumbnail);
		// Object 3 is the only crop FN in a.
		CheckerIJ.ifnRadioButton.doClick();
		assertEquals(3, Checker.CurrentThumbnail);
		assertEquals("1 items in list", Checker.sizeClassLabel.getText());
		// a has no crop TP: the index becomes -1 and the label reports no more items.
		CheckerIJ.itpRadioButton.doClick();
		assertEquals(-1, Checker.CurrentThumbnail);
		assertEquals("no more items", Checker.sizeClassLabel.getText());
		// Index 1 is weed, and with TP still chosen, a's weed TP is object 2.
		Checker.ijcomboObjects.setSelectedIndex(1);
		assertEquals(2, Checker.CurrentThumbnail);
		CheckerIJ.ifpRadioButton.doClick();
		// Object 4 is a's only weed FP.
		assertEquals(4, Checker.CurrentThumbnail);
	}

	/**
	 * The timeout fails the test instead of waiting forever if a browsing click does not return.
	 */
	@Test(timeout = 20000)
	public void objectButtonsBrowseAndWrapAround() throws Exception {
		ready();
		select("a");
		// Among a's crop FP objects 0 and 1: next goes from 0 to 1, next from 1 wraps to 0, and
		// previous from 0 wraps back to 1.
		Checker.getNextThumbnailButton.doClick();
		assertEquals(1, Checker.CurrentThumbnail);
		Checker.getNextThumbnailButton.doClick();
		assertEquals(0, Checker.CurrentThumbnail);
		Checker.getPreviousThumbnailButton.doClick();
		assertEquals(1, Checker.CurrentThumbnail);
		/* undone after the class was switched, the current object is of another class: no object matches, both stay on it */
		select("b");
		// As changeSuppressAndUndo shows, change turns b's object 0 into weed TP before the class
		// is switched to weed.
		Checker.changeThumbnailButton.doClick();
		Checker.ijcomboObjects.setSelectedIndex(1);
		Checker.undoThumbnailButton.doClick();
		Checker.getNextThumbnailButton.doClick();
		assertEquals(0, Checker.CurrentThumbnail);
		Checker.getPreviousThumbnailButton.doClick();
		assertEquals(0, Checker.CurrentThumbnail);
	}

	@Test
	public void changeSuppressAndUndo() throws Exception {
		ready();
		select("a");
		// TheChecks holds the current image's objects; it is read by reflection to see each
		// object's class and type by index.
		Checks checks = (Checks) field("TheChecks").get(Checker);
		CheckerIJ.ifpRadioButton.doClick();
		// Change sets object 0 to the class in ojcomboObjects (weed) and type TP, then moves on to
		// the next crop FP, object 1.
		Checker.changeThumbnailButton.doClick();
		assertEquals("weed TP", checks.getClassName(0) + " " + checks.getTypeName(0));
		assertEquals(1, Checker.CurrentThumbnail);
		Checker.undoThumbnailButton.doClick();
		assertEquals("crop FP", checks.getClassName(0) + " " + checks.getTypeName(0));
		assertEquals(0, Checker.CurrentThumbnail);
		Checker.removeThumbnailButton.doClick();
		// Removal marks the object with class "remove" and type "RM" instead of deleting its row.
		assertEquals("remove RM", checks.getClassName(0) + " " + checks.getTypeName(0));
		Checker.undoThumbnailButton.doClick();
		assertEquals("crop FP", checks.getClassName(0) + " " + checks.getTypeName(0));
		/* a false negative is not changed */
		CheckerIJ.ifnRadioButton.doClick();
		Checker.changeThumbnailButton.doClick();
		// Object 3 keeps its class and type after change.
		assertEquals("crop FN", checks.getClassName(3) + " " + checks.getTypeName(3));
	}

	@Test
	public void nextImageSavesTheImageItLeaves() throws Exception {
		ready();
		assertEquals(Color.RED, Checker.imageLabel.getForeground());
		select("a");
		CheckerIJ.ifpRadioButton.doClick();
		Checker.removeThumbnailButton.doClick();
		// After the removal the current object is 1, so change makes that row weed TP, as the
		// saved file shows.
		Checker.changeThumbnailButton.doClick();
		Checker.getNextImageButton.doClick();
		// The typed file is rewritten with all five rows, in their original order, carrying the
		// edits.
		assertEquals(Arrays.asList("ID\tBX\tBY\tWidth\tHeight\tNAME\tTYPE", "1\t10\t10\t20\t15\tremove\tRM",
				"2\t40\t10\t10\t10\tweed\tTP", "3\t10\t50\t15\t10\tweed\tTP", "4\t60\t40\t20\t20\tcrop\tFN",
				"5\t70\t10\t10\t10\tweed\tFP"), read(new File(TypedFolder, "a.txt")));
		// The corrected file keeps only the TP and FN rows, numbered from 1, with a single Name
		// column: rows 2, 3 and 4 become 1, 2 and 3.
		assertEquals(Arrays.asList("ID\tBX\tBY\tWidth\tHeight\tName", "1\t40\t10\t10\t10\tweed",
				"2\t10\t50\t15\t10\tweed", "3\t60\t40\t20\t20\tcrop"), read(new File(CorrectedFolder, "a.txt")));
		Checker.getPreviousImageButton.doClick();
		assertEquals("a", Checker.imageLabel.getText());
		// An image that was left with its edits saved shows in blue, where a fresh one showed red.
		assertEquals(Color.BLUE, Checker.imageLabel.getForeground());
	}

	@Test
	public void previousImageOnTheFirstImageSavesIt() throws Exception {
		ready();
		Checker.getNextImageButton.doClick();
		// After one Next the index is 0, so the Previous click below is made on the first listed
		// image.
		assertEquals(0, Checker.Current);
		String first = Checker.CurrentRootName;
		CheckerIJ.ifpRadioButton.doClick();
		Checker.removeThumbnailButton.doClick();
		Checker.getPreviousImageButton.doClick();
		// Row 1 of both a and b starts "1 10 10 20", so the check holds whichever image is first.
		String suppressed = read(new File(TypedFolder, first + ".txt")).get(1);
		assertTrue(suppressed.startsWith("1\t10\t10\t20\t") && suppressed.endsWith("\tremove\tRM"));
		for (String line : read(new File(CorrectedFolder, first + ".txt"))) {
			// The removed box, found by that same prefix, must not reach the corrected file.
			assertFalse(line.contains("\t10\t10\t20\t"));
		}
	}

	@Test
	public void selectOpensTheChosenImage() throws Exception {
		ready();
		// Picks whichever of a and b is not current, so the select surely changes the image.
		String other = Checker.CurrentRootName.equals("a") ? "b" : "a";
		select(other);
		assertEquals(other, Checker.imageLabel.getText());
		/* an image without typed annotations shows no objects of the image before */
		select("c");
		assertEquals("undefined", Checker.imageLabel.getText());
		// The types array is emptied rather than left holding the previous image's objects.
		assertEquals(0, ((String[]) field("TheThumbnailTypes").get(Checker)).length);
	}

	@Test
	public void quitSavesTheCurrentImageAndClosesTheWindow() throws Exception {
		ready();
		CheckerIJ.ifpRadioButton.doClick();
		Checker.removeThumbnailButton.doClick();
		Checker.quitButton.doClick();
		assertFalse(Checker.isShowing());
		// CurrentRootName is still read after the window is hidden, to name the files that quit
		// wrote.
		assertTrue(read(new File(TypedFolder, Checker.CurrentRootName + ".txt")).get(1).endsWith("\tremove\tRM"));
		assertTrue(new File(CorrectedFolder, Checker.CurrentRootName + ".txt").exists());
	}

	@Test
	public void windowOpensOverAShownImage() {
		ImagePlus imp = new ImagePlus("shown", new ColorProcessor(60, 40));
		imp.show();
		// The constructor is called directly with an image already shown, without going through
		// setup.
		Checker = new CheckerIJ(imp);
		assertTrue(Checker.isShowing());
		assertTrue(imp.getWindow().isShowing());
	}

	private void open() {
		// An empty argument and no image, as ImageJ would run the plugin with nothing open.
		new Checker_().setup("", null);
		Checker = shownChecker();
	}

	/* the set-up in its order: model, typed and corrected annotations, then images */
	private void ready() throws Exception {
		open();
		choose("modelButton", ModelFile);
		choose("inAnnotationsButton", TypedFolder);
		choose("outAnnotationsButton", CorrectedFolder);
		choose("imagesButton", ImagesFolder);
	}

	private void select(String name) throws Exception {
		// The chosen file is the image's PNG in ImagesFolder, named by its root.
		choose(Checker.selectImageButton, new File(ImagesFolder, name + ".png"));
	}

	private void choose(String buttonName, File file) throws Exception {
		choose((AbstractButton) field(buttonName).get(Checker), file);
	}

	/* presses the button, then approves the file in the file chooser that it shows */
	private void choose(AbstractButton button, final File file) {
		// Polls every 50 ms, up to 400 times, for a showing JDialog whose first content component
		// is a JFileChooser; if none appears it ends without approving anything.
		Thread chooser = new Thread() {
			public void run() {
				for (int tries = 0; tries < 400; tries++) {
					for (Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()) {
							Component content = ((JDialog) window).getContentPane().getComponent(0);
							if (content instanceof JFileChooser) {
								final JFileChooser fileChooser = (JFileChooser) content;
								// Selection and approval run on the Swing event thread, since this
								// helper thread must not touch the chooser itself.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										fileChooser.setSelectedFile(file);
										fileChooser.approveSelection();
									}
								});
								return;
							}
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// As a daemon, a thread that never finds a chooser does not keep the JVM running.
		chooser.setDaemon(true);
		// Started before the click, so it can answer the chooser even if doClick does not return
		// until the chooser closes.
		chooser.start();
		button.doClick();
	}

	private CheckerIJ shownChecker() {
		CheckerIJ shown = null;
		for (Window window : Window.getWindows()) {
			// If several checker windows are showing, the last one in Window.getWindows order is
			// returned; null if none is.
			if (window instanceof CheckerIJ && window.isShowing()) {
				shown = (CheckerIJ) window;
			}
		}
		return shown;
	}

	private static Field field(String name) throws Exception {
		// getDeclaredField sees private fields declared on CheckerIJ itself; static ones are then
		// read or set with a null target.
		Field field = CheckerIJ.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void write(File file, String... lines) throws Exception {
		// Writes each string as one line, creating the file or replacing what it held.
		Files.write(file.toPath(), Arrays.asList(lines));
	}

	private static List<String> read(File file) throws Exception {
		return Files.readAllLines(file.toPath());
	}
}
