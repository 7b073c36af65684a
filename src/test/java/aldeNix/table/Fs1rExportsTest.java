/*
 * Drives the running AldeNix program against one FS1R bank that the class-wide setup saves in a
 * temporary directory and opens once for all tests. Every voice and performance is named after its
 * number, so the tests can find the first and last names in what the six File > Export hooks
 * wrote. The tests also check what the patch list gathers, how the table sorts by name and undoes
 * the sort, and what a manual dump loads into the bank. OnScreen runs work on the event thread and
 * answers the dialogs, and StandIn carries the MIDI traffic. The program, window and synth are
 * static and shared by every test, so a test that changes the bank undoes its change.
 */
package aldeNix.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import aldeNix.AldeNix;
import aldeNix.Fs1rSynth;
import common.AppInfo;
import common.DocumentView;
import common.FileType;
import common.OnScreen;
import common.synth.Document;
import common.synth.Dumps;
import common.synth.Settings;
import common.synth.StandIn;

/**
 * The FS1R program's six exports (File > Export through AldeNix's hooks) written from an open
 * document, and the manual dump loaded into it from the tree's menu.
 */
class Fs1rExportsTest
{
	/**
	 * Static, so the settings, the bank and every exported file of the class share one directory
	 * for the whole run.
	 */
	@TempDir
	static File dir;

	private static final OnScreen screen = new OnScreen();
	/**
	 * Set once in openProgramAndDocument and read by every test; the manual dump test changes
	 * voice 5 of synth and undoes the change before it ends.
	 */
	private static AldeNix app;
	private static DocumentView view;
	private static Fs1rSynth synth;

	@BeforeAll
	static void openProgramAndDocument() throws Exception
	{
		// Settings are pointed at dir before start, so the program starts with its settings in the
		// temporary directory.
		screen.settingsIn(dir);
		app = screen.start(AldeNix.class, () -> AldeNix.main(new String[0]));

		Fs1rSynth saved = new Fs1rSynth(new File(dir, "bank.syx"), FileType.FS1R_SYX, true);
		for (int i = 0; i < 128; i++)
		{
			// The padding gives voice names of ten characters and performance names of twelve; for
			// example i = 5 gives "VOICE    5", and i = 127 gives "PERF     127".
			saved.getVoices().getVoice(i).setName(String.format("VOICE %4d", i));
			saved.getPerformances().getPerformance(i).setName(String.format("PERF %7d", i));
		}
		// The ampersand makes the HTML, midnam and XML exports show whether they escape it as
		// &amp;.
		saved.getVoices().getVoice(1).setName("SAX & BASS");
		saved.save();
		// The saved file is reopened through the program, so synth is the document the program
		// loaded, not the object built above.
		view = screen.run(() -> app.openDocument(saved.getFile()));
		synth = (Fs1rSynth) view.getSynth();
	}

	@AfterAll
	static void closeProgram() throws Exception
	{
		screen.dispose();
	}

	/** An export hook of AldeNix, as File > Export calls it. */
	private interface Hook
	{
		/**
		 * Has the shape of the AldeNix export methods, so each test passes them as method
		 * references.
		 */
		void write(AldeNix app, AppInfo frame, Document synth, File file, File directory);
	}

	/** Runs the hook as File > Export does, answering its dialogs; returns what was written. */
	private static String export(Hook hook, String fileName, String untick) throws Exception
	{
		// Exports the shared document.
		return export(synth, hook, fileName, untick);
	}

	private static String export(Fs1rSynth source, Hook hook, String fileName, String untick) throws Exception
	{
		// The hook gets app both as the program and as the frame, with the source's own file and
		// dir as the directory. OnScreen.export answers the dialogs, writes to fileName under dir
		// and returns the text. untick names a choice to clear in the dialog, and null leaves
		// every choice set, as the Performances and Voices cases below show.
		return OnScreen.export(() -> hook.write(app, app, source, source.getFile(), dir), new File(dir, fileName), untick);
	}

	private static void assertHas(String text, boolean present, String... names)
	{
		for (String name : names)
		{
			// Each name is checked on its own and serves as the failure message, so a failure
			// names the missing or unexpected name.
			assertEquals(present, text.contains(name), name);
		}
	}

	/** Whether the wait dialog's receiver listens to the stand-in's output. */
	private static boolean listening()
	{
		try
		{
			// True while a transmitter of the StandIn device feeds a WaitReceiver, that is while
			// the wait dialog's input is open. Checked exceptions are wrapped so that the lambda
			// and the polling loop can call it.
			return StandIn.device().getTransmitters().stream().anyMatch(t -> t.getReceiver() instanceof WaitReceiver);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void request(int high, int middle, int low)
	{
		try
		{
			// An eight-byte system exclusive message whose bytes after the start are fixed except
			// for the three the caller gives.
			StandIn.send(new byte[] {(byte) 0xF0, 0x43, 0x20, 0x5E, (byte) high, (byte) middle, (byte) low, (byte) 0xF7});
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The texts of the labels inside root. */
	private static List<String> texts(java.awt.Container root, List<String> texts)
	{
		// Walks the tree depth-first and collects label texts in component order. Because a JLabel
		// is itself a Container, the else-if keeps labels from being searched for children.
		for (Component child : root.getComponents())
		{
			if (child instanceof JLabel)
				texts.add(((JLabel) child).getText());
			else if (child instanceof java.awt.Container)
				texts((java.awt.Container) child, texts);
		}
		// Returns the list it was given, so a caller can pass a fresh list and use the result
		// directly.
		return texts;
	}

	@Test
	void eachExportWritesTheDocumentsNames() throws Exception
	{
		// The first voice, the voice with the ampersand and the last voice, so a list cut short or
		// left unescaped fails.
		String[] voices = {"VOICE    0", "SAX & BASS", "VOICE  127"};
		String[] performances = {"PERF       0", "PERF     127"};

		// The hook referenced as importSyx writes the Cubase script; the test expects each voice
		// and performance line to carry its program and a bank number.
		String cubase = export(AldeNix::importSyx, "script.txt", null);
		assertTrue(cubase.startsWith("[cubase parse file]"));
		assertHas(cubase, true, "[p2,   0, 8064] VOICE    0", "[p2, 127, 8064] VOICE  127", "[p2, 127, 8128] PERF     127");

		// With Performances unticked, the HTML list has the voices and none of the performances.
		String html = export(AldeNix::exportSyx, "list.html", "Performances");
		assertHas(html, true, voices);
		assertHas(html, false, performances);

		String midnam = export(AldeNix::exportDx7Bulk, "names.midnam", null);
		assertHas(midnam, true, "Name=\"SAX &amp; BASS\" ProgramChange=\"1\"", "Name=\"PERF     127\" ProgramChange=\"127\"");

		String sonar = export(AldeNix::exportSysex, "patches.ins", null);
		assertHas(sonar, true, "[bank Voices >8064]", "[bank Performances >8128]");
		assertHas(sonar, true, voices);
		assertHas(sonar, true, performances);

		// With Voices unticked, the sheet has only the performances, under a heading that contains
		// "Performances (ALT)".
		String sheet = export(AldeNix::importDx7, "sheet.xml", "Voices");
		assertTrue(sheet.contains("Performances (ALT)"));
		assertHas(sheet, true, performances);
		assertHas(sheet, false, voices);

		String xml = export(AldeNix::exportSq, "data.xml", null);
		assertHas(xml, true, "<name>VOICE    0</name>", "<name>SAX &amp; BASS</name>", "<name>PERF     127</name>");
	}

	/**
	 * A file that holds only performances has no voices, its table offers only the performance
	 * view, and every export and the master patch list still write its two names.
	 */
	@Test
	void fileOfPerformancesOnlyIsExportedAndPatchListedWithItsPerformances() throws Exception
	{
		File file = new File(dir, "perfs.syx");
		try (OutputStream out = Files.newOutputStream(file.toPath()))
		{
			// Two performance dumps for programs 0 and 1, with names padded to twelve characters
			// like the bank's own.
			out.write(StandIn.fs1rDump(0x11, 0, 0, Dumps.fs1rPerformance(1, "PERF ONLY  0")));
			out.write(StandIn.fs1rDump(0x11, 0, 1, Dumps.fs1rPerformance(1, "PERF ONLY  1")));
		}
		DocumentView window = screen.run(() -> app.openDocument(file));
		Fs1rSynth only = (Fs1rSynth) window.getSynth();
		assertFalse(only.hasVoices());
		// The popup offers one radio item only, so the voice view is not offered for this file.
		assertEquals(List.of("Show Performances"), views(window));

		String[] names = {"PERF ONLY  0", "PERF ONLY  1"};
		assertHas(export(only, AldeNix::importSyx, "only.txt", null), true, names);
		assertHas(export(only, AldeNix::exportSyx, "only.html", null), true, names);
		assertHas(export(only, AldeNix::exportDx7Bulk, "only.midnam", null), true, names);
		assertHas(export(only, AldeNix::exportSysex, "only.ins", null), true, names);
		assertHas(export(only, AldeNix::importDx7, "only-sheet.xml", null), true, names);
		assertHas(export(only, AldeNix::exportSq, "only.xml", null), true, names);

		// Points the patch list at dir; the expected text lists perfs.syx as a group, with
		// performance 1 under program 1.
		Settings.patchListPath = dir.getPath();
		String list = OnScreen.patchList(() -> new PatchListFrame(app).exportPatchList(true), file.getPath(),
				"FS1R Master Patch List", new File(dir, "FS1R Master Patch List.txt"));
		assertHas(list, true, "[g1] perfs.syx", "[p3,   1, 8128] PERF ONLY  1");
	}

	@Test
	void fileOfVoicesOnlyOpensOnItsVoicesWhichTheNameHeaderSortsAndUndoPutsBack() throws Exception
	{
		File file = new File(dir, "voice.syx");
		// The first write creates the file and the second appends, so the file holds ZZ VOICE at
		// program 0 and AA VOICE at program 1, in that order.
		Files.write(file.toPath(), StandIn.fs1rDump(0x51, 0, 0, Dumps.fs1rVoice(1, "ZZ VOICE")));
		Files.write(file.toPath(), StandIn.fs1rDump(0x51, 0, 1, Dumps.fs1rVoice(2, "AA VOICE")), StandardOpenOption.APPEND);
		DocumentView window = screen.run(() -> app.openDocument(file));
		Fs1rSynthTable table = OnScreen.find(window, Fs1rSynthTable.class);
		assertEquals(List.of("Show Voices"), views(window));
		// The table still has 128 rows; the rows the file does not fill appear as "Init Voice"
		// once the table is sorted.
		assertEquals(128, table.getRowCount());
		assertEquals(List.of("ZZ VOICE", "AA VOICE"), names(table).subList(0, 2));

		screen.run(() ->
		{
			JTableHeader header = table.getTableHeader();
			// Column 2 of the model is the name, and the header rectangle is in view coordinates,
			// so the index is converted first; the click lands 2 pixels inside that rectangle.
			Rectangle name = header.getHeaderRect(table.convertColumnIndexToView(2));
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, name.x + 2, name.y + 2, 1, false));
			return null;
		});
		// An ascending sort: AA VOICE first, then the 126 "Init Voice" rows, and ZZ VOICE last at
		// row 127.
		assertEquals(List.of("AA VOICE", "Init Voice"), names(table).subList(0, 2));
		assertEquals("ZZ VOICE", names(table).get(127));
		// Undo puts the file's order back, so the sort is recorded as an undoable edit.
		screen.click(app, "Edit", "Undo");
		assertEquals(List.of("ZZ VOICE", "AA VOICE"), names(table).subList(0, 2));
	}

	/** The names shown in the table's rows. */
	private static List<String> names(Fs1rSynthTable table) throws Exception
	{
		return screen.run(() ->
		{
			List<String> names = new ArrayList<>();
			for (int row = 0; row < table.getRowCount(); row++)
				names.add(String.valueOf(table.getModel().getValueAt(row, 2)).trim());
			return names;
		});
	}

	/** The view items of the popup menu of the window's table. */
	private static List<String> views(DocumentView window) throws Exception
	{
		Fs1rSynthTable table = OnScreen.find(window, Fs1rSynthTable.class);
		return screen.run(() ->
		{
			List<String> views = new ArrayList<>();
			// Builds the popup as a right-button press at (1, 1) that is flagged as a popup
			// trigger; only radio items are collected, since those are the view choices.
			for (Component item : table.createPopupMenu(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1,
					true, MouseEvent.BUTTON3)).getComponents())
			{
				if (item instanceof JRadioButtonMenuItem)
					views.add(((JRadioButtonMenuItem) item).getText());
			}
			return views;
		});
	}

	@Test
	void manualDumpSentWhileWaitDialogIsOpenIsLoadedAndUndone() throws Exception
	{
		// Run before the dump and the menu click, so StandIn is in place when the wait dialog
		// opens its input.
		StandIn.select();
		// The dump for voice 5 is handed to StandIn at the start, and it reaches the program only
		// after the request sent from the dialog handler.
		StandIn.send(StandIn.fs1rDump(0x51, 0, 5, Dumps.fs1rVoice(11, "MANUALDUMP")));
		DeviceTree tree = OnScreen.find(view, DeviceTree.class);
		JMenuItem item = screen.run(() ->
		{
			// Selecting the voice bank under the synth makes that bank the target of the manual
			// import item.
			tree.setSelectionPath(new TreePath(new Object[] {synth, synth.getVoices()}));
			return OnScreen.item(tree.createPopupMenu(), "Import Data from FS1R by Manual");
		});

		List<String> shown = new ArrayList<>();
		// A one-element array, so the lambda can set it; the handler may see the dialog more than
		// once, and the request must go out only once.
		boolean[] sent = {false};
		OnScreen.answering(item::doClick, dialog ->
		{
			List<String> texts = texts(dialog, new ArrayList<>());
			// The request waits until the wait receiver listens, so the reply cannot arrive before
			// the program reads its input.
			if (!sent[0] && listening())
			{
				// the dump is sent from the synthesizer's panel by hand; the stand-in sends it
				// when asked for the voice
				sent[0] = true;
				request(0x51, 0, 5);
			}
			else if (texts.contains("Status - Received 1 dump"))
			{
				// The texts are kept before OK closes the dialog, so they can be checked
				// afterwards.
				shown.addAll(texts);
				OnScreen.press(dialog, "OK");
			}
		});
		// The dump for program 5 is shown as number 006, so the dialog counts programs from one.
		assertTrue(shown.containsAll(List.of("Status - Received 1 dump", "Voice Bulk 006: MANUALDUMP")), shown.toString());
		// Polls for up to five seconds so that the checks below run only after the input is
		// closed.
		for (long end = System.currentTimeMillis() + 5000; listening() && System.currentTimeMillis() < end;)
		{
			Thread.sleep(20); // the wait thread closes the MIDI input after OK
		}
		assertEquals("MANUALDUMP", synth.getVoices().getVoice(5).getName());
		// Only voice 5 is replaced; its neighbour keeps its setup name.
		assertEquals("VOICE    4", synth.getVoices().getVoice(4).getName());

		screen.click(app, "Edit", "Undo");
		// Undo brings back the name from the setup, which leaves the shared bank as the other
		// tests expect it.
		assertEquals("VOICE    5", synth.getVoices().getVoice(5).getName());
	}
}
