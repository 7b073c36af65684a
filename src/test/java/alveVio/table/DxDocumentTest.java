/*
 * Drives a DX synth window end to end. Each test saves a .syx with DxSynth, opens it through the
 * program as File/Open would, then clicks popup menu items and tool bar buttons or calls the
 * tree's drop import, running on the event thread through screen.run. Paste and drop work finishes
 * on a background thread, so settle waits for it before voice bytes, names and performance part
 * levels are compared. Voice names run in reverse of their index, which makes sorting and index
 * shifts visible, and the part levels of performance 0 follow voices as they move.
 */
package alveVio.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alveVio.AlveVio;
import alveVio.DxSynth;
import app.performance.Performance;
import app.synth.model.Voice;
import common.Clipboard;
import common.DocumentView;
import common.FileType;
import common.OnScreen;
import common.synth.Dumps;
import common.synth.Settings;

/**
 * The DX synth window (DxDocument with DxSynthEditor' tree and table) on .syx files: its jobs
 * run through the actions of its popup menus, clicked, and through the drop a drag ends in.
 */
class DxDocumentTest
{
	@TempDir
	File dir;

	private final OnScreen screen = new OnScreen();
	private AlveVio app;

	/**
	 * Each test starts a fresh program, with its settings in the test's own temp dir and editing
	 * switched on.
	 */
	@BeforeEach
	void startWithSettingsInTempDir() throws Exception
	{
		screen.settingsIn(dir);
		Settings.editEnabled = true;
		app = screen.start(AlveVio.class, () -> AlveVio.main(new String[0]));
	}

	@AfterEach
	void disposeWindows() throws Exception
	{
		screen.dispose();
	}

	/**
	 * Saves both voice banks and the performances with DxSynth.save and opens the .syx as File/Open
	 * does. The voices are named in reverse order ("A VOICE 63" first); performance 1 plays voices
	 * 64 and 11 (indices 63 and 10).
	 */
	private DocumentView open(String letter) throws Exception
	{
		DxSynth synth = new DxSynth(new File(dir, letter + ".syx"), FileType.SYX, true, true, true);
		for (int i = 0; i < 64; i++)
		{
			Voice voice = synth.getVoiceBank().getVoice(i);
			// Each voice gets its own 128-byte pattern before its name is set, so slots differ in
			// bytes as well as in names.
			voice.readFull(Dumps.in(Dumps.pattern(128, i + 3)));
			voice.setName(String.format("%s VOICE %02d", letter, 63 - i));
		}
		synth.getPerformanceBank().getPerformance(0).setPart0Level(63);
		synth.getPerformanceBank().getPerformance(0).setPart1Level(10);
		synth.save();
		// The open runs on the event thread and returns the window's view.
		return screen.run(() -> app.openDocument(synth.getFile()));
	}

	private static Voice voice(DocumentView view, int index)
	{
		return ((DxSynth)view.getSynth()).getVoiceBank().getVoice(index);
	}

	private static byte[] bytes(DocumentView view, int index) throws Exception
	{
		return Dumps.write(voice(view, index)::writeFull);
	}

	private static TreePath path(DocumentView view, int index)
	{
		DxSynth synth = (DxSynth)view.getSynth();
		return new TreePath(new Object[] {synth, synth.getVoiceBank(), synth.getVoiceBank().getVoice(index)});
	}

	private static JMenuItem item(JPopupMenu menu, String text)
	{
		JMenuItem item = OnScreen.item(menu, text);
		assertTrue(item.isEnabled(), text + " is disabled");
		return item;
	}

	/** Right-click on a table row (selecting it), then a click on the popup's item. */
	private void click(VoiceTable table, int row, String text) throws Exception
	{
		screen.run(() ->
		{
			table.setRowSelectionInterval(row, row);
			Rectangle cell = table.getCellRect(row, 1, true);
			// A MOUSE_RELEASED event with the popup-trigger flag set, 2 pixels inside the cell in
			// column 1, serves as the right click.
			item(table.createPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2,
					cell.y + 2, 1, true)), text).doClick();
			return null;
		});
		settle();
	}

	/** Waits for the paste or drop task the window started, then for what it left on the event thread. */
	private void settle() throws Exception
	{
		// Threads are found only by name, so a background task with any other name is not waited
		// for.
		long end = System.currentTimeMillis() + 10000;
		while (Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().equals("PasteTask") || t.getName().equals("DropThread")))
		{
			assertTrue(System.currentTimeMillis() < end, "paste still running");
			Thread.sleep(20);
		}
		// Two empty runs: the first lets the events the finished task queued run, and the second
		// lets anything those events queued in turn run.
		screen.run(() -> null);
		screen.run(() -> null);
	}

	@Test
	void copyAndPasteFromTablePopupPutsVoiceIntoAnotherSlot() throws Exception
	{
		DocumentView view = open("A");
		VoiceTable table = OnScreen.find(view, VoiceTable.class);
		byte[] copied = bytes(view, 0);
		byte[] next = bytes(view, 6);

		click(table, 0, "Copy");
		// Paste overwrites slot 5 instead of inserting: slot 6 keeps its bytes and slot 0 keeps
		// the copied voice.
		click(table, 5, "Paste");
		assertArrayEquals(copied, bytes(view, 5));
		assertEquals("A VOICE 63", table.getValueAt(5, 1));
		assertArrayEquals(copied, bytes(view, 0));
		assertArrayEquals(next, bytes(view, 6));
		// No message dialog may have been shown.
		assertEquals(List.of(), screen.messages);
	}

	@Test
	void deleteFromTreePopupMovesVoicesAndReferencesUpAndEditUndoRestoresThem() throws Exception
	{
		DocumentView view = open("A");
		DxSynthTree tree = OnScreen.find(view, DxSynthTree.class);
		Performance performance = ((DxSynth)view.getSynth()).getPerformanceBank().getPerformance(0);
		byte[] deleted = bytes(view, 2);
		byte[] after = bytes(view, 3);
		byte[] last = bytes(view, 63);

		screen.run(() ->
		{
			tree.setSelectionPath(path(view, 2));
			item(tree.createPopupMenu(), "Delete").doClick();
			return null;
		});
		assertArrayEquals(after, bytes(view, 2));
		assertArrayEquals(last, bytes(view, 62));
		assertEquals(64, ((DxSynth)view.getSynth()).getVoiceBank().getCount());
		// Removing index 2 moves every later voice up one, so part levels 63 and 10 become 62 and
		// 9, while the count stays 64.
		assertEquals(62, performance.getPart0Level());
		assertEquals(9, performance.getPart1Level());

		// Undo through the Edit menu brings back the voice at 2, its shifted neighbours and the
		// part levels.
		screen.click(app, "Edit", "Undo");
		assertArrayEquals(deleted, bytes(view, 2));
		assertArrayEquals(after, bytes(view, 3));
		assertArrayEquals(last, bytes(view, 63));
		assertEquals(63, performance.getPart0Level());
		assertEquals(10, performance.getPart1Level());
	}

	@Test
	void voicePlainlyDraggedFromTreeOntoPerformancePartSetsItsVoiceWithCutOffAndUndoGivesItBack() throws Exception
	{
		DocumentView view = open("A");
		DxSynthTree tree = OnScreen.find(view, DxSynthTree.class);
		Performance performance = ((DxSynth)view.getSynth()).getPerformanceBank().getPerformance(0);
		JButton cutButton = screen.run(() -> toolBarButton(app.getCutLabel()));
		JButton copyButton = screen.run(() -> toolBarButton(app.getCopyLabel()));

		// The tree gets focus before its selection is set, because the tool bar buttons are
		// checked against that selection; settle lets the focus change go through.
		screen.run(tree::requestFocusInWindow);
		settle();
		screen.run(() ->
		{
			tree.setSelectionPath(path(view, 2));
			return null;
		});
		assertTrue(screen.run(copyButton::isEnabled), "the tool bar's copy follows the tree's selection");
		assertFalse(screen.run(cutButton::isEnabled), "the DX tree can't cut");
		assertTrue(screen.run(() ->
		{
			// the drag start, then the drop on part A with the action a drag without Ctrl takes
			Voice dragged = voice(view, 2);
			Transferable data = ((DxSynthTreeTransferHandler)tree.getTransferHandler()).createTransferable(dragged);
			Clipboard.setContents(data, view.getSynth(), true);
			// A plain drag takes ACTION_MOVE when the handler offers it and ACTION_COPY otherwise.
			int plain = (tree.getTransferHandler().getSourceActions(tree) & DnDConstants.ACTION_MOVE) != 0
					? DnDConstants.ACTION_MOVE : DnDConstants.ACTION_COPY;
			// The path ends in the performance's first part item, which is the node for part A.
			TreePath target = new TreePath(new Object[] {view.getSynth(), performance.getParent(), performance,
					performance.getItem(0)});
			tree.expandPath(target.getParentPath());
			Rectangle bounds = tree.getPathBounds(target);
			assertTrue(tree.canImportFlavors(performance.getItem(0), data.getTransferDataFlavors(), plain));
			// The drop point lies 2 pixels inside that node's bounds, so the drop lands on that
			// part.
			return tree.importTransferable(data, plain, new Point(bounds.x + 2, bounds.y + 2));
		}));
		settle();
		// Dropping voice index 2 onto part A sets part 0 to 2, and part 1 keeps 10.
		assertEquals(2, performance.getPart0Level());
		assertEquals(10, performance.getPart1Level());

		screen.click(app, "Edit", "Undo");
		// Undo gives part 0 back its value of 63.
		assertEquals(63, performance.getPart0Level());
		assertEquals(List.of(), screen.messages);

		VoiceTable table = OnScreen.find(view, VoiceTable.class);
		screen.run(table::requestFocusInWindow);
		settle();
		screen.run(() ->
		{
			table.setRowSelectionInterval(2, 2);
			return null;
		});
		assertTrue(screen.run(cutButton::isEnabled), "the table's cut follows its selection");
	}

	private JButton toolBarButton(String text)
	{
		// Searches the tool bar for a button with exactly this text and returns null when none
		// matches.
		for (java.awt.Component c : app.toolBar.getComponents())
		{
			if (c instanceof JButton && text.equals(((JButton)c).getText()))
			{
				return (JButton)c;
			}
		}
		return null;
	}

	@Test
	void sortByNameFromTablePopupOrdersVoicesAndPerformancesFollowThem() throws Exception
	{
		DocumentView view = open("A");
		byte[] first = bytes(view, 63);

		// Sorting by name puts A VOICE 00, the voice at index 63, first.
		click(OnScreen.find(view, VoiceTable.class), 0, "Sort by Name");
		for (int i = 0; i < 64; i++)
		{
			assertEquals(String.format("A VOICE %02d", i), voice(view, i).getName());
		}
		assertArrayEquals(first, bytes(view, 0));
		Performance performance = ((DxSynth)view.getSynth()).getPerformanceBank().getPerformance(0);
		assertEquals(0, performance.getPart0Level());
		// The parts follow their voices: index 63 held A VOICE 00 and moves to 0, and index 10
		// held A VOICE 53 and moves to 53.
		assertEquals(53, performance.getPart1Level());
	}

	@Test
	void voiceDraggedFromTableAndDroppedOnVoiceInOtherWindowsTreeLandsThereAndStaysInSource() throws Exception
	{
		DocumentView a = open("A");
		DocumentView b = open("B");
		VoiceTable table = OnScreen.find(a, VoiceTable.class);
		DxSynthTree tree = OnScreen.find(b, DxSynthTree.class);
		byte[] dragged = bytes(a, 1);
		byte[] beside = bytes(b, 8);

		assertTrue(screen.run(() ->
		{
			// the drag start: the table's handler makes the transferable, kept as dragged from A
			table.setRowSelectionInterval(1, 1);
			// createTransferable takes the selected row, which is row 1, set just before.
			Transferable data = ((TableTransferHandler)table.getTransferHandler()).createTransferable();
			// The clipboard is given A's synth as the source, as a drag started in A leaves it.
			Clipboard.setContents(data, a.getSynth(), true);
			// the drop on voice 8 of B, accepted as Swing's drop checks it
			TreePath target = path(b, 7);
			tree.expandPath(target.getParentPath());
			Rectangle bounds = tree.getPathBounds(target);
			assertTrue(tree.canImportFlavors(voice(b, 7), data.getTransferDataFlavors(), DnDConstants.ACTION_MOVE));
			// The drop runs as ACTION_MOVE, yet coming from another window it acts as a copy: B's
			// slot 7 takes the bytes, slot 8 stays, and A keeps voice 1.
			return tree.importTransferable(data, DnDConstants.ACTION_MOVE, new Point(bounds.x + 2, bounds.y + 2));
		}));
		settle();
		assertArrayEquals(dragged, bytes(b, 7));
		assertArrayEquals(beside, bytes(b, 8));
		assertArrayEquals(dragged, bytes(a, 1));
		// Voice index 1 of A is named A VOICE 62, that is, 63 minus 1.
		assertEquals("A VOICE 62", voice(a, 1).getName());
	}
}
