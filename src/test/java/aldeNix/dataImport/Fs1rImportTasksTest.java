/*
 * Runs the FS1R program's two import tasks the way their wizards start them, with settings maps in
 * place of the wizard pages. One task imports a folder of FS1R files into the library. The other
 * converts a folder of DX7 files into FS1R files. The program is started once for all tests, with
 * its settings in a static temp folder, so the library is shared between tests; each test
 * therefore compares counts with values read just before its import. Each result producer's finish
 * gives a DeferredWizardResult, and run hands it to OnScreen.summary, which returns the summary
 * lines the checks search.
 */
package aldeNix.dataImport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.spi.wizard.DeferredWizardResult;

import aldeNix.AldeNix;
import aldeNix.Fs1rSynth;
import aldeNix.table.LibraryTable;
import alveVio.DxSynth;
import common.FileType;
import common.OnScreen;
import common.synth.StandIn;
import fs1r.FS1rLibrary;

/**
 * The FS1R program's two import wizards' tasks, made by their result producers and started as the
 * wizard starts them, with the settings their pages fill: a folder of FS1R files into the library,
 * and a folder of DX7 files converted through the (stand-in) synthesizer.
 */
class Fs1rImportTasksTest
{
	@TempDir
	static File home;

	@TempDir
	File source;

	@TempDir
	File target;

	/**
	 * Static because the program is started once in openProgram and reused by every test.
	 */
	private static final OnScreen screen = new OnScreen();
	private static AldeNix app;

	@BeforeAll
	static void openProgram() throws Exception
	{
		screen.settingsIn(home);
		app = screen.start(AldeNix.class, () -> AldeNix.main(new String[0]));
	}

	@AfterAll
	static void closeProgram() throws Exception
	{
		screen.dispose();
	}

	/** Saves an FS1R file whose first three voices and two performances are named prefix n. */
	private static void fs1rFile(File file, String prefix) throws Exception
	{
		Fs1rSynth synth = new Fs1rSynth(file, FileType.FS1R_SYX, true);
		for (int i = 0; i < 3; i++)
		{
			// "%-6s%4d" pads the prefix to six characters; for BANK and 0 this gives "BANK" plus
			// two spaces plus "   0", that is "BANK     0".
			synth.getVoices().getVoice(i).setName(String.format("%-6s%4d", prefix, i));
		}
		for (int i = 0; i < 2; i++)
		{
			// For BANK and 0 this gives "BANK  P    0", the form the library names are checked
			// against.
			synth.getPerformances().getPerformance(i).setName(String.format("%-6sP%5d", prefix, i));
		}
		synth.save();
	}

	/** Runs the task on the settings with subfolders scanned and file errors ignored unless set; returns the summary's lines. */
	private static List<String> run(DeferredWizardResult task, Map<String, Object> settings) throws Exception
	{
		// scanSubdirectories is always forced on, while putIfAbsent keeps any value the caller
		// set; the DX7 test sets neither of the other two, so both become true.
		settings.put("scanSubdirectories", true);
		settings.putIfAbsent("ignoreFileErrors", true);
		settings.putIfAbsent("createLogFile", true);
		return OnScreen.summary(task, settings);
	}

	/** Runs the library import on the source folder into the program's library. */
	private List<String> importFolder(boolean log, boolean ignoreErrors) throws Exception
	{
		Map<String, Object> settings = new HashMap<>();
		settings.put("sourceDirectory", source.getPath());
		settings.put("createLogFile", log);
		settings.put("ignoreFileErrors", ignoreErrors);
		settings.put("promptForAuthor", false);
		settings.put("duplicateAction", "Add to Library");
		settings.put("duplicateNameAction", "Add to Library");
		// Both duplicate actions add to the library, so a voice whose name or data is already
		// stored is still imported.
		return run((DeferredWizardResult) new ImportResultProducer(null, app).finish(settings), settings);
	}

	@Test
	void importsFs1rFilesOfFolderAndSubfolderIntoTheProgramsLibraryWindow() throws Exception
	{
		fs1rFile(new File(source, "bank.syx"), "BANK");
		File sub = new File(source, "sub");
		sub.mkdir();
		fs1rFile(new File(sub, "deep.syx"), "DEEP");
		// notes.txt counts toward the files seen but is not imported, which gives "2 out of 3".
		Files.writeString(new File(source, "notes.txt").toPath(), "not an FS1R file\n");
		screen.click(app, "View", "Library");
		LibraryTable table = OnScreen.find(app.libraryView, LibraryTable.class);
		FS1rLibrary library = app.getLibrary();
		int voices = library.getVoices().getCount();
		int files = library.getFiles().getCount();
		int[] refreshes = {0};
		// Counts the refresh events this view receives; the whole import must cause exactly one.
		library.createView(event -> refreshes[0]++);

		// the log file is made in the source folder after it is listed
		List<String> summary = importFolder(true, true);
		assertTrue(summary.contains("Files Imported: 2 out of 3"), summary.toString());
		assertTrue(summary.contains("File Errors: 0"), summary.toString());

		assertEquals(1, refreshes[0]);
		// Each of the two files adds three voices, so the table gains six rows.
		assertEquals(voices + 6, table.getRowCount());
		List<String> names = Arrays.asList(library.getVoices().getNames());
		assertTrue(names.containsAll(List.of("BANK     0", "BANK     2", "DEEP     0", "DEEP     2")), names.toString());
		names = Arrays.asList(library.getPerformances().getNames());
		assertTrue(names.containsAll(List.of("BANK  P    0", "BANK  P    1", "DEEP  P    0", "DEEP  P    1")), names.toString());
		assertEquals(files + 2, library.getFiles().getCount());
		String log = Files.readString(new File(source, "Log File.txt").toPath());
		assertTrue(log.contains("notes.txt" + System.lineSeparator() + " ** is not an FS1R File"), log);
		assertTrue(log.contains("deep.syx" + System.lineSeparator() + " -- is an FS1R "), log);
		// The log file is not listed, though it is written in the folder being imported.
		assertFalse(log.contains("Log File.txt"), log);
	}

	@Test
	void fileAlreadyInLibraryIsSkippedOnSecondImport() throws Exception
	{
		fs1rFile(new File(source, "bank.syx"), "BANK");
		FS1rLibrary library = app.getLibrary();
		int voices = library.getVoices().getCount();
		// The first import runs without a log, so the test can check that no log file is made.
		importFolder(false, true);
		assertFalse(new File(source, "Log File.txt").exists());
		int files = library.getFiles().getCount();

		// On the second run the file still counts as imported, but the log marks it as already
		// imported, and neither the voice count nor the file count changes.
		List<String> summary = importFolder(true, true);
		assertTrue(summary.contains("Files Imported: 1 out of 1"), summary.toString());
		assertTrue(Files.readString(new File(source, "Log File.txt").toPath()).contains("  -- File already imported"));
		assertEquals(voices + 3, library.getVoices().getCount());
		assertEquals(files, library.getFiles().getCount());
	}

	@Test
	void fileWithChecksumErrorIsCountedAsFileError() throws Exception
	{
		File file = new File(source, "bad.syx");
		fs1rFile(file, "BAD");
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Adds one to byte 20, masked to seven bits so it stays a data byte (for example 0x7F
		// wraps to 0x00); the file's checksum no longer matches.
		bytes[20] = (byte) ((bytes[20] + 1) & 0x7F);
		Files.write(file.toPath(), bytes);
		int voices = app.getLibrary().getVoices().getCount();

		// With file errors not ignored, the bad file is counted as an error and none of its voices
		// reach the library.
		List<String> summary = importFolder(true, false);
		assertTrue(summary.contains("File Errors: 1"), summary.toString());
		assertTrue(Files.readString(new File(source, "Log File.txt").toPath()).contains("  ** File Error: File has Checksum Errors"));
		assertEquals(voices, app.getLibrary().getVoices().getCount());
	}

	@Test
	void dx7FolderIsConvertedWithWhatTheSynthesizerAnswers() throws Exception
	{
		StandIn.select();
		DxSynth dx = new DxSynth(new File(source, "dx.syx"), FileType.SYX, true, false, false);
		dx.getVoiceBank().getVoice(0).setName("DX VOICE 0");
		dx.getVoiceBank().getVoice(2).setName("DX VOICE 2");
		dx.save();
		Files.writeString(new File(source, "notes.txt").toPath(), "not a DX7 file\n");

		Map<String, Object> settings = new HashMap<>();
		settings.put("sourceDirectory", source.getPath());
		settings.put("destinationDirectory", target.getPath());
		settings.put("ignoreMidiErrors", false);
		List<String> summary = run((DeferredWizardResult) new Dx7ResultProducer(null, app).finish(settings), settings);
		// The folder holds dx.syx and notes.txt, so one of two files is imported.
		assertTrue(summary.containsAll(List.of("Files Imported: 1 out of 2", "File Errors: 0", "MIDI Errors: 0")),
				summary.toString());

		Fs1rSynth fs1r = new Fs1rSynth(new File(target, "dx.SYX"), FileType.FS1R_SYX, false);
		assertTrue(fs1r.readFrom(new JPanel(), false));
		assertEquals("DX VOICE 0", fs1r.getVoices().getVoice(0).getName());
		// DX voice 1 was never named, and it arrives as "Init Voice".
		assertEquals("Init Voice", fs1r.getVoices().getVoice(1).getName());
		assertEquals("DX VOICE 2", fs1r.getVoices().getVoice(2).getName());
		// Performance 2 carries the name of voice 2; trim drops the padding of the longer
		// performance name.
		assertEquals("DX VOICE 2", fs1r.getPerformances().getPerformance(2).getName().trim());
		assertTrue(Files.readString(new File(target, "Log File.txt").toPath()).contains(" -- is a DX7 SYSEX File"));
	}
}
