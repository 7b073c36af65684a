/*
 * Tests the FS1R library window against a library that starts with one saved file. Before each
 * test, openLibraryWindow points the program's library at the temp folder, starts the program and
 * opens View > Library. It then builds a small synth with saved() and opens it through the window.
 * It checks that the library now holds three voices, one performance and one file. Each test
 * selects rows or tree paths on the event thread through edt, and registers a dialog reply with
 * answer before choose clicks the menu item that shows the dialog. closeProgram disposes the
 * windows and closes the library, so no library carries over to the next test.
 */
package aldeNix;

import static common.OnScreen.answer;
import static common.OnScreen.choose;
import static common.OnScreen.confirm;
import static common.OnScreen.edt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import aldeNix.table.FactoryEditorFrame;
import aldeNix.table.Fs1rView;
import aldeNix.table.LibraryTable;
import aldeNix.table.LibraryTree;
import common.FileType;
import common.OnScreen;
import common.dialog.SetRatingDialog;
import common.synth.Dumps;
import common.synth.library.Patch;
import fs1r.FS1rLibrary;
import fs1r.performance.Performance;

/**
 * The FS1R library window (View > Library) on a library filled from a .syx through the window's
 * open path, driven through the actions of its tree and table popup menus; the modal dialogs they
 * show are answered from a timer on the event thread.
 */
@Timeout(120)
class Fs1rLibraryWindowTest
{
	@TempDir
	File dir;

	private final OnScreen screen = new OnScreen();
	/**
	 * All five fields are set anew by openLibraryWindow; library is the same object as
	 * AldeNix.library at that time.
	 */
	private AldeNix app;
	private FS1rLibrary library;
	private LibraryTree tree;
	private LibraryTable table;
	private Fs1rSynth document;

	/**
	 * Builds a right-button press one pixel inside the row's first cell, so getPopupMenu sees a
	 * click on that row.
	 */
	private JPopupMenu tablePopup(int row)
	{
		Rectangle cell = table.getCellRect(row, 0, true);
		return table.getPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 1, cell.y + 1,
				1, true, MouseEvent.BUTTON3));
	}

	/** Voices 0-2 of their own (categories 1-3), performance 2 with part 1 on voice 1; saved as a .syx and read back. */
	private Fs1rSynth saved() throws Exception
	{
		Fs1rSynth synth = new Fs1rSynth(new File(dir, "synth.syx"), FileType.FS1R_SYX, true);
		for (int i = 0; i < 3; i++)
		{
			byte[] voice = Dumps.fs1rVoice(i + 3, String.format("VOICE %4d", i));
			voice[14] = (byte)(i + 1);
			synth.getVoices().getVoice(i).load(Dumps.in(voice));
		}
		byte[] bytes = Dumps.fs1rPerformance(5, "PERFORMANCE2");
		bytes[14] = 4;
		Performance performance = synth.getPerformances().getPerformance(2);
		performance.readState(Dumps.in(bytes));
		for (int part = 0; part < 4; part++)
		{
			// Part 0 gets source (1, 1) and parts 1-3 get (0, 0); this link to voice 1 is what
			// deletingAReferencedVoiceAsksFirst relies on.
			performance.getParts().getPart(part).setSource(part == 0 ? 1 : 0, part == 0 ? 1 : 0);
		}
		synth.save();

		// A second synth reads the saved file from disk, so the window opens bytes as stored
		// rather than the in-memory objects.
		Fs1rSynth read = new Fs1rSynth(synth.getFile(), FileType.FS1R_SYX, false);
		assertTrue(read.readFrom(new JPanel(), false));
		return read;
	}

	@BeforeEach
	void openLibraryWindow() throws Exception
	{
		screen.libraryIn(dir);
		// Cleared before start so main builds a new library in the temp folder instead of keeping
		// one from an earlier test.
		AldeNix.library = null;
		app = screen.start(AldeNix.class, () -> AldeNix.main(new String[0]));
		screen.click(app, "View", "Library");
		Fs1rView window = (Fs1rView)app.libraryView;
		library = AldeNix.library;
		tree = OnScreen.find(window, LibraryTree.class);
		table = OnScreen.find(window, LibraryTable.class);

		document = saved();
		screen.run(() ->
		{
			window.openFile(app, document.getFile());
			return null;
		});
		// An empty screen.messages means no message dialog was shown while the file was opened.
		assertEquals(List.of(), screen.messages);
		assertEquals(List.of("VOICE    0", "VOICE    1", "VOICE    2"), List.of(library.getVoices().getNames()));
		assertEquals(List.of("PERFORMANCE2"), List.of(library.getPerformances().getNames()));
		assertEquals(1, library.getFiles().getCount());
	}

	@AfterEach
	void closeProgram() throws Exception
	{
		screen.dispose();
		if (AldeNix.library != null)
		{
			AldeNix.library.close();
			AldeNix.library = null;
		}
	}

	@Test
	void extractFileOpensTheStoredFileInASynthWindow() throws Exception
	{
		// A press at (-1, -1) lies outside every row, so this is the table's general menu; after
		// Show Files, row 0 is the one stored file.
		choose(() -> table.getPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, -1, -1, 1, true,
				MouseEvent.BUTTON3)), "Show Files");
		edt(() -> table.setRowSelectionInterval(0, 0));
		choose(() -> tablePopup(0), "Extract File");

		List<Fs1rSynth> opened = new ArrayList<Fs1rSynth>();
		for (JInternalFrame frame : app.desktop.getAllFrames())
		{
			// Skips the frame of the program's current synth, so only frames opened by Extract
			// File are counted; exactly one is expected.
			if (frame instanceof FactoryEditorFrame && ((FactoryEditorFrame)frame).getSynth() != AldeNix.getCurrentSynth())
			{
				opened.add((Fs1rSynth)((FactoryEditorFrame)frame).getSynth());
			}
		}
		assertEquals(1, opened.size());
		Fs1rSynth extracted = opened.get(0);
		for (int i = 0; i < 3; i++)
		{
			assertArrayEquals(Dumps.write(document.getVoices().getVoice(i)::save),
					Dumps.write(extracted.getVoices().getVoice(i)::save), "voice " + i);
		}
		assertArrayEquals(Dumps.write(document.getPerformances().getPerformance(2)::writeState),
				Dumps.write(extracted.getPerformances().getPerformance(2)::writeState));
	}

	@Test
	void ratingEditedOnTwoRowsIsKeptAfterReopening() throws Exception
	{
		// Selecting 0-2 and then removing 1 leaves rows 0 and 2 selected.
		edt(() -> table.setRowSelectionInterval(0, 2));
		edt(() -> table.removeRowSelectionInterval(1, 1));
		// Combo index 4 is chosen and the default button pressed; the reopened library must show
		// rating 4 on both selected voices and -1 on the unselected VOICE 1.
		answer(dialog ->
		{
			OnScreen.find((SetRatingDialog)dialog, JComboBox.class).setSelectedIndex(4);
			dialog.getRootPane().getDefaultButton().doClick();
		});
		choose(() -> tablePopup(0), "Edit Rating...");
		// The library is closed and the static cleared, so the next library reads only what was
		// stored; closeProgram then skips its own close.
		library.close();
		AldeNix.library = null;

		FS1rLibrary again = new FS1rLibrary();
		again.create();
		assertTrue(again.connect());
		again.read();
		again.finishLoading();
		try
		{
			assertEquals(4, ((Patch)again.getVoices().findByName("VOICE    0")).getRating());
			assertEquals(-1, ((Patch)again.getVoices().findByName("VOICE    1")).getRating());
			assertEquals(4, ((Patch)again.getVoices().findByName("VOICE    2")).getRating());
		}
		finally
		{
			again.close();
		}
	}

	@Test
	void deletingAReferencedVoiceAsksFirst() throws Exception
	{
		List<Object> warnings = new ArrayList<Object>();
		edt(() -> table.setRowSelectionInterval(1, 1));
		// confirm records each question's message in warnings and gives the reply; with No, all
		// three voices stay.
		answer(confirm(warnings, JOptionPane.NO_OPTION));
		choose(() -> tablePopup(1), "Delete");
		assertEquals(3, library.getVoices().getCount());
		assertEquals(1, warnings.size());
		assertTrue(warnings.get(0).toString().contains("\"VOICE    1\" is referenced in the database"),
				warnings.get(0).toString());

		// closing the question keeps the voice, as No does
		answer(confirm(warnings, JOptionPane.CLOSED_OPTION));
		choose(() -> tablePopup(1), "Delete");
		assertEquals(3, library.getVoices().getCount(), "voices after closing the table's question");

		// from the tree, an unreferenced voice with it: one question, for the referenced one
		edt(() -> tree.setSelectionPaths(new TreePath[] {
			new TreePath(new Object[] { library, library.getVoices(), library.getVoices().getVoiceAt(0) }),
			new TreePath(new Object[] { library, library.getVoices(), library.getVoices().getVoiceAt(1) }) }));
		answer(confirm(warnings, JOptionPane.CLOSED_OPTION));
		// The tree's popup acts on the two selected paths, so closing its one question keeps both
		// voices, unreferenced VOICE 0 included.
		choose(tree::createPopupMenu, "Delete");
		assertEquals(3, library.getVoices().getCount(), "voices after closing the tree's question");
		answer(confirm(warnings, JOptionPane.YES_OPTION));
		choose(tree::createPopupMenu, "Delete");
		assertEquals(List.of("VOICE    2"), List.of(library.getVoices().getNames()));
		// Four questions in all: one each for the two table tries and one each for the two tree
		// tries, so unreferenced VOICE 0 never added one.
		assertEquals(4, warnings.size());
	}
}
