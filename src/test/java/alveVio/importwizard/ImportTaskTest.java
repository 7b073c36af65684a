/*
 * Runs the import wizard's task, built by ImportResultProducer.finish from a settings map, on a
 * folder of DX files written here, then checks the summary lines, the library's voices and files,
 * and the log file. The program starts once for the class, with its settings in a shared temp dir,
 * and each test gets its own source and library folders. runImport sets the program's library
 * field to null through reflection before the task runs. closeLibrary closes the library the task
 * leaves behind and clears the field again.
 */
package alveVio.importwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alveVio.AlveVio;
import alveVio.DxSynth;
import common.FileType;
import common.OnScreen;
import common.synth.Settings;
import dx.library.DxLibrary;

/**
 * The import wizard's task, started as the wizard starts it, on a folder of DX files.
 */
class ImportTaskTest
{
	@TempDir
	static File home;

	@TempDir
	File source;

	@TempDir
	File libraryDir;

	private static final OnScreen screen = new OnScreen();
	private static AlveVio app;

	private DxLibrary library;

	@BeforeAll
	static void openProgram() throws Exception
	{
		screen.settingsIn(home);
		app = screen.start(AlveVio.class, () -> AlveVio.main(new String[0]));
	}

	@AfterAll
	static void closeProgram() throws Exception
	{
		screen.dispose();
	}

	@AfterEach
	void closeLibrary() throws Exception
	{
		library.close();
		setProgramLibrary(null);
	}

	private static void setProgramLibrary(DxLibrary library) throws Exception
	{
		// The static field is looked up by name, so renaming it in AlveVio makes this throw
		// NoSuchFieldException.
		Field field = AlveVio.class.getDeclaredField("library");
		field.setAccessible(true);
		field.set(null, library);
	}

	/** A bank-1 document whose first three voices are named prefix 0..2 (the others stay INIT VOICE). */
	private static DxSynth synth(File file, String prefix)
	{
		DxSynth synth = new DxSynth(file, FileType.SYX, true, false, false);
		for (int i = 0; i < 3; i++)
		{
			// %-6s%4d gives ten characters, as in "SYX      0".
			synth.getVoiceBank().getVoice(i).setName(String.format("%-6s%4d", prefix, i));
		}
		return synth;
	}

	/**
	 * Writes bank.syx, raw.DBK (a raw 4096-byte bank), notes.txt, bad.syx (a checksum broken by a
	 * changed name: "BAD 1" reads as "WAD 1") and sub/deep.syx.
	 */
	private void writeFolder() throws Exception
	{
		// The device type is set before any of the synths are built and saved.
		Settings.deviceType = 1;
		synth(new File(source, "bank.syx"), "SYX").save();
		// A null file is enough here, since this synth only supplies the 32 voice dumps written to
		// raw.DBK.
		DxSynth dbk = synth(null, "DBK");
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int i = 0; i < 32; i++)
		{
			dbk.getVoiceBank().getVoice(i).writeFull(raw);
		}
		Files.write(new File(source, "raw.DBK").toPath(), raw.toByteArray());
		Files.writeString(new File(source, "notes.txt").toPath(), "not a DX file\n");
		File sub = new File(source, "sub");
		sub.mkdir();
		synth(new File(sub, "deep.syx"), "SUB").save();

		File bad = new File(source, "bad.syx");
		synth(bad, "BAD").save();
		byte[] bytes = Files.readAllBytes(bad.toPath());
		// The byte is found in the ISO-8859-1 text, whose indices equal byte offsets, and the
		// checksum is left as saved.
		bytes[new String(bytes, "ISO-8859-1").indexOf("BAD      1")] = 'W';
		Files.write(bad.toPath(), bytes);
	}

	/**
	 * Runs the task the wizard's result producer makes with the settings the two pages fill, on a
	 * new library the program has not opened yet (no library window); returns the summary's lines.
	 */
	private List<String> runImport(boolean subdirectories, boolean ignoreErrors, boolean log) throws Exception
	{
		Settings.libraryDir = libraryDir.getPath();
		// With the field null, no library is open when the task starts.
		setProgramLibrary(null);

		Map<String, Object> settings = new HashMap<>();
		settings.put("sourceDirectory", source.getPath());
		settings.put("scanSubdirectories", subdirectories);
		settings.put("ignoreFileErrors", ignoreErrors);
		settings.put("createLogFile", log);
		settings.put("promptForAuthor", false);
		// Duplicates by content are added, while duplicates by name are not.
		settings.put("duplicateAction", "Add to Library");
		settings.put("duplicateNameAction", "Do not add to Library");

		List<String> summary = OnScreen.summary((ImportTask) new ImportResultProducer(null, app).finish(settings), settings);
		library = app.getLibrary();
		return summary;
	}

	private List<String> voiceNames()
	{
		return Arrays.asList(library.getVoices().getNames());
	}

	@Test
	void importsFolderAndSubfolderIntoLibraryNotYetOpenedAndWritesLog() throws Exception
	{
		writeFolder();
		List<String> summary = runImport(true, true, true);

		// With subfolders the five files are bank.syx, raw.DBK, notes.txt, bad.syx and
		// sub/deep.syx. Only notes.txt is not imported, and bad.syx loads because errors are
		// ignored, keeping its changed name "WAD      1".
		assertTrue(summary.contains("Files Imported: 4 out of 5"), summary.toString());
		List<String> names = voiceNames();
		for (String name : new String[] {"SYX      0", "SYX      2", "DBK      1", "SUB      2", "BAD      0",
				"WAD      1"})
		{
			assertTrue(names.contains(name), name + " in " + names);
		}
		// Voices still named INIT VOICE do not reach the library.
		assertFalse(names.contains("INIT VOICE"));
		assertEquals(4, library.getFiles().getCount());

		String log = Files.readString(new File(source, "Log File.txt").toPath());
		assertTrue(log.contains("notes.txt" + System.lineSeparator() + " ** is not an DX File"), log);
		assertTrue(log.contains("deep.syx" + System.lineSeparator() + " -- is an DX "), log);
		// The log is written into the source folder but is not itself listed among the scanned
		// files.
		assertFalse(log.contains("Log File.txt"), log);
	}

	@Test
	void withoutSubfoldersAndErrorsNotIgnoredCountsBadFileAndWritesNoLog() throws Exception
	{
		writeFolder();
		List<String> summary = runImport(false, false, false);

		// Without subfolders four files are counted, and bad.syx is reported as an error, so none
		// of its voices are added; only bank.syx and raw.DBK appear as library files.
		assertTrue(summary.contains("Files Imported: 3 out of 4"), summary.toString());
		assertTrue(summary.contains("File Errors: 1"), summary.toString());
		List<String> names = voiceNames();
		assertTrue(names.contains("SYX      1") && names.contains("DBK      2"), names.toString());
		assertFalse(names.contains("SUB      0"), names.toString());
		assertFalse(names.contains("BAD      0") || names.contains("WAD      1"), names.toString());
		assertEquals(2, library.getFiles().getCount());
		assertFalse(new File(source, "Log File.txt").exists());
	}
}
