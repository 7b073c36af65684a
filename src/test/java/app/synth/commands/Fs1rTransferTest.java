package app.synth.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import aldeNix.Fs1rSynth;
import app.format.FS1RVoice;
import app.midi.events.ThreadUtil;
import common.FileType;
import common.OnScreen;
import common.synth.Dumps;
import common.synth.Item;
import common.synth.StandIn;
import fs1r.performance.Performance;

/**
 * The FS1R jobs against the stand-in synthesizer, each command run as the program runs it (redo on
 * the event thread, then undo); the stand-in's memory is filled and read back with raw dumps.
 */
class Fs1rTransferTest
{
	/**
	 * Parent component handed to every command; it is never added to a window in this file.
	 */
	private static final JPanel PARENT = new JPanel();

	/**
	 * Holds the texts of answered message dialogs; JUnit makes a new test instance per method by
	 * default, so each test starts with an empty list.
	 */
	private final OnScreen screen = new OnScreen();

	@BeforeEach
	void select() throws Exception
	{
		StandIn.select();
	}

	private static byte[] voice(int seed)
	{
		// The seed is also the pattern step, so slots filled from different seeds hold different
		// bytes; the format pads the name to ten characters, e.g. seed 13 gives "VOICE   13".
		return Dumps.fs1rVoice(seed, String.format("VOICE %4d", seed));
	}

	private static byte[] performance(int seed)
	{
		// Pads to twelve characters, e.g. seed 15 gives "PERF      15".
		return Dumps.fs1rPerformance(seed, String.format("PERF %7d", seed));
	}

	/** A synth file document, with a system block. */
	private static Fs1rSynth document()
	{
		return new Fs1rSynth(null, FileType.FS1R_SYX, true);
	}

	/** The synthesizer model, the program's current synth. */
	private static Fs1rSynth model()
	{
		return new Fs1rSynth(null, FileType.FS1R_SYNTHESIZER);
	}

	/**
	 * Polls up to 1500 times with 20 ms pauses, about 30 s. A result counts as found when it is
	 * non-null and not Boolean.FALSE, so a Callable<Boolean> works as a condition and a Callable
	 * returning an object yields that object.
	 */
	private static <T> T waitFor(Callable<T> found) throws Exception
	{
		for (int i = 0; i < 1500; i++)
		{
			T value = found.call();
			if (value != null && !Boolean.FALSE.equals(value))
			{
				return value;
			}
			Thread.sleep(20);
		}
		// fail throws, so nothing is returned; its generic return type lets this line compile.
		return fail("timed out");
	}

	@Test
	void importFromSynthMemoryReadsVoicesPerformanceAndSystemAndUndoPutsTheOldOnesBack() throws Exception
	{
		byte[] system = Dumps.pattern(76, 16);
		// In this file 0x51 goes with voice slots and 0x11 with performance slots; the third
		// argument is the slot number.
		StandIn.send(StandIn.fs1rDump(0x51, 0, 3, voice(13)));
		StandIn.send(StandIn.fs1rDump(0x51, 0, 100, voice(14)));
		StandIn.send(StandIn.fs1rDump(0x11, 0, 5, performance(15)));
		StandIn.send(StandIn.fs1rDump(0, 0, 0, system));
		Fs1rSynth document = document();
		Fs1rSynth current = model();
		// Kept so that undo can be checked by identity against these objects.
		Item[] targets = {document.getVoices().getVoice(3), document.getVoices().getVoice(100),
				document.getPerformances().getPerformance(5), document.getSystem()};

		ImportFromSynthMemory edit = new ImportFromSynthMemory(PARENT, current, targets);
		screen.quietly(edit::redo);
		assertArrayEquals(voice(13), Dumps.write(document.getVoices().getVoice(3)::save));
		assertArrayEquals(voice(14), Dumps.write(document.getVoices().getVoice(100)::save));
		assertArrayEquals(performance(15), Dumps.write(document.getPerformances().getPerformance(5)::writeState));
		assertArrayEquals(system, Dumps.write(document.getSystem()::write));
		// The import also loads what it read into the current synth model.
		assertArrayEquals(voice(14), Dumps.write(current.getVoices().getVoice(100)::save));
		assertArrayEquals(system, Dumps.write(current.getSystem()::write));

		screen.quietly(edit::undo);
		// assertSame checks that these are the same objects, not just objects with equal bytes.
		assertSame(targets[0], document.getVoices().getVoice(3));
		assertSame(targets[1], document.getVoices().getVoice(100));
		assertSame(targets[2], document.getPerformances().getPerformance(5));
		assertSame(targets[3], document.getSystem());
	}

	@Test
	void exportToSynthMemorySendsVoiceAndPerformanceAndUndoRestoresTheCurrentSynth() throws Exception
	{
		Fs1rSynth document = document();
		Fs1rSynth current = model();
		FS1RVoice voice = document.getVoices().getVoice(10);
		voice.load(Dumps.in(voice(21)));
		Performance performance = document.getPerformances().getPerformance(20);
		performance.readState(Dumps.in(performance(22)));
		// Snapshots of the current synth's slots before the export, for the check after undo.
		byte[] oldVoice = Dumps.write(current.getVoices().getVoice(10)::save);
		byte[] oldPerformance = Dumps.write(current.getPerformances().getPerformance(20)::writeState);

		ExportToSynthMemory edit = new ExportToSynthMemory(PARENT, current, new Item[] {voice, performance});
		screen.quietly(edit::redo);
		assertArrayEquals(voice(21), StandIn.fs1rData(0x51, 0, 10));
		assertArrayEquals(performance(22), StandIn.fs1rData(0x11, 0, 20));
		assertArrayEquals(voice(21), Dumps.write(current.getVoices().getVoice(10)::save));
		assertArrayEquals(performance(22), Dumps.write(current.getPerformances().getPerformance(20)::writeState));

		screen.quietly(edit::undo);
		assertArrayEquals(oldVoice, Dumps.write(current.getVoices().getVoice(10)::save));
		assertArrayEquals(oldPerformance, Dumps.write(current.getPerformances().getPerformance(20)::writeState));
	}

	@Test
	void sendVoiceToEditBufferSendsAVoiceToItsPartAndAPerformanceWithTheVoiceItsPartUses() throws Exception
	{
		Fs1rSynth document = document();
		FS1RVoice voice = document.getVoices().getVoice(40);
		voice.load(Dumps.in(voice(31)));
		document.getVoices().getVoice(77).load(Dumps.in(voice(32)));
		// parts 1, 3 and 4 are off; part 2 plays internal voice 78
		byte[] bytes = performance(33);
		// Part p's block starts at byte 192 + 52 * p, so this loop clears byte +1 of each of the
		// four blocks.
		for (int part = 0; part < 4; part++)
		{
			bytes[192 + 52 * part + 1] = 0;
		}
		// Part 2 is p = 1, whose block starts at 244, so bytes 245 and 246 are set; 77 is the
		// zero-based slot that was loaded with voice(32) above.
		bytes[192 + 52 + 1] = 1;
		bytes[192 + 52 + 2] = 77;
		Performance performance = document.getPerformances().getPerformance(9);
		performance.readState(Dumps.in(bytes));

		screen.quietly(new SendVoiceToEditBuffer(PARENT, voice, 2)::redo);
		// A performance send with argument 0, after the voice was sent with argument 2.
		screen.quietly(new SendVoiceToEditBuffer(PARENT, performance, 0)::redo);
		assertArrayEquals(voice(31), StandIn.fs1rData(0x42, 0, 0));
		assertArrayEquals(bytes, StandIn.fs1rData(0x10, 0, 0));
		// The performance send also delivered voice(32), the voice of its only active part.
		assertArrayEquals(voice(32), StandIn.fs1rData(0x41, 0, 0));
	}

	@Test
	void importFromEditBuffer2ReadsPartVoiceAndPerformanceIntoTheirSlotsAndUndoPutsTheOldOnesBack() throws Exception
	{
		StandIn.send(StandIn.fs1rDump(0x43, 0, 0, voice(51)));
		StandIn.send(StandIn.fs1rDump(0x10, 0, 0, performance(52)));
		Fs1rSynth document = document();
		FS1RVoice oldVoice = document.getVoices().getVoice(12);
		Performance oldPerformance = document.getPerformances().getPerformance(30);

		ImportFromFs1rEditBuffer voiceEdit = new ImportFromFs1rEditBuffer(PARENT, oldVoice, 3);
		ImportFromFs1rEditBuffer performanceEdit = new ImportFromFs1rEditBuffer(PARENT, oldPerformance, 0);
		screen.quietly(voiceEdit::redo);
		screen.quietly(performanceEdit::redo);
		assertArrayEquals(voice(51), Dumps.write(document.getVoices().getVoice(12)::save));
		assertArrayEquals(performance(52), Dumps.write(document.getPerformances().getPerformance(30)::writeState));

		screen.quietly(voiceEdit::undo);
		screen.quietly(performanceEdit::undo);
		assertSame(oldVoice, document.getVoices().getVoice(12));
		assertSame(oldPerformance, document.getPerformances().getPerformance(30));
	}

	/**
	 * The manual dump: while the wait dialog listens, the synthesizer sends two voices; OK loads
	 * them into their slots (and the current synth) and posts the edit.
	 */
	@Test
	void importBulkDataLoadsTheDumpsThatArrivedByHandAndUndoPutsTheOldVoicesBack() throws Exception
	{
		StandIn.send(StandIn.fs1rDump(0x51, 0, 7, voice(41)));
		StandIn.send(StandIn.fs1rDump(0x51, 0, 90, voice(42)));
		Fs1rSynth document = document();
		Fs1rSynth current = model();
		// Captured before the import so that slots can later be checked by identity.
		Item[] voices = document.getVoices().getItems();
		byte[] oldCurrent = Dumps.write(current.getVoices().getVoice(90)::save);
		// Vector's synchronized methods let the event thread add edits while the test thread polls
		// the list.
		List<UndoableEdit> posted = new Vector<>();
		UndoableEditSupport support = new UndoableEditSupport();
		support.addUndoableEditListener(e -> posted.add(e.getEdit()));
		JFrame frame = new JFrame();
		try
		{
			// invokeLater lets the test thread carry on while the dialog shows.
			SwingUtilities.invokeLater(() -> ThreadUtil.loadSelection(frame, support, current, document, voices));
			// The dialog is taken as the first showing window that the frame owns.
			Window dialog = waitFor(() -> Arrays.stream(frame.getOwnedWindows()).filter(Window::isShowing)
					.findFirst().orElse(null));
			// the wait dialog's input is listening once it holds a transmitter of the stand-in
			waitFor(() -> StandIn.device().getTransmitters().stream().anyMatch(t -> t.getReceiver() != null));
			// its receiver is served before the one of each request below, so both dumps are in
			StandIn.fs1rRequest(0x51, 0, 7);
			// The reply to this request is the second of the two dumps the dialog should collect.
			StandIn.fs1rRequest(0x51, 0, 90);
			JButton ok = OnScreen.find(dialog, JButton.class);
			assertEquals("OK", ok.getText());
			// The click runs on the event thread, and the test waits for it.
			SwingUtilities.invokeAndWait(ok::doClick);
			// The edit is posted through support only after OK.
			waitFor(() -> !posted.isEmpty());
			// its input is let go (the device closed) by a thread of its own
			waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("MidiWaitThread")));
		}
		finally
		{
			// Disposing in finally closes the frame even when a wait times out.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
		assertArrayEquals(voice(41), Dumps.write(document.getVoices().getVoice(7)::save));
		assertArrayEquals(voice(42), Dumps.write(document.getVoices().getVoice(90)::save));
		assertArrayEquals(voice(42), Dumps.write(current.getVoices().getVoice(90)::save));
		// Slot 8 was in no dump, so it still holds its original object.
		assertSame(voices[8], document.getVoices().getVoice(8));

		// The posted edit is undone directly on the test thread, not through screen.
		posted.get(0).undo();
		assertSame(voices[7], document.getVoices().getVoice(7));
		assertSame(voices[90], document.getVoices().getVoice(90));
		assertArrayEquals(oldCurrent, Dumps.write(current.getVoices().getVoice(90)::save),
				"current synth's voice 90 after undo");
	}
}
