/*
 * Tests the FS1R synth window's device tree and table popup actions end to end, through a running
 * program. Before each test, the program starts with its settings in a temp folder. A synth is
 * saved there with all 128 voices and performances filled, with voice categories cycling through
 * 0-21, and is then opened as a document. click selects a node by its full path and clicks a popup
 * item, which must be enabled. awaitTask waits for the background work a paste starts. Each test
 * then uses Edit > Undo and checks the earlier objects or bytes, and finally checks that no
 * message dialog was shown.
 */
package aldeNix.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import aldeNix.AldeNix;
import aldeNix.Fs1rSynth;
import app.format.FS1RVoice;
import common.Clipboard;
import common.DocumentView;
import common.FileType;
import common.OnScreen;
import common.synth.Dumps;
import common.synth.Item;
import fs1r.performance.Performance;
import fs1r.performance.PerformancePart;

/**
 * The device tree's popup actions in the FS1R synth window, as a click runs them: a voice copied
 * and pasted onto another voice, and Create Performances, each undone by Edit > Undo; and voice
 * rows copied and pasted in the window's table.
 */
class DeviceTreeActionsTest
{
	@TempDir
	File dir;

	private final OnScreen screen = new OnScreen();
	private AldeNix app;
	private Fs1rSynth synth;
	private DeviceTree tree;
	private DocumentView view;

	@BeforeEach
	void openSynthWindow() throws Exception
	{
		screen.settingsIn(dir);

		Fs1rSynth saved = new Fs1rSynth(new File(dir, "fs.syx"), FileType.FS1R_SYX, true);
		for (int i = 0; i < 128; i++)
		{
			byte[] voice = Dumps.fs1rVoice(i + 3, String.format("VOICE %4d", i));
			voice[14] = (byte)(i % 22); // a category (0-21), shown by the tree's nodes
			saved.getVoices().getVoice(i).load(Dumps.in(voice));
			saved.getPerformances().getPerformance(i).readState(Dumps.in(Dumps.fs1rPerformance(i + 5, String.format("PERF %7d", i))));
		}
		saved.save();

		app = screen.start(AldeNix.class, () -> AldeNix.main(new String[0]));
		view = screen.run(() -> app.openDocument(saved.getFile()));
		assertTrue(view instanceof FactoryEditorFrame);
		synth = (Fs1rSynth)view.getSynth();
		tree = OnScreen.find(view, DeviceTree.class);
	}

	@AfterEach
	void disposeWindows() throws Exception
	{
		screen.dispose();
		Clipboard.clear();
	}

	/** Selects the node, opens the tree's popup menu for it and clicks the item. */
	private void click(Item node, String text) throws Exception
	{
		screen.run(() ->
		{
			List<Object> path = new ArrayList<>();
			// Prepends each parent, so the path runs from the root down to the node, as a TreePath
			// needs.
			for (Item item = node; item != null; item = item.getParent())
			{
				path.add(0, item);
			}
			tree.setSelectionPath(new TreePath(path.toArray()));
			JMenuItem item = OnScreen.item(tree.createPopupMenu(), text);
			assertTrue(item.isEnabled(), text);
			item.doClick();
			return null;
		});
	}

	/** Waits for the background task started by an action (it shows the wait cursor). */
	private void awaitTask() throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		// The cursor is read on the event thread through screen.run and polled every 20 ms; the
		// test fails after 30 seconds.
		while (screen.run(() -> app.getCursor().getType() == Cursor.WAIT_CURSOR))
		{
			assertTrue(System.currentTimeMillis() < end, "task still running after 30 s");
			Thread.sleep(20);
		}
	}

	private byte[] voice(int index) throws Exception
	{
		return Dumps.write(synth.getVoices().getVoice(index)::save);
	}

	@Test
	void voiceCopiedAndPastedOntoAnotherIsUndone() throws Exception
	{
		byte[] source = voice(3);
		byte[] before = voice(40);
		FS1RVoice target = synth.getVoices().getVoice(40);

		click(synth.getVoices().getVoice(3), "Copy");
		click(target, "Paste");
		awaitTask();
		assertArrayEquals(source, voice(40));
		assertEquals("VOICE    3", synth.getVoices().getVoice(40).getName());
		assertArrayEquals(source, voice(3));
		// The paste copies bytes and name into a separate object, leaving voice 3 untouched.
		assertNotSame(synth.getVoices().getVoice(3), synth.getVoices().getVoice(40));

		screen.click(app, "Edit", "Undo");
		assertArrayEquals(before, voice(40));
		// Undo restores the original voice object at slot 40, not just its bytes.
		assertSame(target, synth.getVoices().getVoice(40));
		assertEquals(List.of(), screen.messages);
	}

	/** The table's popup menu for its row, the rows selected first. */
	private static JPopupMenu rowPopup(Fs1rSynthTable table, int first, int last)
	{
		table.setRowSelectionInterval(first, last);
		Rectangle cell = table.getCellRect(first, 1, true);
		// The press lands 2 pixels inside column 1 of the first selected row, so the popup acts on
		// that row and the selection.
		return table.createPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, true,
				MouseEvent.BUTTON3));
	}

	@Test
	void threeVoiceRowsCopiedAndPastedInTheTableAreUndone() throws Exception
	{
		Fs1rSynthTable table = OnScreen.find(view, Fs1rSynthTable.class);
		Item[] before = synth.getVoices().getItems();
		byte[][] sources = {voice(0), voice(1), voice(2)};
		byte[] next = voice(23);
		// Show Voices first makes the table rows voices, so rows 0-2 are voices 0-2.
		OnScreen.choose(() -> rowPopup(table, 0, 0), "Show Voices");

		OnScreen.choose(() -> rowPopup(table, 0, 2), "Copy");
		OnScreen.choose(() -> rowPopup(table, 20, 20), "Paste");
		awaitTask();
		for (int i = 0; i < 3; i++)
		{
			assertArrayEquals(sources[i], voice(20 + i), "voice " + (20 + i));
			assertArrayEquals(sources[i], voice(i), "voice " + i);
		}
		// Three copied rows pasted at row 20 fill rows 20-22 only, so voice 23 must keep its
		// bytes.
		assertArrayEquals(next, voice(23));

		screen.click(app, "Edit", "Undo");
		// Undo restores the very item objects of the bank, so voice 20 has its own name again.
		assertArrayEquals(before, synth.getVoices().getItems());
		assertEquals("VOICE   20", synth.getVoices().getVoice(20).getName());
		assertEquals(List.of(), screen.messages);
	}

	@Test
	void createPerformancesFromTheVoiceBankIsUndone() throws Exception
	{
		Item[] before = synth.getPerformances().getItems();

		// Performance i must become a new object named after voice i, with part 0 set to source
		// type 1 and index i.
		click(synth.getVoices(), "Create Performances");
		assertEquals(128, synth.getPerformances().getCount());
		for (int i = 0; i < 128; i++)
		{
			Performance performance = synth.getPerformances().getPerformance(i);
			assertNotSame(before[i], performance);
			assertEquals(i, performance.getIndex());
			assertEquals(String.format("VOICE %4d", i), performance.getName().trim());
			PerformancePart part = performance.getPart(0);
			assertEquals(1, part.getSourceType());
			assertEquals(i, part.getSourceIndex());
		}

		screen.click(app, "Edit", "Undo");
		assertArrayEquals(before, synth.getPerformances().getItems());
		// "PERF %7d" with 127 gives "PERF     127", the name this performance had before Create
		// Performances.
		assertEquals("PERF     127", synth.getPerformances().getPerformance(127).getName());
		assertEquals(List.of(), screen.messages);
	}
}
