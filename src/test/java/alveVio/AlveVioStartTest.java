/*
 * Drives the AlveVio application through its main method and menus, checking start-up, the opening
 * of .syx files, the refusal of bad files, undo and redo of a rename, sending voices to the
 * synthesizer, and settings kept between runs. Each test starts the app through OnScreen, which
 * points the settings file at the test's temporary directory before the start and disposes the
 * windows after the test. Documents are opened by calling openDocument inside screen.run. Results
 * are read from the returned DocumentView and its VoiceTable, from the synth returned by
 * AlveVio.getDxSynth, and from the messages OnScreen collects.
 */
package alveVio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alveVio.table.DxDocument;
import alveVio.table.VoiceTable;
import common.DocumentView;
import common.FileType;
import common.OnScreen;
import common.synth.Dumps;
import common.synth.Settings;
import common.synth.StandIn;

class AlveVioStartTest
{
	@TempDir
	File dir;

	private final OnScreen screen = new OnScreen();

	@BeforeEach
	void settingsInTempDir()
	{
		screen.settingsIn(dir);
		// Settings fields are static, so a value left by an earlier test would carry over; each
		// test starts with the tool bar shown, and the View test relies on that.
		Settings.viewToolBar = true;
	}

	@AfterEach
	void disposeWindows() throws Exception
	{
		screen.dispose();
	}

	private AlveVio start() throws Exception
	{
		// OnScreen runs main with no arguments and returns the AlveVio window it opens.
		return screen.start(AlveVio.class, () -> AlveVio.main(new String[0]));
	}

	/** A .syx of both voice banks, written by the program, opened through File/Open's openDocument. */
	private DocumentView openedSyx(AlveVio app) throws Exception
	{
		DxSynth synth = new DxSynth(new File(dir, "bank.syx"), FileType.SYX, true, true, true);
		// All 64 voices get distinct names so each table row can be matched to its index; %4d pads
		// the number, so 3 gives "VOICE    3".
		for (int i = 0; i < 64; i++)
		{
			synth.getVoiceBank().getVoice(i).setName(String.format("VOICE %4d", i));
		}
		// The bank must be on disk before openDocument reads the file.
		synth.save();
		return screen.run(() -> app.openDocument(synth.getFile()));
	}

	/** The stand-in is chosen and holds 32 voices named HELD in its bank 1. */
	private static void holdBankOne(int seed) throws Exception
	{
		StandIn.select();
		StandIn.dxBank(0);
		ByteArrayOutputStream vmem = new ByteArrayOutputStream();
		for (int n = 0; n < 32; n++)
		{
			// Adding the seed varies the voice data while the names stay fixed; for n = 5 the name
			// is "HELD     5".
			vmem.writeBytes(Dumps.dxVoice(n + seed, String.format("HELD  %4d", n)));
		}
		StandIn.dxDump(0x09, vmem.toByteArray());
	}

	@Test
	void mainOpensMainWindowAndSyxOpensInDocumentWindowWithItsVoices() throws Exception
	{
		AlveVio app = start();
		assertTrue(app.isShowing());
		assertEquals(List.of("File", "Edit", "View", "DX", "Options", "Help"), OnScreen.menus(app));

		DocumentView view = openedSyx(app);
		assertEquals(List.of(), screen.messages);
		assertTrue(view instanceof DxDocument);
		assertSame(view, app.desktop.getSelectedFrame());
		assertEquals("bank.syx", view.getTitle());
		DxSynth shown = (DxSynth)view.getSynth();
		assertEquals(64, shown.getVoiceBank().getCount());
		VoiceTable table = OnScreen.find(view, VoiceTable.class);
		assertEquals(64, table.getRowCount());
		for (int i = 0; i < 64; i++)
		{
			assertEquals(String.format("VOICE %4d", i), shown.getVoiceBank().getVoice(i).getName());
			assertEquals(String.format("VOICE %4d", i), table.getValueAt(i, 1));
		}
	}

	@Test
	void readAtStartupFillsTheSynthWithTheVoicesTheSynthesizerHolds() throws Exception
	{
		holdBankOne(3);
		Settings.readDxData = true;

		start();
		// Reading from the synthesizer may still be running when start returns, so this polls
		// every 100 ms, up to 100 times (about 10 seconds). If the name never arrives, the assert
		// below fails as a mismatch.
		for (int i = 0; i < 100 && !"HELD     5".equals(AlveVio.getDxSynth().getVoiceBank().getVoice(5).getName()); i++)
		{
			Thread.sleep(100);
		}
		assertEquals("HELD     5", AlveVio.getDxSynth().getVoiceBank().getVoice(5).getName());
	}

	@Test
	void sendSynthWithOnlyModifiedOffInTheSettingsFileWritesTheUnchangedBanks() throws Exception
	{
		holdBankOne(7);
		// The file is written before start, so onlyModified is already off when the settings are
		// read at start-up.
		Files.writeString(Settings.getFile().toPath(), "onlyModified=false\n");

		try
		{
			AlveVio app = start();
			assertFalse(Settings.onlyModified);
			screen.click(app, "DX", "Send Synth to DX");
		}
		finally
		{
			// Restored even if the click throws, so the static value does not carry into other
			// tests.
			Settings.onlyModified = true;
		}
		// With onlyModified off, the banks are sent even though nothing changed, so the held banks
		// must match the synth's.
		StandIn.assertDxBanksHeld(AlveVio.getDxSynth());
	}

	@Test
	void fileOfAnotherTypeIsRefusedWithItsMessage() throws Exception
	{
		AlveVio app = start();
		File text = new File(dir, "notes.txt");
		Files.writeString(text.toPath(), "not a DX dump\n");

		assertNull(screen.run(() -> app.openDocument(text)));
		assertEquals(List.of("notes.txt: Is not a DX7 File"), screen.messages);
		assertEquals(0, app.desktop.getAllFrames().length);
		// A refused file must not be added to the recent files list.
		assertEquals(0, Settings.recentFiles.length);
	}

	@Test
	void syxWithWrongChecksumIsReportedAndGetsNoWindowLeavingFileAsItWas() throws Exception
	{
		AlveVio app = start();
		DxSynth synth = new DxSynth(new File(dir, "bank.syx"), FileType.SYX, true, false, false);
		synth.getVoiceBank().getVoice(7).setName("VOICE    7");
		synth.save();
		byte[] bytes = Files.readAllBytes(synth.getFile().toPath());
		// Changes the first byte of the voice name without updating the checksum. ISO-8859-1 maps
		// each byte to one char, so the string index equals the byte index.
		bytes[new String(bytes, "ISO-8859-1").indexOf("VOICE    7")] = 'W';
		Files.write(synth.getFile().toPath(), bytes);

		assertNull(screen.run(() -> app.openDocument(synth.getFile())));
		assertEquals(List.of("Run Time Error: Checksum Error"), screen.messages);
		assertEquals(0, app.desktop.getAllFrames().length);
		// Opening must not rewrite the file; it stays exactly as corrupted.
		assertArrayEquals(bytes, Files.readAllBytes(synth.getFile().toPath()));
	}

	@Test
	void editMenuUndoesAndRedoesRenameMadeInDocumentWindow() throws Exception
	{
		AlveVio app = start();
		DocumentView view = openedSyx(app);
		VoiceTable table = OnScreen.find(view, VoiceTable.class);
		DxSynth shown = (DxSynth)view.getSynth();
		// Nothing has been edited yet, so Undo starts disabled.
		assertFalse(OnScreen.item(app, "Edit", "Undo").isEnabled());

		screen.run(() ->
		{
			// an empty name is refused, as the tree's Rename refuses it
			table.getModel().setValueAt("", 3, 1);
			assertEquals("VOICE    3", shown.getVoiceBank().getVoice(3).getName());
			table.getModel().setValueAt("RENAMED", 3, 1);
			return null;
		});
		assertEquals("RENAMED", shown.getVoiceBank().getVoice(3).getName());
		screen.click(app, "Edit", "Undo");
		assertEquals("VOICE    3", shown.getVoiceBank().getVoice(3).getName());
		assertEquals("VOICE    3", table.getValueAt(3, 1));
		assertTrue(OnScreen.item(app, "Edit", "Redo").isEnabled());
		screen.click(app, "Edit", "Redo");
		assertEquals("RENAMED", shown.getVoiceBank().getVoice(3).getName());
		assertEquals(List.of(), screen.messages);
	}

	@Test
	void viewPreferenceKeptAtExitIsReadByNextStart() throws Exception
	{
		AlveVio app = start();
		assertTrue(app.toolBar.isVisible());
		screen.click(app, "View", "Tool Bar");
		assertFalse(app.toolBar.isVisible());
		screen.click(app, "File", "Exit");
		// Exit disposes the window and writes the settings file, which the next start reads.
		assertFalse(app.isDisplayable());
		assertTrue(Settings.getFile().isFile());

		// Reset to true so the assertions below can pass only if the next start reads false from
		// the file.
		Settings.viewToolBar = true;
		AlveVio next = start();
		assertFalse(Settings.viewToolBar);
		assertFalse(next.toolBar.isVisible());
		assertFalse(OnScreen.item(next, "View", "Tool Bar").isSelected());
	}
}
