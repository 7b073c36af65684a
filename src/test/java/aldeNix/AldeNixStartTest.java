/*
 * Starts the application through its main method and checks, through its menus and dialogs, how a
 * saved FS1R sysex file opens, edits and saves again. Before each test the settings are pointed at
 * a temporary directory; after it the windows are disposed. The helper saved() writes fs.syx,
 * whose 128 voices and 128 performances are named after their numbers. The tests then open that
 * file, save it as a MIDI file and back, reopen a copy with a broken checksum, and rename a
 * performance before saving.
 */
package aldeNix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import aldeNix.table.FactoryEditorFrame;
import aldeNix.table.Fs1rSynthTable;
import common.DocumentView;
import common.FileType;
import common.OnScreen;

class AldeNixStartTest
{
	@TempDir
	File dir;

	private final OnScreen screen = new OnScreen();

	@BeforeEach
	void settingsInTempDir()
	{
		// Runs before each test, so the settings each started application reads and writes are
		// kept in that test's own temporary directory.
		screen.settingsIn(dir);
	}

	@AfterEach
	void disposeWindows() throws Exception
	{
		screen.dispose();
	}

	/** fs.syx, its voices and performances named after their numbers. */
	private Fs1rSynth saved() throws Exception
	{
		Fs1rSynth synth = new Fs1rSynth(new File(dir, "fs.syx"), FileType.FS1R_SYX, true);
		// Names are padded to fixed widths: voice 5 is "VOICE    5" (10 characters), performance 5
		// is "PERF       5" (12 characters, a performance name's full length).
		for (int i = 0; i < 128; i++)
		{
			synth.getVoices().getVoice(i).setName(String.format("VOICE %4d", i));
			synth.getPerformances().getPerformance(i).setName(String.format("PERF %7d", i));
		}
		synth.save();
		return synth;
	}

	/** File > Save As, choosing the filter whose name starts with filter and the file. */
	private static void saveAs(AldeNix app, String filter, File file) throws Exception
	{
		OnScreen.answering(() -> OnScreen.item(app, "File", "Save As...").doClick(), dialog ->
		{
			JFileChooser chooser = OnScreen.find(dialog, JFileChooser.class);
			for (FileFilter choice : chooser.getChoosableFileFilters())
			{
				// Each filter whose description starts with the prefix is chosen in turn, so the
				// last match in the list is the one left selected.
				if (choice.getDescription().startsWith(filter))
				{
					chooser.setFileFilter(choice);
				}
			}
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	private static byte[] head(File file, int length) throws Exception
	{
		// Arrays.copyOf pads with zeros when the file is shorter than length, so a short file
		// fails the comparison instead of throwing.
		return Arrays.copyOf(Files.readAllBytes(file.toPath()), length);
	}

	@Test
	void syxSavedAsMidIsWrittenAsAMidiFileAndReopened() throws Exception
	{
		AldeNix app = screen.start(AldeNix.class, () -> AldeNix.main(new String[0]));
		Fs1rSynth synth = saved();
		DocumentView view = screen.run(() -> app.openDocument(synth.getFile()));

		File mid = new File(dir, "x.mid");
		saveAs(app, "SYSEX", mid);
		// "MThd" is the standard MIDI file header. Even with the SYSEX filter chosen, the .mid
		// name decides the format, and no ".syx" is appended.
		assertArrayEquals("MThd".getBytes(), head(mid, 4));
		assertFalse(new File(dir, "x.mid.syx").exists());
		assertEquals("x.mid", view.getTitle());
		Fs1rSynthFilesTest.assertSameItems(synth, (Fs1rSynth)screen.run(() -> app.openDocument(mid)).getSynth());

		// back from the .mid window: a name without extension takes the format of the filter chosen
		File syx = new File(dir, "y.syx");
		saveAs(app, "SYSEX", new File(dir, "y"));
		// F0 is the sysex start byte, so the plain name "y" got the filter's .syx extension and
		// sysex format.
		assertArrayEquals(new byte[] {(byte)0xF0, 0x43}, head(syx, 2));
		Fs1rSynthFilesTest.assertSameItems(synth, (Fs1rSynth)screen.run(() -> app.openDocument(syx)).getSynth());
		assertEquals(List.of(), screen.messages);
	}

	@Test
	void syxWithAWrongChecksumShowsTheErrorAndNoWindow() throws Exception
	{
		AldeNix app = screen.start(AldeNix.class, () -> AldeNix.main(new String[0]));
		File bad = saved().getFile();
		byte[] bytes = Files.readAllBytes(bad.toPath());
		// Flipping the low bit of one data byte makes the stored checksum wrong. The open must
		// fail with one message and leave no internal frame.
		bytes[20] ^= 1;
		Files.write(bad.toPath(), bytes);

		assertNull(screen.run(() -> app.openDocument(bad)));
		assertEquals(List.of("Run Time Error: File has Checksum Errors"), screen.messages);
		assertEquals(0, app.desktop.getAllFrames().length);
	}

	@Test
	void mainStartsAndSyxOpenedInItsWindowIsSavedAgainWithANameCutToItsLength() throws Exception
	{
		AldeNix app = screen.start(AldeNix.class, () -> AldeNix.main(new String[0]));
		assertTrue(app.isShowing());
		assertEquals(List.of("File", "Edit", "View", "FS1R", "Options", "Help"), OnScreen.menus(app));

		Fs1rSynth synth = saved();
		DocumentView view = screen.run(() -> app.openDocument(synth.getFile()));
		assertTrue(view instanceof FactoryEditorFrame);
		assertSame(view, app.desktop.getSelectedFrame());
		Fs1rSynth shown = (Fs1rSynth)view.getSynth();
		assertEquals("VOICE  127", shown.getVoices().getVoice(127).getName());
		assertEquals("PERF     127", shown.getPerformances().getPerformance(127).getName());

		long size = synth.getFile().length();
		screen.run(() ->
		{
			// a name longer than the 12 characters a performance holds is cut to them
			OnScreen.find(view, Fs1rSynthTable.class).getModel().setValueAt("SAVED  AGAIN, ONCE CUT", 5, 2);
			return null;
		});
		// The 22-character name entered in row 5, column 2 keeps only its first 12 characters,
		// "SAVED  AGAIN".
		assertEquals("SAVED  AGAIN", OnScreen.find(view, Fs1rSynthTable.class).getValueAt(5, 2));
		screen.click(app, "File", "Save");
		assertEquals(List.of(), screen.messages);
		assertEquals("fs.syx", view.getTitle());
		// The file size is unchanged because names are stored in fixed-length fields.
		assertEquals(size, synth.getFile().length());

		Fs1rSynth read = new Fs1rSynth(synth.getFile(), FileType.FS1R_SYX, false);
		// readFrom returns true when the file loads without error, so this confirms that the saved
		// checksums are valid.
		assertTrue(read.readFrom(new JPanel(), false));
		for (int i = 0; i < 128; i++)
		{
			assertEquals(String.format("VOICE %4d", i), read.getVoices().getVoice(i).getName());
			assertEquals(i == 5 ? "SAVED  AGAIN" : String.format("PERF %7d", i),
					read.getPerformances().getPerformance(i).getName());
		}
	}
}
