/*
 * Drives the running program's DX synth window and library window against StandIn. Setup selects
 * StandIn, sets the DX7 and edit-buffer settings, starts AlveVio with a temp library directory and
 * opens a saved 64-voice document, whose tree and voice table the tests then use. Offered items
 * are picked from popups built by bankPopup and rowPopup. Items that must be absent are checked
 * with hidden, and their action classes are then built directly and fired with run. Background
 * transfers are awaited by polling the window's wait cursor, and each test ends by requiring that
 * no message was shown.
 */
package alveVio.table;

import static common.OnScreen.choose;
import static common.OnScreen.edt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import alveVio.AlveVio;
import alveVio.DxSynth;
import app.synth.model.Voice;
import common.Capabilities;
import common.DocumentView;
import common.EditBufferSupport;
import common.Features;
import common.FileType;
import common.OnScreen;
import common.synth.Dumps;
import common.synth.Settings;
import common.synth.StandIn;
import dx.library.DxLibrary;
import dx.library.VoiceEntry;

/**
 * The MIDI actions of the DX synth and library windows against the stand-in synthesizer: the items
 * offered are clicked; the ones hidden by the licence gate are checked to be hidden and their
 * actions made as the menu code makes them and run.
 */
@Timeout(120)
class DxMidiActionsTest
{
	/**
	 * JUnit makes a fresh directory for each test; it is handed to screen.libraryIn and also holds
	 * the saved document a.syx.
	 */
	@TempDir
	File dir;

	/**
	 * The one OnScreen instance that starts the program and runs, clicks and collects messages for
	 * it, so dispose in closeProgram tears down what start made.
	 */
	private final OnScreen screen = new OnScreen();
	private AlveVio app;
	private DxSynth synth;
	private DxSynthTree tree;
	private VoiceTable table;

	/**
	 * The settings and closeLibrary come before start, so the program starts with StandIn
	 * selected, these gates on and no library left from an earlier test.
	 */
	@BeforeEach
	void openSynthWindow() throws Exception
	{
		screen.libraryIn(dir);
		StandIn.select();
		Settings.dx7Enabled = true;
		Settings.editBufferEnabled = true;
		Settings.editBufferExport = true;
		closeLibrary();
		app = screen.start(AlveVio.class, () -> AlveVio.main(new String[0]));

		// Voice i is read from a dump seeded i + 7 and named "DOC" plus i in six places, e.g.
		// voice 40 gets seed 47, so it differs from the imported dumps, which are seeded 80 for
		// that slot.
		DxSynth saved = new DxSynth(new File(dir, "a.syx"), FileType.SYX, true, true, true);
		for (int i = 0; i < 64; i++)
		{
			saved.getVoiceBank().getVoice(i).readFull(Dumps.in(Dumps.dxVoice(i + 7, String.format("DOC %6d", i))));
		}
		saved.save();
		// The saved file is reopened through the program, so synth is the window's own model
		// rather than the object built above; the tree and table are found inside that view.
		DocumentView view = screen.run(() -> app.openDocument(saved.getFile()));
		synth = (DxSynth)view.getSynth();
		tree = OnScreen.find(view, DxSynthTree.class);
		table = OnScreen.find(view, VoiceTable.class);
	}

	@AfterEach
	void closeProgram() throws Exception
	{
		screen.dispose();
		closeLibrary();
	}

	/**
	 * Fires an action on the event thread as a menu click would, with source as the event source
	 * and no command string.
	 */
	private static void run(Action action, Component source) throws Exception
	{
		edt(() -> action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, null)));
	}

	/**
	 * Walks every child of the popup and fails if any JMenuItem has exactly this text; separators
	 * and other non-item children are passed over by the instanceof test.
	 */
	private static void hidden(JPopupMenu menu, String text)
	{
		for (Component child : menu.getComponents())
		{
			assertFalse(child instanceof JMenuItem && ((JMenuItem)child).getText().equals(text), text + " is offered");
		}
	}

	/** The tree's popup menu on the voice bank (run on the event thread). */
	private JPopupMenu bankPopup()
	{
		// The path from the synth root to its voice bank makes createPopupMenu build the menu for
		// the bank node.
		tree.setSelectionPath(new TreePath(new Object[] {synth, synth.getVoiceBank()}));
		return tree.createPopupMenu();
	}

	/** The table's popup menu on a row, selected (run on the event thread). */
	private JPopupMenu rowPopup(int row)
	{
		table.setRowSelectionInterval(row, row);
		// The event targets column 1 of the selected row, two pixels inside the cell, with the
		// popup-trigger flag set, so createPopupMenu sees a right-click release on that row.
		Rectangle cell = table.getCellRect(row, 1, true);
		return table.createPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2, cell.y + 2, 1, true));
	}

	/** AlveVio's shared library (package private there), closed and let go. */
	private static void closeLibrary() throws Exception
	{
		// get and set with a null target work because the field is static; it is closed only when
		// set, so the double call from setup and teardown does no harm.
		Field field = AlveVio.class.getDeclaredField("library");
		field.setAccessible(true);
		if (field.get(null) != null)
		{
			((DxLibrary)field.get(null)).close();
			field.set(null, null);
		}
	}

	/** Waits for the transfer the tree's action runs in the background (the wait cursor). */
	private void awaitTransfer() throws Exception
	{
		// Polls every 20 ms for up to 30 s, reading the cursor through screen.run, which runs on
		// the event thread.
		long end = System.currentTimeMillis() + 30000;
		while (screen.run(() -> app.getCursor().getType() == Cursor.WAIT_CURSOR))
		{
			assertTrue(System.currentTimeMillis() < end, "transfer still running after 30 s");
			Thread.sleep(20);
		}
	}

	/**
	 * Builds 32 consecutive records: full voice dumps named "DX7" plus the seed when size is 128,
	 * supplement dumps for any other size. For example, bank(72, 128) covers seeds 72 to 103.
	 */
	private static byte[] bank(int seed, int size)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n = 0; n < 32; n++)
		{
			out.writeBytes(size == 128 ? Dumps.dxVoice(seed + n, String.format("DX7 %6d", seed + n)) : Dumps.dxSupplement(seed + n));
		}
		return out.toByteArray();
	}

	@Test
	void importDataFromDx7ReadsBothBanksAndUndoPutsTheDocumentsVoicesBack() throws Exception
	{
		// Bank 0 gets voices 40–71 and supplements 50–81, and bank 1 gets voices 72–103 and
		// supplements 82–113, so document voice i must end up with voice seed 40 + i and
		// supplement seed 50 + i.
		for (int bank = 0; bank < 2; bank++)
		{
			StandIn.dxBank(bank);
			StandIn.dxDump(0x09, bank(40 + 32 * bank, 128));
			StandIn.dxDump(0x06, bank(50 + 32 * bank, 35));
		}
		// The object in slot 40 and its bytes are kept so the test can show that Undo puts back
		// this very object with its data.
		Voice old = synth.getVoiceBank().getVoice(40);
		byte[] oldBytes = Dumps.write(old::writeFull);

		choose(this::bankPopup, "Import Data from DX7");
		awaitTransfer();
		// Steps of 21 visit slots 0, 21, 42 and 63: two from each bank, including the very last
		// slot.
		for (int i = 0; i < 64; i += 21)
		{
			Voice voice = synth.getVoiceBank().getVoice(i);
			assertArrayEquals(Dumps.dxVoice(40 + i, String.format("DX7 %6d", 40 + i)), Dumps.write(voice::writeFull), "voice " + i);
			assertArrayEquals(Dumps.dxSupplement(50 + i), Dumps.write(voice::writePacked), "supplement " + i);
		}

		// The final assertion requires that the program showed no message at any point in the
		// test.
		screen.click(app, "Edit", "Undo");
		assertSame(old, synth.getVoiceBank().getVoice(40));
		assertArrayEquals(oldBytes, Dumps.write(synth.getVoiceBank().getVoice(40)::writeFull));
		assertEquals(List.of(), screen.messages);
	}

	@Test
	void exportDataToDx7IsHiddenAndItsActionSendsTheFileThroughTheProgramsSynthAndUndoSendsThatBack() throws Exception
	{
		// Because canExportDx7 is false, the item must be missing from the bank popup;
		// ExportDx7Action is then built on the tree and fired directly.
		assertFalse(Features.canExportDx7());
		hidden(screen.run(this::bankPopup), "Export Data to DX7");
		// AlveVio.getDxSynth is the program's synth model, separate from the opened document; its
		// voice 50 bytes are kept for the check after Undo.
		DxSynth current = AlveVio.getDxSynth();
		byte[] before = Dumps.write(current.getVoiceBank().getVoice(50)::writeFull);

		run(new ExportDx7Action(tree), tree);
		awaitTransfer();
		// After the export, StandIn holds the document's banks and the program's voice 50 equals
		// the document's, so the export reached both.
		StandIn.assertDxBanksHeld(synth);
		assertArrayEquals(Dumps.write(synth.getVoiceBank().getVoice(50)::writeFull),
				Dumps.write(current.getVoiceBank().getVoice(50)::writeFull));

		// Undo brings back the program model's old voice 50 and sends its banks out again, so
		// StandIn then holds current's banks.
		screen.click(app, "Edit", "Undo");
		assertArrayEquals(before, Dumps.write(current.getVoiceBank().getVoice(50)::writeFull));
		StandIn.assertDxBanksHeld(current);
		assertEquals(List.of(), screen.messages);
	}

	@Test
	void tableEditBufferImportReadsTheVoiceAndItsHiddenExportSendsOne() throws Exception
	{
		// A voice outside any bank, used only to turn a full dump seeded 61 into the raw bytes
		// StandIn returns for dump 0x00.
		Voice source = new Voice(null, 0);
		source.readFull(Dumps.in(Dumps.dxVoice(61, "BUFFER   1")));
		byte[] vced = Dumps.write(source::writeRaw);
		byte[] aced = Dumps.pattern(49, 62);
		StandIn.dxDump(0x00, vced);
		StandIn.dxDump(0x05, aced);
		Voice old = synth.getVoiceBank().getVoice(9);

		// No awaitTransfer follows: the checks on voice 9 come straight after choose.
		choose(() -> rowPopup(9), "Import Data from DX7 Edit Buffer");
		Voice voice = synth.getVoiceBank().getVoice(9);
		assertArrayEquals(vced, Dumps.write(voice::writeRaw));
		assertArrayEquals(aced, Dumps.write(voice::writeExtras));
		screen.click(app, "Edit", "Undo");
		// Undo must restore the very object that was in slot 9.
		assertSame(old, synth.getVoiceBank().getVoice(9));

		assertFalse(Capabilities.canSendEditBuffer());
		// rowPopup(20) also leaves row 20 selected, and that selection is the voice
		// EditBufferExportAction sends.
		hidden(screen.run(() -> rowPopup(20)), "Export Data to DX7 Edit Buffer");
		Voice sent = synth.getVoiceBank().getVoice(20);
		run(new EditBufferExportAction(table), table);
		assertArrayEquals(Dumps.write(sent::writeRaw), StandIn.dxData(0x00));
		assertArrayEquals(Dumps.write(sent::writeExtras), StandIn.dxData(0x05));
		assertEquals(List.of(), screen.messages);
	}

	@Test
	void libraryTablesHiddenExportToEditBufferSendsTheSelectedVoiceEntry() throws Exception
	{
		// Opening the library starts reading it. The loop waits up to 300 × 100 ms = 30 s for the
		// "Yamaha" author, and the empty edt call lets queued event-thread work finish first.
		screen.click(app, "View", "Library");
		DxLibrary read = app.getLibrary();
		for (int i = 0; i < 300 && read.getAuthors().findByName("Yamaha") == null; i++)
		{
			Thread.sleep(100);
		}
		edt(() -> { });
		assertNotNull(read.getAuthors().findByName("Yamaha"), "library read");
		DxLibraryView window = (DxLibraryView)app.libraryView;
		FactoryTable library = OnScreen.find(window.getContentPane(), FactoryTable.class);
		edt(() -> window.open(app, synth.getFile()));
		// Dump 0x00 is first set to a new voice's raw bytes, so the later equality with voice 3
		// shows the export replaced it.
		StandIn.dxDump(0x00, Dumps.write(new Voice(null, 0)::writeRaw));

		edt(() -> library.setRowSelectionInterval(3, 3));
		assertFalse(EditBufferSupport.isAvailable());
		// This popup is requested with a right-button press (BUTTON3, popup trigger set) on column
		// 0 of row 3, unlike the release used for the voice table.
		Rectangle cell = library.getCellRect(3, 0, true);
		hidden(screen.run(() -> library.getPopupMenu(new MouseEvent(library, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 1,
				cell.y + 1, 1, true, MouseEvent.BUTTON3))), "Export to DX Edit Buffer");
		// Library row 3 matches document voice 3 by name, which ties the entry to the voice whose
		// raw bytes the export must send.
		VoiceEntry entry = (VoiceEntry)library.getItem(3);
		assertEquals(synth.getVoiceBank().getVoice(3).getName(), entry.getName());

		run(new ExportToEditBufferAction(library), library);
		assertArrayEquals(Dumps.write(synth.getVoiceBank().getVoice(3)::writeRaw), StandIn.dxData(0x00));
		assertEquals(List.of(), screen.messages);
	}
}
