package aldeNix.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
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
import common.synth.StandIn;

/**
 * The FS1R program's six exports (File > Export through AldeNix's hooks) written from an open
 * document, and the manual dump loaded into it from the tree's menu.
 */
class Fs1rExportsTest
{
	@TempDir
	static File dir;

	private static final OnScreen screen = new OnScreen();
	private static AldeNix app;
	private static DocumentView view;
	private static Fs1rSynth synth;

	@BeforeAll
	static void openProgramAndDocument() throws Exception
	{
		screen.settingsIn(dir);
		app = screen.start(AldeNix.class, () -> AldeNix.main(new String[0]));

		Fs1rSynth saved = new Fs1rSynth(new File(dir, "bank.syx"), FileType.FS1R_SYX, true);
		for (int i = 0; i < 128; i++)
		{
			saved.getVoices().getVoice(i).setName(String.format("VOICE %4d", i));
			saved.getPerformances().getPerformance(i).setName(String.format("PERF %7d", i));
		}
		saved.getVoices().getVoice(1).setName("SAX & BASS");
		saved.save();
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
		void write(AldeNix app, AppInfo frame, Document synth, File file, File directory);
	}

	/** Runs the hook as File > Export does, answering its dialogs; returns what was written. */
	private static String export(Hook hook, String fileName, String untick) throws Exception
	{
		return OnScreen.export(() -> hook.write(app, app, synth, synth.getFile(), dir), new File(dir, fileName), untick);
	}

	private static void assertHas(String text, boolean present, String... names)
	{
		for (String name : names)
		{
			assertEquals(present, text.contains(name), name);
		}
	}

	/** Whether the wait dialog's receiver listens to the stand-in's output. */
	private static boolean listening()
	{
		try
		{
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
		for (Component child : root.getComponents())
		{
			if (child instanceof JLabel)
				texts.add(((JLabel) child).getText());
			else if (child instanceof java.awt.Container)
				texts((java.awt.Container) child, texts);
		}
		return texts;
	}

	@Test
	void eachExportWritesTheDocumentsNames() throws Exception
	{
		String[] voices = {"VOICE    0", "SAX & BASS", "VOICE  127"};
		String[] performances = {"PERF       0", "PERF     127"};

		String cubase = export(AldeNix::importSyx, "script.txt", null);
		assertTrue(cubase.startsWith("[cubase parse file]"));
		assertHas(cubase, true, "[p2,   0, 8064] VOICE    0", "[p2, 127, 8064] VOICE  127", "[p2, 127, 8128] PERF     127");

		String html = export(AldeNix::exportSyx, "list.html", "Performances");
		assertHas(html, true, voices);
		assertHas(html, false, performances);

		String midnam = export(AldeNix::exportDx7Bulk, "names.midnam", null);
		assertHas(midnam, true, "Name=\"SAX &amp; BASS\" ProgramChange=\"1\"", "Name=\"PERF     127\" ProgramChange=\"127\"");

		String sonar = export(AldeNix::exportSysex, "patches.ins", null);
		assertHas(sonar, true, "[bank Voices >8064]", "[bank Performances >8128]");
		assertHas(sonar, true, voices);
		assertHas(sonar, true, performances);

		String sheet = export(AldeNix::importDx7, "sheet.xml", "Voices");
		assertTrue(sheet.contains("Performances (ALT)"));
		assertHas(sheet, true, performances);
		assertHas(sheet, false, voices);

		String xml = export(AldeNix::exportSq, "data.xml", null);
		assertHas(xml, true, "<name>VOICE    0</name>", "<name>SAX &amp; BASS</name>", "<name>PERF     127</name>");
	}

	@Test
	void manualDumpSentWhileWaitDialogIsOpenIsLoadedAndUndone() throws Exception
	{
		StandIn.select();
		StandIn.send(StandIn.fs1rDump(0x51, 0, 5, Dumps.fs1rVoice(11, "MANUALDUMP")));
		DeviceTree tree = OnScreen.find(view, DeviceTree.class);
		JMenuItem item = screen.run(() ->
		{
			tree.setSelectionPath(new TreePath(new Object[] {synth, synth.getVoices()}));
			return OnScreen.item(tree.createPopupMenu(), "Import Data from FS1R by Manual");
		});

		List<String> shown = new ArrayList<>();
		boolean[] sent = {false};
		OnScreen.answering(item::doClick, dialog ->
		{
			List<String> texts = texts(dialog, new ArrayList<>());
			if (!sent[0] && listening())
			{
				// the dump is sent from the synthesizer's panel by hand; the stand-in sends it
				// when asked for the voice
				sent[0] = true;
				request(0x51, 0, 5);
			}
			else if (texts.contains("Status - Received 1 dump"))
			{
				shown.addAll(texts);
				OnScreen.press(dialog, "OK");
			}
		});
		assertTrue(shown.containsAll(List.of("Status - Received 1 dump", "Voice Bulk 006: MANUALDUMP")), shown.toString());
		for (long end = System.currentTimeMillis() + 5000; listening() && System.currentTimeMillis() < end;)
		{
			Thread.sleep(20); // the wait thread closes the MIDI input after OK
		}
		assertEquals("MANUALDUMP", synth.getVoices().getVoice(5).getName());
		assertEquals("VOICE    4", synth.getVoices().getVoice(4).getName());

		screen.click(app, "Edit", "Undo");
		assertEquals("VOICE    5", synth.getVoices().getVoice(5).getName());
	}
}
