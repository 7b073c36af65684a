/*
 * Runs the MIDI actions of the FS1R synth and library windows against StandIn, with a fresh
 * program, library directory and saved file for each test. Where Capabilities or Platform hides an
 * item, the test first asserts that the popup does not offer it, then builds the action class
 * directly on the table or tree and fires it on the event thread. Results are checked against the
 * data StandIn received or against the library's contents; Edit > Undo must put the program's
 * state back, and screen.messages must stay empty. The static library of AldeNix is closed and
 * cleared by reflection before and after each test, so no library carries over from one test to
 * the next.
 */
package aldeNix.table;

import static common.OnScreen.choose;
import static common.OnScreen.edt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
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

import aldeNix.AldeNix;
import aldeNix.Fs1rSynth;
import common.Capabilities;
import common.DocumentView;
import common.FileType;
import common.OnScreen;
import common.Platform;
import common.synth.Dumps;
import common.synth.Settings;
import common.synth.StandIn;
import common.synth.library.Slots;
import fs1r.FS1rLibrary;
import fs1r.PerformanceEntry;
import fs1r.performance.Performance;

/**
 * The MIDI actions of the FS1R synth and library windows against the stand-in synthesizer, and
 * Add to Library on a file's root: the items offered are clicked; the ones hidden by the licence
 * gate are checked to be hidden and their actions made as the menu code makes them and run.
 */
@Timeout(120)
class Fs1rMidiActionsTest
{
	/**
	 * An instance field, so each test gets its own directory, library and synth.syx.
	 */
	@TempDir
	File dir;

	private final OnScreen screen = new OnScreen();
	private AldeNix app;
	private Fs1rSynth saved;

	@BeforeEach
	void startWithAFile() throws Exception
	{
		// The library directory, the MIDI device and both settings are fixed, and any earlier
		// library is cleared, all before start, so the program starts with them.
		screen.libraryIn(dir);
		StandIn.select();
		Settings.midiImportEnabled = true;
		Settings.voiceLimitEnabled = false;
		closeLibrary();
		app = screen.start(AldeNix.class, () -> AldeNix.main(new String[0]));

		// voices 0-2 of their own, performance 2 (and 5) with part 1 on voice 1 and the other parts off
		saved = new Fs1rSynth(new File(dir, "synth.syx"), FileType.FS1R_SYX, true);
		for (int i = 0; i < 3; i++)
		{
			// Voices 0 to 2 are loaded from dumps with seeds 3 to 5, and their names are padded to
			// ten characters.
			saved.getVoices().getVoice(i).load(Dumps.in(Dumps.fs1rVoice(i + 3, String.format("VOICE %4d", i))));
		}
		// p is 2 and then 5; at 8 the loop stops, so only these two performances differ from the
		// defaults.
		for (int p = 2; p < 6; p += 3)
		{
			Performance performance = saved.getPerformances().getPerformance(p);
			// Seeds 7 and 10 give the data, and the names "PERFORMANCE2" and "PERFORMANCE5" fill
			// the twelve characters exactly.
			performance.readState(Dumps.in(performance(p + 5, "PERFORMANCE" + p)));
			for (int part = 0; part < 4; part++)
			{
				performance.getParts().getPart(part).setSource(part == 0 ? 1 : 0, part == 0 ? 1 : 0);
			}
		}
		saved.save();
	}

	@AfterEach
	void closeProgram() throws Exception
	{
		screen.dispose();
		closeLibrary();
	}

	/** AldeNix's shared library (package private there), closed and let go. */
	private static void closeLibrary() throws Exception
	{
		// The field is static and package private in another package, so it is read and cleared
		// through reflection with a null target.
		Field field = AldeNix.class.getDeclaredField("library");
		field.setAccessible(true);
		if (field.get(null) != null)
		{
			((FS1rLibrary)field.get(null)).close();
			field.set(null, null);
		}
	}

	private static void run(Action action, Component source) throws Exception
	{
		// Fires the action on the event thread with source as the event's source and no command
		// string, as the menu item would.
		edt(() -> action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, null)));
	}

	private static void hidden(JPopupMenu menu, String text)
	{
		for (Component child : menu.getComponents())
		{
			// Fails with the item's text if any menu item shows it; other components such as
			// separators are ignored.
			assertFalse(child instanceof JMenuItem && ((JMenuItem)child).getText().equals(text), text + " is offered");
		}
	}

	private static JPopupMenu rowPopup(Fs1rSynthTable table, int row)
	{
		// Presses 2 pixels inside column 1 of the row, flagged as a popup trigger with button 3,
		// so createPopupMenu treats that row as the one clicked.
		Rectangle cell = table.getCellRect(row, 1, true);
		return table.createPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, true,
				MouseEvent.BUTTON3));
	}

	/** A performance of the pattern with the seed, named (12 characters) and in category 4. */
	private static byte[] performance(int seed, String name)
	{
		byte[] bytes = Dumps.fs1rPerformance(seed, name);
		bytes[14] = 4;
		return bytes;
	}

	private static byte[] bytes(Performance performance) throws Exception
	{
		// Serialises the performance, so that two performances, or a performance and what StandIn
		// holds, can be compared byte for byte.
		return Dumps.write(performance::writeState);
	}

	private Fs1rSynth open() throws Exception
	{
		DocumentView view = screen.run(() -> app.openDocument(saved.getFile()));
		return (Fs1rSynth)view.getSynth();
	}

	private Fs1rSynthTable table(Fs1rSynth synth) throws Exception
	{
		Fs1rSynthTable table = null;
		// Finds the factory editor frame that shows this synth object; it returns null if there is
		// none, and the last match if there are several.
		for (Component frame : app.desktop.getAllFrames())
		{
			if (frame instanceof FactoryEditorFrame && ((FactoryEditorFrame)frame).getSynth() == synth)
			{
				table = OnScreen.find(frame, Fs1rSynthTable.class);
			}
		}
		return table;
	}

	@Test
	void hiddenExportToFs1rSendsThePerformancesAndUndoRestoresTheProgramsSynth() throws Exception
	{
		Fs1rSynth synth = open();
		Fs1rSynthTable table = table(synth);
		// The program's current performance 5 is captured before the export, so the test can check
		// that undo brings these bytes back.
		Performance current = AldeNix.getCurrentSynth().getPerformances().getPerformance(5);
		byte[] before = bytes(current);
		// StandIn is given different data for performance 5 first, so the check below can tell
		// that the export replaced it.
		StandIn.send(StandIn.fs1rDump(0x11, 0, 5, performance(70, "OLD         ")));

		assertFalse(Capabilities.canExportToFs1r());
		hidden(screen.run(() ->
		{
			// Rows 2 to 5 are selected and the popup is built on row 2, so the action sends four
			// performances.
			table.setRowSelectionInterval(2, 5);
			return rowPopup(table, 2);
		}), "Export Data to FS1R");
		// The table's row 5 is the synth's own performance object, which shows that rows map one
		// to one onto programs.
		assertSame(synth.getPerformances().getPerformance(5), table.getItem(5));
		run(new ExportToFs1rAction(table), table);
		for (int p = 2; p < 6; p++)
		{
			// StandIn holds, for each program from 2 to 5, exactly the serialised bytes of the
			// document's performance.
			assertArrayEquals(bytes(synth.getPerformances().getPerformance(p)), StandIn.fs1rData(0x11, 0, p), "performance " + p);
		}
		// After the export, the program's current synth also holds the sent performance 5.
		assertArrayEquals(bytes(synth.getPerformances().getPerformance(5)), bytes(AldeNix.getCurrentSynth().getPerformances().getPerformance(5)));

		screen.click(app, "Edit", "Undo");
		assertArrayEquals(before, bytes(AldeNix.getCurrentSynth().getPerformances().getPerformance(5)));
		assertEquals(List.of(), screen.messages);
	}

	@Test
	void importFromEditBufferReadsThePerformanceIntoTheSelectedRowAndIsUndone() throws Exception
	{
		Fs1rSynth synth = open();
		Fs1rSynthTable table = table(synth);
		byte[] buffer = performance(81, "EDIT BUFFER1");
		StandIn.send(StandIn.fs1rDump(0x10, 0, 0, buffer));
		Performance old = synth.getPerformances().getPerformance(7);

		// The row is selected before the popup is built, so the import reads into row 7.
		choose(() ->
		{
			table.setRowSelectionInterval(7, 7);
			return rowPopup(table, 7);
		}, "Import Data from FS1R Edit Buffer");
		assertArrayEquals(buffer, bytes(synth.getPerformances().getPerformance(7)));

		screen.click(app, "Edit", "Undo");
		// Undo puts back the original performance object itself, not equal data.
		assertSame(old, synth.getPerformances().getPerformance(7));
		assertEquals(List.of(), screen.messages);
	}

	@Test
	void hiddenAddToLibraryOnAFilesRootStoresAllItsVoicesAndPerformancesWithItsFileEntry() throws Exception
	{
		DocumentView view = screen.run(() -> app.openDocument(saved.getFile()));
		DeviceTree tree = OnScreen.find(view, DeviceTree.class);

		assertFalse(Capabilities.isLibraryEnabled());
		hidden(screen.run(() ->
		{
			// A path made of the synth alone selects the file's root node.
			tree.setSelectionPath(new TreePath(view.getSynth()));
			return tree.createPopupMenu();
		}), "Add to Library");
		// The paste action run on the root stands for the hidden Add to Library item.
		run(new PasteMenuAction(tree), tree);
		FS1rLibrary library = app.getLibrary();
		assertEquals(List.of("VOICE    0", "VOICE    1", "VOICE    2"), List.of(library.getVoices().getNames()));
		// Only the two performances built in setup are stored; the defaults of the other programs
		// are not.
		assertEquals(List.of("PERFORMANCE2", "PERFORMANCE5"), List.of(library.getPerformances().getNames()));
		assertEquals(1, library.getFiles().getCount());
		// The file entry maps slots to library ids: voices at slots 0 to 2, performances at 128
		// plus their program, so performance 5 is at slot 133.
		Slots slots = library.getFiles().getEntry(0).getSlots();
		for (int i = 0; i < 3; i++)
		{
			assertEquals(library.getVoices().getVoiceAt(i).getId(), slots.get(i), "voice " + i);
		}
		assertEquals(library.getPerformances().getEntryAt(0).getId(), slots.get(128 + 2));
		assertEquals(library.getPerformances().getEntryAt(1).getId(), slots.get(128 + 5));
		assertEquals(List.of(), screen.messages);
	}

	@Test
	void libraryTreesHiddenExportSendsAPerformanceEntryWithTheVoiceOfItsPart() throws Exception
	{
		screen.click(app, "View", "Library");
		Fs1rView window = (Fs1rView)app.libraryView;
		FS1rLibrary library = app.getLibrary();
		LibraryTree tree = OnScreen.find(window, LibraryTree.class);
		screen.run(() ->
		{
			// Opening the file in the library window fills the library with the file's voices and
			// performances.
			window.openFile(app, saved.getFile());
			return null;
		});
		// StandIn first holds other data in both places, so the asserts below show that both were
		// written.
		StandIn.send(StandIn.fs1rDump(0x10, 0, 0, performance(90, "OLD         ")));
		StandIn.send(StandIn.fs1rDump(0x40, 0, 0, Dumps.fs1rVoice(91, "OLD")));
		// PERFORMANCE2 has part 1 on voice 1 from the setup, so the export must also send voice 1.
		PerformanceEntry entry = (PerformanceEntry)library.getPerformances().findByName("PERFORMANCE2");

		assertFalse(Platform.isSupported());
		hidden(screen.run(() ->
		{
			tree.setSelectionPath(new TreePath(new Object[] {library, library.getPerformances(), entry}));
			return tree.createPopupMenu();
		}), "Export to FS1R Edit Buffer");
		run(new SelectedNodeAction(tree), tree);
		// The performance goes to the same place that was filled at the start of the test.
		assertArrayEquals(bytes((Performance)entry.getData()), StandIn.fs1rData(0x10, 0, 0));
		// The voice sent with the performance is voice 1 of the saved file, as written by save.
		assertArrayEquals(Dumps.write(saved.getVoices().getVoice(1)::save), StandIn.fs1rData(0x40, 0, 0));
		assertEquals(List.of(), screen.messages);
	}
}
