/*
 * Runs the DX transfer commands and MidiInterfaceTester against StandIn with no program window.
 * Each test either loads StandIn's dumps or fills a DxSynth from blocks built by vmem, amem and
 * pmem. It then calls redo and undo through screen.quietly and compares bytes. All three builders
 * make 32 fixed-size records, which slice cuts apart by index, so record n of a block lines up
 * with slot n of a bank or bank half.
 */
package app.synth.commands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import alveVio.DxSynth;
import app.midi.events.MidiInterfaceTester;
import app.performance.Performance;
import app.synth.model.Voice;
import common.FileType;
import common.OnScreen;
import common.synth.Dumps;
import common.synth.Item;
import common.synth.Settings;
import common.synth.StandIn;

/**
 * The DX jobs against the stand-in synthesizer, each command run as the program runs it (redo on
 * the event thread, then undo); the stand-in's memory is filled and read back with raw dumps.
 */
class DxTransferTest
{
	/**
	 * One shared panel is passed as the parent argument of every command.
	 */
	private static final JPanel PARENT = new JPanel();

	private final OnScreen screen = new OnScreen();

	/**
	 * Runs before each test so that every command talks to StandIn.
	 */
	@BeforeEach
	void select() throws Exception
	{
		StandIn.select();
	}

	/** 32 packed voices (VMEM) with names. */
	private static byte[] vmem(int seed)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n = 0; n < 32; n++)
		{
			// Names are SEED, the seed's last two digits and the record number in ten characters,
			// e.g. seed 10, record 3 gives "SEED10   3".
			out.writeBytes(Dumps.dxVoice(seed + n, String.format("SEED%2d %3d", seed % 100, n)));
		}
		return out.toByteArray();
	}

	/** 32 supplements (AMEM) whose packed bytes fit their bit fields. */
	private static byte[] amem(int seed)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n = 0; n < 32; n++)
		{
			out.writeBytes(Dumps.dxSupplement(seed + n));
		}
		return out.toByteArray();
	}

	/** 32 performances (PMEM) with names. */
	private static byte[] pmem(int seed)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n = 0; n < 32; n++)
		{
			// The name fills exactly 20 characters, e.g. "PERFORMANCE  30    5" for seed 30,
			// record 5.
			out.writeBytes(Dumps.dxPerformance(seed + n, String.format("PERFORMANCE %3d %4d", seed, n)));
		}
		return out.toByteArray();
	}

	private static byte[] slice(byte[] block, int n, int size)
	{
		// Copies record n of a block of fixed-size records; for n = 2 and size 128 that is bytes
		// 256 to 383.
		return Arrays.copyOfRange(block, n * size, n * size + size);
	}

	/** The synthesizer model as the program makes it: both banks and the performances. */
	private static DxSynth synth()
	{
		return new DxSynth(null, FileType.DX_SYNTHESIZER, true, true, true);
	}

	private static void fill(DxSynth synth, int seed) throws IOException
	{
		for (int i = 0; i < 64; i++)
		{
			Voice voice = synth.getVoiceBank().getVoice(i);
			// i / 32 picks the half: slots 0–31 read the blocks seeded seed, and slots 32–63 read
			// those seeded seed + 40, each at record i % 32. For seed 11, slot 40 is record 8 of
			// the blocks seeded 51.
			voice.readFull(Dumps.in(slice(vmem(seed + i / 32 * 40), i % 32, 128)));
			voice.readPacked(Dumps.in(slice(amem(seed + i / 32 * 40), i % 32, 35)));
		}
		for (int i = 0; i < 32; i++)
		{
			synth.getPerformanceBank().getPerformance(i).read(Dumps.in(slice(pmem(seed), i, 51)));
		}
	}

	/** The stand-in holds the synth's voice banks, supplements and performances. */
	private static void assertHeld(DxSynth synth) throws Exception
	{
		// Besides the voice banks and supplements, the 32 performances written back to back must
		// equal StandIn's 'M' data.
		StandIn.assertDxBanksHeld(synth);
		ByteArrayOutputStream performances = new ByteArrayOutputStream();
		for (int i = 0; i < 32; i++)
		{
			synth.getPerformanceBank().getPerformance(i).write(performances);
		}
		assertArrayEquals(performances.toByteArray(), StandIn.dx7iiData('M'));
	}

	@Test
	void importFromMemoryReadsBanksSupplementsAndPerformancesAndUndoPutsTheOldOnesBack() throws Exception
	{
		// Each block has its own seed, so a swapped bank or kind shows up as a byte mismatch.
		byte[][] vmem = {vmem(10), vmem(50)};
		byte[][] amem = {amem(20), amem(60)};
		byte[] pmem = pmem(30);
		for (int bank = 0; bank < 2; bank++)
		{
			StandIn.dxBank(bank);
			StandIn.dxDump(0x09, vmem[bank]);
			StandIn.dxDump(0x06, amem[bank]);
		}
		StandIn.dx7iiDump('M', pmem);
		DxSynth synth = synth();
		Item[] voices = synth.getVoiceBank().getItems();
		Item[] performances = synth.getPerformanceBank().getItems();

		ImportFromMemory edit = new ImportFromMemory(PARENT, synth, null, true, true);
		// redo fills the model from StandIn's dumps; the loops compare each slot with the matching
		// record, i / 32 choosing the bank's blocks.
		screen.quietly(edit::redo);
		for (int i = 0; i < 64; i++)
		{
			Voice voice = synth.getVoiceBank().getVoice(i);
			assertArrayEquals(slice(vmem[i / 32], i % 32, 128), Dumps.write(voice::writeFull), "voice " + i);
			assertArrayEquals(slice(amem[i / 32], i % 32, 35), Dumps.write(voice::writePacked), "supplement " + i);
		}
		for (int i = 0; i < 32; i++)
		{
			Performance performance = synth.getPerformanceBank().getPerformance(i);
			assertArrayEquals(slice(pmem, i, 51), Dumps.write(performance::write), "performance " + i);
		}

		screen.quietly(edit::undo);
		// Undo must put the original objects back: the whole item array by equals, and slot 40 and
		// performance 9 by identity.
		assertArrayEquals(voices, synth.getVoiceBank().getItems());
		assertSame(voices[40], synth.getVoiceBank().getVoice(40));
		assertSame(performances[9], synth.getPerformanceBank().getPerformance(9));
	}

	@Test
	void exportToMemorySendsTheDocumentAndUndoSendsTheOldOneBack() throws Exception
	{
		// The source document is a plain SYX model filled with seed 11, and target is a model as
		// the program makes it.
		DxSynth source = new DxSynth(null, FileType.SYX, true, true, true);
		fill(source, 11);
		DxSynth target = synth();

		ExportToMemory edit = new ExportToMemory(PARENT, source, target, true, true);
		screen.quietly(edit::redo);
		assertHeld(source);
		// After redo, target's voice 40 equals the source's, so the export copied the document
		// into target as well as sending it.
		assertEquals(source.getVoiceBank().getVoice(40), target.getVoiceBank().getVoice(40));

		screen.quietly(edit::undo);
		// Undo makes the two differ again and leaves StandIn holding target's restored contents.
		assertNotEquals(source.getVoiceBank().getVoice(40), target.getVoiceBank().getVoice(40));
		assertHeld(target);
	}

	@Test
	void sendToEditBufferSendsAVoiceWithItsSupplementAndAPerformance() throws Exception
	{
		DxSynth synth = synth();
		fill(synth, 70);
		Voice voice = synth.getVoiceBank().getVoice(33);
		Performance performance = synth.getPerformanceBank().getPerformance(7);

		// Both commands run before any check: the voice goes out as raw bytes and extras in
		// separate dumps and the performance on its own, so neither may overwrite the other.
		screen.quietly(new SendToEditBuffer(PARENT, voice)::redo);
		screen.quietly(new SendToEditBuffer(PARENT, performance)::redo);
		assertArrayEquals(Dumps.write(voice::writeRaw), StandIn.dxData(0x00));
		assertArrayEquals(Dumps.write(voice::writeExtras), StandIn.dxData(0x05));
		assertArrayEquals(Dumps.write(performance::write), StandIn.dx7iiData('E'));
	}

	@Test
	void importFromEditBufferReadsVoiceAndPerformanceIntoTheirSlotsAndUndoPutsTheOldOnesBack() throws Exception
	{
		Voice source = new Voice(null, 0);
		source.readFull(Dumps.in(slice(vmem(80), 3, 128)));
		byte[] vced = Dumps.write(source::writeRaw);
		// The pattern that voice 45's extras must read back as after import.
		byte[] aced = Dumps.pattern(49, 81);
		byte[] pced = slice(pmem(82), 5, 51);
		StandIn.dxDump(0x00, vced);
		StandIn.dxDump(0x05, aced);
		StandIn.dx7iiDump('E', pced);
		DxSynth synth = synth();
		Voice oldVoice = synth.getVoiceBank().getVoice(45);
		Performance oldPerformance = synth.getPerformanceBank().getPerformance(12);

		// Each command is built on the object currently in the slot it fills, and undo must put
		// that object back.
		ImportFromEditBuffer voiceEdit = new ImportFromEditBuffer(PARENT, oldVoice);
		ImportFromEditBuffer performanceEdit = new ImportFromEditBuffer(PARENT, oldPerformance);
		screen.quietly(voiceEdit::redo);
		screen.quietly(performanceEdit::redo);
		Voice voice = synth.getVoiceBank().getVoice(45);
		assertArrayEquals(vced, Dumps.write(voice::writeRaw));
		assertArrayEquals(aced, Dumps.write(voice::writeExtras));
		assertArrayEquals(pced, Dumps.write(synth.getPerformanceBank().getPerformance(12)::write));

		screen.quietly(voiceEdit::undo);
		screen.quietly(performanceEdit::undo);
		assertSame(oldVoice, synth.getVoiceBank().getVoice(45));
		assertSame(oldPerformance, synth.getPerformanceBank().getPerformance(12));
	}

	@Test
	void interfaceTestPassesAgainstTheStandInAndRestoresTheDeviceNumber() throws Exception
	{
		// The tester must return true, show only the success message, and leave
		// Settings.sysexNumber at 0 afterwards.
		assertTrue(screen.run(() -> MidiInterfaceTester.testInterface(null, StandIn.NAME, StandIn.NAME, 5, 1, 1000, true)));
		assertEquals(List.of("Successful MIDI Communication Established with the DX"), screen.messages);
		assertEquals(0, Settings.sysexNumber);
	}
}
