/*
 * Saves an FS1R synth whose 128 voices, 128 performances and system block are all filled, then
 * reopens the file from disk and compares everything. This is done once as .syx and once as .mid.
 * saved fills each slot from its own index, so a slot read back into the wrong place shows as a
 * mismatch. For .mid, the extra MIDI events given through setMidiEvents must come back with the
 * same bytes and ticks.
 */
package aldeNix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.format.FS1RVoice;
import common.FileType;
import common.synth.Dumps;
import fs1r.performance.Performance;

class Fs1rSynthFilesTest
{
	@TempDir
	File dir;

	/** Fills every voice, performance and the system block with distinctive bytes and saves. */
	private Fs1rSynth saved(String name, FileType type, Vector<MidiEvent> events) throws Exception
	{
		Fs1rSynth synth = new Fs1rSynth(new File(dir, name), type, true);
		for (int i = 0; i < synth.getVoices().getCount(); i++)
		{
			synth.getVoices().getVoice(i).load(Dumps.in(Dumps.fs1rVoice(i + 3, String.format("VOICE %4d", i))));
		}
		for (int i = 0; i < synth.getPerformances().getCount(); i++)
		{
			synth.getPerformances().getPerformance(i).readState(Dumps.in(Dumps.fs1rPerformance(i + 5, String.format("PERF %7d", i))));
		}
		synth.getSystem().readState(Dumps.in(Dumps.pattern(76, 9)));
		// Null for the .syx case, where no extra events are stored.
		synth.setMidiEvents(events);
		synth.save();
		return synth;
	}

	private static Fs1rSynth reopened(Fs1rSynth saved) throws Exception
	{
		Fs1rSynth read = new Fs1rSynth(saved.getFile(), saved.getFileType(), false);
		assertTrue(read.readFrom(new JPanel(), false));
		assertTrue(read.hasVoices() && read.hasPerformances() && read.hasSystem());
		assertSameItems(saved, read);
		assertEquals(saved.getSystem(), read.getSystem());
		return read;
	}

	/** read holds the voices and performances of saved, byte for byte. */
	static void assertSameItems(Fs1rSynth saved, Fs1rSynth read) throws Exception
	{
		assertEquals(128, read.getVoices().getCount());
		assertEquals(128, read.getPerformances().getCount());
		for (int i = 0; i < 128; i++)
		{
			FS1RVoice voice = saved.getVoices().getVoice(i);
			FS1RVoice other = read.getVoices().getVoice(i);
			// Both equals and the written bytes are compared, so a difference that one check
			// misses still fails.
			assertEquals(voice, other, "voice " + i);
			assertArrayEquals(Dumps.write(voice::save), Dumps.write(other::save), "voice " + i);
			Performance performance = saved.getPerformances().getPerformance(i);
			Performance copy = read.getPerformances().getPerformance(i);
			assertEquals(performance, copy, "performance " + i);
			assertArrayEquals(Dumps.write(performance::writeState), Dumps.write(copy::writeState), "performance " + i);
		}
	}

	@Test
	void savesSyxAndReadsItBack() throws Exception
	{
		reopened(saved("synth.syx", FileType.FS1R_SYX, null));
	}

	@Test
	void savesMidKeepingItsOtherEventsAndReadsItBack() throws Exception
	{
		Vector<MidiEvent> events = new Vector<>();
		events.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 2, 60, 100), 96));
		// an escape event: bytes sent as they are, outside any sysex message
		events.add(new MidiEvent(new SysexMessage(0xf7, new byte[] {1, (byte) 0xf7}, 2), 48));
		Fs1rSynth read = reopened(saved("synth.mid", FileType.FS1R_MID, events));

		int notes = 0;
		int escapes = 0;
		for (Object o : read.getMidiEvents())
		{
			MidiEvent event = (MidiEvent) o;
			// Any sysex message found must match the escape event, so read.getMidiEvents is
			// expected to hold none of the synth's own dumps.
			if (event.getMessage() instanceof SysexMessage)
			{
				assertArrayEquals(new byte[] {(byte) 0xf7, 1, (byte) 0xf7}, event.getMessage().getMessage());
				assertEquals(48, event.getTick());
				escapes++;
			}
			else if (event.getMessage() instanceof ShortMessage)
			{
				ShortMessage note = (ShortMessage) event.getMessage();
				assertEquals(ShortMessage.NOTE_ON, note.getCommand());
				assertEquals(2, note.getChannel());
				assertEquals(60, note.getData1());
				assertEquals(100, note.getData2());
				assertEquals(96, event.getTick());
				notes++;
			}
		}
		// Exactly one of each proves that neither event was dropped or duplicated by the save and
		// read.
		assertEquals(1, notes);
		assertEquals(1, escapes);
	}
}
