/*
 * Each test builds a new AlveVio, opens the library window through the View menu, waits until the
 * library has read its Yamaha author, then opens a .syx with four voices and one performance,
 * which gives four voice entries, one performance entry and one file entry. The tests click items
 * of the tree and table popups through choose; answer installs a dialog handler before each click,
 * because the dialog blocks the click until it is answered. The checks cover extraction, authors,
 * renaming, deletion with its confirmation, the undo of a category change and a rating that
 * survives reopening the library. AlveVio.library is static, so it is cleared before each test and
 * closed after it.
 */
package alveVio;

import static common.OnScreen.answer;
import static common.OnScreen.choose;
import static common.OnScreen.confirm;
import static common.OnScreen.edt;
import static common.OnScreen.press;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import alveVio.table.DxDocument;
import alveVio.table.DxLibraryView;
import alveVio.table.FactoryTable;
import alveVio.table.ObjectTree;
import common.CategoryList;
import common.FileType;
import common.OnScreen;
import common.synth.Dumps;
import common.synth.library.Bank;
import dx.library.DxLibrary;
import dx.library.VoiceEntry;

/**
 * The library window (View > Library) on a library filled from a .syx, driven through the actions
 * of its tree and table popup menus; dialogs are answered from a timer on the event thread.
 */
@Timeout(120)
class DxLibraryWindowTest
{
	@TempDir
	File dir;

	private final OnScreen screen = new OnScreen();
	private AlveVio app;
	private DxLibrary library;
	private ObjectTree tree;
	private FactoryTable table;
	private DxSynth document;

	private MouseEvent rightClick(int row)
	{
		// A right-button press 1 pixel inside column 0 of the row, flagged as a popup trigger.
		Rectangle cell = table.getCellRect(row, 0, true);
		return new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 1, cell.y + 1, 1, true,
				MouseEvent.BUTTON3);
	}

	private void select(Object... path)
	{
		// Puts the library root in front, so callers give only the path below it; select(a, b)
		// selects [library, a, b].
		Object[] nodes = new Object[path.length + 1];
		nodes[0] = library;
		System.arraycopy(path, 0, nodes, 1, path.length);
		tree.setSelectionPath(new TreePath(nodes));
	}

	/** Voices 0-3 of their own and performance 0 playing voices 2 and 3, saved as a .syx. */
	private DxSynth saved() throws Exception
	{
		DxSynth synth = new DxSynth(new File(dir, "bank.syx"), FileType.SYX, true, true, true);
		for (int i = 0; i < 4; i++)
		{
			// Voices 0 to 3 come from dumps with seeds 3 to 6; performance 0, set up below, plays
			// voices 2 and 3.
			synth.getVoiceBank().getVoice(i).readFull(Dumps.in(Dumps.dxVoice(i + 3, String.format("VOICE %4d", i))));
		}
		byte[] performance = Dumps.dxPerformance(11, "PERFORMANCE ONE     ");
		performance[1] = 2;
		performance[2] = 3;
		synth.getPerformanceBank().getPerformance(0).read(Dumps.in(performance));
		synth.save();
		return synth;
	}

	@BeforeEach
	void openLibraryWindow() throws Exception
	{
		screen.libraryIn(dir);
		// Cleared so that the View > Library click creates and reads a new library in dir.
		AlveVio.library = null;
		edt(() -> app = new AlveVio());

		edt(() ->
		{
			// The menu bar layout is asserted first, because the item is reached by position, not
			// by name.
			JMenu view = app.getJMenuBar().getMenu(2);
			assertEquals("View", view.getText());
			view.getItem(1).doClick();
		});
		library = AlveVio.library;
		// Polls for up to 300 times 100 ms, that is 30 seconds, until the library has read the
		// Yamaha author.
		for (int i = 0; i < 300 && library.getAuthors().findByName("Yamaha") == null; i++)
		{
			Thread.sleep(100);
		}
		// An empty run on the event thread lets the work that loading queued there finish before
		// the asserts.
		edt(() ->
		{
		});
		assertNotNull(library.getAuthors().findByName("Yamaha"), "library read");

		DxLibraryView window = (DxLibraryView) app.libraryView;
		tree = OnScreen.find(window.getContentPane(), ObjectTree.class);
		table = OnScreen.find(window.getContentPane(), FactoryTable.class);
		document = saved();
		edt(() -> window.open(app, document.getFile()));
		assertEquals(4, library.getVoices().getCount());
		assertEquals(1, library.getPerformances().getCount());
		assertEquals(1, library.getFiles().getCount());
	}

	@AfterEach
	void closeProgram() throws Exception
	{
		// app is null if the constructor failed, and then only the screen and the library are
		// cleaned up.
		if (app != null)
		{
			edt(app::dispose);
		}
		screen.dispose();
		if (AlveVio.library != null)
		{
			AlveVio.library.close();
			AlveVio.library = null;
		}
	}

	@Test
	void extractFileOpensTheStoredFileInANewSynthWindow() throws Exception
	{
		select(library.getFiles(), library.getFiles().getEntry(0));
		choose(tree::createPopupMenu, "Extract File");

		DxDocument opened = null;
		for (JInternalFrame frame : app.desktop.getAllFrames())
		{
			// Keeps the last DxDocument among all frames, which is the window Extract File opened.
			opened = (frame instanceof DxDocument) ? (DxDocument) frame : opened;
		}
		assertNotNull(opened);
		DxSynth synth = (DxSynth) opened.getSynth();
		for (int i = 0; i < 4; i++)
		{
			// Compares full voice dumps and the performance, so the extracted file matches the
			// saved one byte for byte.
			assertArrayEquals(Dumps.write(document.getVoiceBank().getVoice(i)::writeFull),
					Dumps.write(synth.getVoiceBank().getVoice(i)::writeFull), "voice " + i);
		}
		assertArrayEquals(Dumps.write(document.getPerformanceBank().getPerformance(0)::write),
				Dumps.write(synth.getPerformanceBank().getPerformance(0)::write));
	}

	@Test
	void newAuthorFromTheTreeIsGivenToAVoiceByEditAuthor() throws Exception
	{
		select(library.getAuthors());
		// The handler is installed before choose, because the dialog the click opens blocks choose
		// until it is answered.
		answer(dialog ->
		{
			OnScreen.find(dialog, JTextField.class).setText("Somebody");
			press(dialog, "OK");
		});
		choose(tree::createPopupMenu, "New Author...");
		Bank author = (Bank) library.getAuthors().findByName("Somebody");
		assertNotNull(author);

		VoiceEntry voice = library.getVoices().getVoice(1);
		select(library.getVoices(), voice);
		answer(dialog ->
		{
			// Typed into the editable combo, so the author is chosen by its name.
			OnScreen.find(dialog, JComboBox.class).getEditor().setItem("Somebody");
			press(dialog, "OK");
		});
		choose(tree::createPopupMenu, "Edit Author");
		// The voice now points at the new author's bank, while voice 0 keeps Yamaha.
		assertEquals(author.getId(), voice.getBankId());
		assertEquals("Somebody", voice.getAuthor());
		assertEquals("Yamaha", library.getVoices().getVoice(0).getAuthor());
	}

	@Test
	void voiceEntryIsRenamedFromTheTree() throws Exception
	{
		VoiceEntry voice = library.getVoices().getVoice(1);
		select(library.getVoices(), voice);
		answer(dialog ->
		{
			OnScreen.find(dialog, JTextField.class).setText("RENAMED");
			press(dialog, "OK");
		});
		choose(tree::createPopupMenu, "Rename ...");
		assertEquals("RENAMED", voice.getName());
	}

	@Test
	void deletingAReferencedVoiceAsksFirstAndNoKeepsIt() throws Exception
	{
		// Collects what each confirmation showed, so the number of questions asked can be counted.
		List<Object> warnings = new ArrayList<Object>();
		edt(() -> table.setRowSelectionInterval(2, 2));
		// No keeps the voice; closing the question also keeps it, both from the table and from the
		// tree.
		answer(confirm(warnings, JOptionPane.NO_OPTION));
		choose(() -> table.getPopupMenu(rightClick(2)), "Delete");
		assertEquals(4, library.getVoices().getCount());
		answer(confirm(warnings, JOptionPane.CLOSED_OPTION));
		choose(() -> table.getPopupMenu(rightClick(2)), "Delete");
		assertEquals(4, library.getVoices().getCount(), "voices after closing the table's question");
		edt(() -> select(library.getVoices(), library.getVoices().getVoice(2)));
		answer(confirm(warnings, JOptionPane.CLOSED_OPTION));
		choose(tree::createPopupMenu, "Delete");
		assertEquals(4, library.getVoices().getCount(), "voices after closing the tree's question");

		answer(confirm(warnings, JOptionPane.YES_OPTION));
		choose(() -> table.getPopupMenu(rightClick(2)), "Delete");
		assertEquals(List.of("VOICE    0", "VOICE    1", "VOICE    3"), List.of(library.getVoices().getNames()));
		// Four questions so far: No and Close from the table, Close from the tree, and Yes.
		assertEquals(4, warnings.size());
		// Voice 2 counts as referenced because performance 0 plays it.
		assertTrue(warnings.get(0).toString().contains("\"VOICE    2\" is referenced in the database"), warnings.get(0).toString());

		// an unreferenced voice goes without a question
		edt(() -> table.setRowSelectionInterval(1, 1));
		// The Timer is kept so it can be stopped; the unchanged count of four shows that no
		// question was asked.
		Timer unexpected = answer(confirm(warnings, JOptionPane.YES_OPTION));
		choose(() -> table.getPopupMenu(rightClick(1)), "Delete");
		unexpected.stop();
		assertEquals(List.of("VOICE    0", "VOICE    3"), List.of(library.getVoices().getNames()));
		assertEquals(4, warnings.size());
	}

	@Test
	void categorySetInTheTableIsUndoneByEditUndo() throws Exception
	{
		VoiceEntry voice = library.getVoices().getVoice(1);
		int before = voice.getCategory();
		edt(() ->
		{
			// Column 0 edits with a combo of category codes.
			assertTrue(table.editCellAt(1, 0));
			((JComboBox<?>) table.getEditorComponent()).setSelectedItem("Pf");
		});
		// The voice stores the value that fromCode gives for "Pf", not the text.
		assertEquals(CategoryList.fromCode("Pf"), voice.getCategory());

		edt(() -> OnScreen.item(app, "Edit", "Undo").doClick());
		assertEquals(before, voice.getCategory());
	}

	@Test
	void ratingSetInTheTableIsKeptAfterReopening() throws Exception
	{
		edt(() ->
		{
			// Column 2 is the rating combo; choosing 4 ends the edit at once, as the next assert
			// shows.
			assertTrue(table.editCellAt(1, 2));
			((JComboBox<?>) table.getEditorComponent()).setSelectedItem(4);
		});
		assertFalse(table.isEditing());
		assertEquals(4, library.getVoices().getVoice(1).getRating());
		// Closed first, so the new instance below reads what the rating change stored.
		library.close();

		DxLibrary again = new DxLibrary();
		// create, connect, read and finishLoading are called in this order before the entries are
		// queried.
		again.create();
		assertTrue(again.connect());
		again.read();
		again.finishLoading();
		try
		{
			assertEquals(4, ((VoiceEntry) again.getVoices().findByName("VOICE    1")).getRating());
			// A voice that was never rated reads as -1.
			assertEquals(-1, ((VoiceEntry) again.getVoices().findByName("VOICE    0")).getRating());
		}
		finally
		{
			again.close();
		}
	}
}
