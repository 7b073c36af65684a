/*
 * Exercises the DX program's export hooks, the patch list export and the MIDI router's receiver
 * against one saved .syx. The program and the document are set up once for the class, with
 * distinct names for the bank A voices, the bank B voices and the 32 performances, and the exports
 * must carry those names. Each export runs a hook through OnScreen.export, which answers the
 * hook's dialogs, can untick one option, and reads the written file back as text.
 */
package alveVio.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alveVio.AlveVio;
import alveVio.DxSynth;
import common.AppInfo;
import common.FileType;
import common.OnScreen;
import common.synth.Document;
import common.synth.Settings;
import common.synth.StandIn;
import common.synth.sysex.MidiPort;

/**
 * The DX program's exports (File > Export through AlveVio's hooks), the patch list export and the
 * MIDI router's receiver.
 */
class DxExportsTest
{
	@TempDir
	static File dir;

	private static final OnScreen screen = new OnScreen();
	private static AlveVio app;
	/**
	 * Set up once and shared by every test in the class.
	 */
	private static DxSynth synth;

	@BeforeAll
	static void openProgramAndDocument() throws Exception
	{
		screen.settingsIn(dir);
		app = screen.start(AlveVio.class, () -> AlveVio.main(new String[0]));

		Settings.deviceType = 1;
		synth = new DxSynth(new File(dir, "bank.syx"), FileType.SYX, true, true, true);
		for (int i = 0; i < 32; i++)
		{
			// Index i of bank A and index i + 32 of bank B share a number, so index 32 is "VOICE B
			// 0".
			synth.getVoiceBank().getVoice(i).setName(String.format("VOICE A%3d", i));
			synth.getVoiceBank().getVoice(i + 32).setName(String.format("VOICE B%3d", i));
			synth.getPerformanceBank().getPerformance(i).setName(String.format("PERFORMANCE %8d", i));
		}
		synth.save();
	}

	@AfterAll
	static void closeProgram() throws Exception
	{
		screen.dispose();
	}

	/** An export hook of AlveVio, as File > Export calls it. */
	private interface Hook
	{
		/**
		 * Matches the signature of AlveVio's export methods, so method references such as
		 * AlveVio::exportSyx fit it.
		 */
		void write(AlveVio app, AppInfo frame, Document synth, File file, File directory);
	}

	/** Runs the hook as File > Export does, answering its dialogs; returns what was written. */
	private static String export(Hook hook, String fileName, String untick) throws Exception
	{
		// untick names one option to clear in the export's dialog, or is null to leave all options
		// as they are.
		return OnScreen.export(() -> hook.write(app, app, synth, synth.getFile(), dir), new File(dir, fileName), untick);
	}

	private static void assertHas(String text, boolean present, String... names)
	{
		for (String name : names)
		{
			assertEquals(present, text.contains(name), name);
		}
	}

	@Test
	void eachExportWritesTheChosenBanksNames() throws Exception
	{
		String[] voices = {"VOICE A  0", "VOICE A 31"};
		String[] bankB = {"VOICE B  0", "VOICE B 31"};
		String[] performances = {"PERFORMANCE        0", "PERFORMANCE       31"};

		String cubase = export(AlveVio::importSyx, "script.txt", null);
		assertTrue(cubase.startsWith("[cubase parse file]"));
		// In this format bank B's last voice shows as program 63 under p2, and the last
		// performance as 31 under p3.
		assertHas(cubase, true, "[p2,  0,0] VOICE A  0", "[p2, 63,0] VOICE B 31", "[p3, 31,0] PERFORMANCE       31");

		String html = export(AlveVio::exportSyx, "list.html", null);
		assertHas(html, true, voices);
		assertHas(html, true, bankB);
		assertHas(html, true, performances);

		String midnam = export(AlveVio::exportDx7Bulk, "names.midnam", null);
		assertHas(midnam, true, "Name=\"VOICE B 31\" ProgramChange=\"63\"", "Name=\"PERFORMANCE       31\"");

		String sonar = export(AlveVio::exportSysex, "patches.ins", null);
		assertHas(sonar, true, voices);
		assertHas(sonar, true, bankB);
		assertHas(sonar, true, performances);

		// Unticking Performance Bank leaves out the performance names, while both voice banks stay
		// in.
		String sheet = export(AlveVio::importDx7, "sheet.xml", "Performance Bank");
		assertTrue(sheet.contains("Voices B (ALT)"));
		assertHas(sheet, true, voices);
		assertHas(sheet, true, bankB);
		assertHas(sheet, false, performances);

		// Unticking Voice Bank B drops only that bank; bank A and the performances remain.
		String xml = export(AlveVio::exportSq, "data.xml", "Voice Bank B");
		assertHas(xml, true, "<name>VOICE A  0</name>", "<name>PERFORMANCE       31</name>");
		assertHas(xml, false, bankB);
	}

	@Test
	void exportToAFolderThatDoesNotExistWritesNothingAndThrowsNothing() throws Exception
	{
		for (Hook hook : new Hook[] {AlveVio::importSyx, AlveVio::exportSyx, AlveVio::exportDx7Bulk, AlveVio::exportSysex, AlveVio::exportSq})
		{
			// the hook returns quietly; only reading back the target that was never written fails
			assertThrows(NoSuchFileException.class, () -> export(hook, "missing/x.out", null));
			// No hook creates the folder named missing.
			assertFalse(new File(dir, "missing").exists());
		}
	}

	@Test
	void closingTheOptionsDialogByItsCloseBoxCancelsTheExport() throws Exception
	{
		List<Boolean> choosers = new ArrayList<>();
		OnScreen.answering(() -> app.exportSyx(app, synth, synth.getFile(), dir), dialog ->
		{
			choosers.add(OnScreen.find(dialog, JFileChooser.class) != null);
			// Each dialog shown is closed by its close box; the list ending as [false] means only
			// one dialog came, and it had no file chooser.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		});
		assertEquals(List.of(false), choosers);
	}

	@Test
	void patchListExportWritesEachFilesVoices() throws Exception
	{
		// Runs on the class's .syx, and the master list it writes groups the voices under the
		// file's name.
		String list = OnScreen.patchList(() -> new PatchListFrame(app).exportPatchList(false), synth.getFile().getPath(),
				"Patch List Export", new File(dir, "Master Patch List.txt"));
		assertHas(list, true, "[g1] bank.syx", "[p2,  0,0] VOICE A  0", "[p2, 63,0] VOICE B 31", "[end]");
	}

	@Test
	void routerRemapsChannelAndForwardsToSynthPort() throws Exception
	{
		// Replies from the selected device arrive on its transmitter and are queued for the sysex
		// check below.
		MidiDevice device = StandIn.select();
		BlockingQueue<MidiMessage> replies = new LinkedBlockingQueue<>();
		Transmitter transmitter = device.getTransmitter();
		transmitter.setReceiver(new Receiver()
		{
			public void send(MidiMessage message, long time)
			{
				replies.add(message);
			}

			public void close()
			{
			}
		});
		MidiPort port = new MidiPort(StandIn.NAME);
		port.open();
		try
		{
			ShortMessage note = new ShortMessage(ShortMessage.NOTE_ON, 2, 60, 100);
			// A setting of 10 turns channel 2 into 9 on the same message object, while note and
			// velocity stay as they were.
			new RouterReceiver(port, 10).send(note, -1);
			assertEquals(9, note.getChannel());
			assertEquals(60, note.getData1());
			assertEquals(100, note.getData2());

			ShortMessage kept = new ShortMessage(ShortMessage.NOTE_ON, 2, 60, 100);
			// A setting of 0 leaves the channel as it was.
			new RouterReceiver(port, 0).send(kept, -1);
			assertEquals(2, kept.getChannel());

			byte[] request = {(byte) 0xF0, 0x43, 0x20, 0x00, (byte) 0xF7};
			new RouterReceiver(port, 10).send(new SysexMessage(request, request.length), -1);
			// The request goes out through the port, and the reply is awaited for up to 5 seconds;
			// a null after a timeout fails the instanceof check.
			MidiMessage reply = replies.poll(5, TimeUnit.SECONDS);
			assertTrue(reply instanceof SysexMessage, "the request reached the synth");
			assertEquals(163, reply.getLength());
		}
		finally
		{
			// These are closed in finally, so a failed assertion still frees the transmitter and
			// the port.
			transmitter.close();
			port.close();
		}
	}
}
