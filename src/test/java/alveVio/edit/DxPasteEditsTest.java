/*
 * Checks the DX paste engines, VoiceEdits.pasteVoiceItems and OperatorPasteEdits, on synths built
 * in memory, with the clipboard set as a copy or a drag would set it. Every paste posts its edits
 * through one UndoableEditSupport into a SafeUndoManager. Each test then loops twice over the same
 * checks: first the pasted state, then undo and a check of the old state, then redo, so the second
 * pass checks the redone state. The static clipboard is cleared after each test so that its
 * contents don't reach the next one.
 */
package alveVio.edit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.dnd.DnDConstants;
import java.io.File;
import java.util.Arrays;

import javax.swing.undo.UndoableEditSupport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alveVio.DxSynth;
import alveVio.transfer.PerformanceSelectionTransfer;
import alveVio.transfer.VoiceSelectionTransfer;
import app.performance.Performance;
import app.synth.model.Voice;
import common.Clipboard;
import common.FileType;
import common.edit.SafeUndoManager;
import common.synth.Dumps;
import common.synth.Item;

/**
 * The DX paste engines as the synth windows call them (DropThread, PasteTask): each paste is
 * checked after it is done, after Undo and after Redo.
 */
class DxPasteEditsTest
{
	@TempDir
	File dir;

	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty history; canUndo
	 * turning false after one undo shows that the paste posted a single edit.
	 */
	private final SafeUndoManager history = new SafeUndoManager();
	private final UndoableEditSupport support = new UndoableEditSupport();

	DxPasteEditsTest()
	{
		// Without this listener, edits posted by a paste never reach the history, and undo would
		// have nothing to do.
		support.addUndoableEditListener(history);
	}

	@AfterEach
	void clearClipboard()
	{
		Clipboard.clear();
	}

	/** Both banks and the performances, every voice with its own bytes and name. */
	private DxSynth synth(String name, int seed) throws Exception
	{
		DxSynth synth = new DxSynth(new File(dir, name), FileType.SYX, true, true, true);
		for (int i = 0; i < 64; i++)
		{
			// The seed shifts the pattern, so "from" (seed 0) and "to" (seed 70) hold different
			// bytes in the same slot; the name pads the synth name to five chars, as in "from
			// 3".
			synth.getVoiceBank().getVoice(i).readFull(Dumps.in(Dumps.dxVoice(seed + i + 3, String.format("%-5s%5d", name, i))));
		}
		for (int i = 0; i < 32; i++)
		{
			synth.getPerformanceBank().getPerformance(i).read(Dumps.in(Dumps.pattern(51, i + 11)));
		}
		return synth;
	}

	private static byte[] full(Voice voice) throws Exception
	{
		return Dumps.write(voice::writeFull);
	}

	/**
	 * Compares parts 1 and 2 of the first expected.length performances only; later performances
	 * are not checked.
	 */
	private static void assertParts(DxSynth synth, int[][] expected)
	{
		for (int i = 0; i < expected.length; i++)
		{
			Performance performance = synth.getPerformanceBank().getPerformance(i);
			assertEquals(expected[i][0], performance.getPart0Level(), "performance " + i + " part 1");
			assertEquals(expected[i][1], performance.getPart1Level(), "performance " + i + " part 2");
		}
	}

	@Test
	void pastedVoiceCopiesIntoTheSlotOfAnotherSynth() throws Exception
	{
		DxSynth from = synth("from", 0);
		DxSynth to = synth("to", 70);
		Voice source = from.getVoiceBank().getVoice(3);
		Voice replaced = to.getVoiceBank().getVoice(7);
		byte[] copied = full(source);
		byte[] before = full(replaced);

		// The clipboard holds the source together with its synth, as a copy leaves it, before the
		// paste engine runs.
		Clipboard.setContents(source, from, false);
		VoiceEdits.pasteVoiceItems(null, to, DnDConstants.ACTION_COPY, source, replaced, support);
		for (int pass = 0; pass < 2; pass++)
		{
			Voice pasted = to.getVoiceBank().getVoice(7);
			// The slot gets a new voice object carrying the source's bytes, while the source stays
			// in place with its bytes unchanged.
			assertNotSame(source, pasted);
			assertArrayEquals(copied, full(pasted));
			assertSame(source, from.getVoiceBank().getVoice(3));
			assertArrayEquals(copied, full(source));

			history.undo();
			assertFalse(history.canUndo());
			// Undo puts back the very object that was replaced, not just its bytes.
			assertSame(replaced, to.getVoiceBank().getVoice(7));
			assertArrayEquals(before, full(replaced));
			history.redo();
		}
	}

	@Test
	void pastedVoiceSelectionFillsTheSlotsFromTheTargetOnWithOneUndo() throws Exception
	{
		DxSynth from = synth("from", 0);
		DxSynth to = synth("to", 70);
		Item[] before = to.getVoiceBank().getItems();
		byte[][] copied = new byte[3][];
		for (int i = 0; i < 3; i++)
		{
			copied[i] = full(from.getVoiceBank().getVoice(10 + i));
		}

		VoiceSelectionTransfer rows = new VoiceSelectionTransfer(from, new int[] {10, 11, 12});
		Clipboard.setContents(rows, from, false);
		// Pasting three rows at slot 20 fills slots 20, 21 and 22, while slots 19 and 23 keep
		// their objects.
		VoiceEdits.pasteVoiceItems(null, to, DnDConstants.ACTION_COPY, rows, to.getVoiceBank().getVoice(20), support);
		for (int pass = 0; pass < 2; pass++)
		{
			for (int i = 0; i < 3; i++)
			{
				assertArrayEquals(copied[i], full(to.getVoiceBank().getVoice(20 + i)), "slot " + (20 + i));
			}
			assertSame(before[19], to.getVoiceBank().getVoice(19));
			assertSame(before[23], to.getVoiceBank().getVoice(23));

			history.undo();
			assertFalse(history.canUndo());
			assertArrayEquals(before, to.getVoiceBank().getItems());
			history.redo();
		}
	}

	@Test
	void pastedPerformanceSelectionBringsItsVoicesIntoFreeSlotsOfAnotherSynth() throws Exception
	{
		DxSynth from = synth("from", 0);
		DxSynth to = synth("to", 70);
		// Performance 5 plays voices 12 and 64 and performance 6 plays 13 and 12; target slots 40
		// and 41 are named INIT VOICE, which makes them the free slots the voices go to.
		int[][] parts = {{12, 64}, {13, 12}};
		for (int i = 0; i < 2; i++)
		{
			from.getPerformanceBank().getPerformance(5 + i).setPart0Level(parts[i][0]);
			from.getPerformanceBank().getPerformance(5 + i).setPart1Level(parts[i][1]);
			to.getVoiceBank().getVoice(40 + i).setName("INIT VOICE");
		}
		Item[] voices = to.getVoiceBank().getItems();
		int[][] before = new int[5][];
		for (int i = 0; i < 5; i++)
		{
			Performance performance = to.getPerformanceBank().getPerformance(i);
			before[i] = new int[] {performance.getPart0Level(), performance.getPart1Level()};
		}

		PerformanceSelectionTransfer rows = new PerformanceSelectionTransfer(from, new int[] {5, 6});
		Clipboard.setContents(rows, from, false);
		// Dropping at performance 2 puts the two performances at 2 and 3, copies voices 12 and 13
		// into slots 40 and 41, and remaps the parts: {12,64} becomes {40,64} and {13,12} becomes
		// {41,40}, while 64 stays as it is.
		OperatorPasteEdits.pasteItems(null, to, DnDConstants.ACTION_COPY, rows, to.getPerformanceBank().getPerformance(2), support);
		for (int pass = 0; pass < 2; pass++)
		{
			assertArrayEquals(full(from.getVoiceBank().getVoice(12)), full(to.getVoiceBank().getVoice(40)));
			assertArrayEquals(full(from.getVoiceBank().getVoice(13)), full(to.getVoiceBank().getVoice(41)));
			assertEquals(from.getPerformanceBank().getPerformance(6).getName(), to.getPerformanceBank().getPerformance(3).getName());
			assertParts(to, new int[][] {before[0], before[1], {40, 64}, {41, 40}, before[4]});

			history.undo();
			assertFalse(history.canUndo());
			// Undo restores the voice objects as well as the part levels of performances 0 to 4.
			assertArrayEquals(voices, to.getVoiceBank().getItems());
			assertParts(to, before);
			history.redo();
		}
	}

	@Test
	void performanceSelectionCanOnlyBeDroppedWhereItFitsIntoThe32Performances() throws Exception
	{
		DxSynth from = synth("from", 0);
		DxSynth to = synth("to", 70);

		Clipboard.setContents(new PerformanceSelectionTransfer(from, new int[] {0, 1, 2}), from, false);
		// Three performances starting at slot 30 would need slots 30 to 32, past the last index
		// 31; starting at 29 they take 29 to 31.
		assertFalse(OperatorPasteEdits.canPasteAt(to, to.getPerformanceBank().getPerformance(30), DnDConstants.ACTION_COPY));
		assertTrue(OperatorPasteEdits.canPasteAt(to, to.getPerformanceBank().getPerformance(29), DnDConstants.ACTION_COPY));
	}

	@Test
	void movedVoiceAcrossBanksTakesThePerformancesUsingItAlong() throws Exception
	{
		DxSynth synth = synth("dx", 0);
		int[][] parts = {{3, 10}, {50, 40}, {64, 2}};
		for (int i = 0; i < parts.length; i++)
		{
			synth.getPerformanceBank().getPerformance(i).setPart0Level(parts[i][0]);
			synth.getPerformanceBank().getPerformance(i).setPart1Level(parts[i][1]);
		}
		Item[] order = synth.getVoiceBank().getItems();
		Voice moved = synth.getVoiceBank().getVoice(3);

		// The clipboard is set with true here, as in the drag tests, and the paste runs as
		// ACTION_MOVE.
		Clipboard.setContents(moved, synth, true);
		VoiceEdits.pasteVoiceItems(null, synth, DnDConstants.ACTION_MOVE, moved,
				synth.getVoiceBank().getVoice(40), support);
		for (int pass = 0; pass < 2; pass++)
		{
			// voice 4 of bank A .. 8 of bank B move up one slot, the moved voice lands on 8 of bank B
			assertSame(moved, synth.getVoiceBank().getVoice(40));
			assertEquals(40, moved.getIndex());
			assertSame(order[4], synth.getVoiceBank().getVoice(3));
			assertSame(order[40], synth.getVoiceBank().getVoice(39));
			assertSame(order[41], synth.getVoiceBank().getVoice(41));
			assertEquals(64, synth.getVoiceBank().getCount());
			// Moving voice 3 to 40 shifts indices 4 to 40 down by one, so part 3 becomes 40, 10
			// becomes 9 and 40 becomes 39; 50, 64 and 2 lie outside that range and stay.
			assertParts(synth, new int[][] {{40, 9}, {50, 39}, {64, 2}});

			history.undo();
			assertArrayEquals(order, synth.getVoiceBank().getItems());
			// Undo also sets the moved voice's own index back to 3.
			assertEquals(3, moved.getIndex());
			assertParts(synth, parts);
			history.redo();
		}
	}

	@Test
	void pastedOperatorsReplaceOnlyTheOperatorsOfAnotherVoice() throws Exception
	{
		DxSynth synth = synth("dx", 0);
		Voice source = synth.getVoiceBank().getVoice(5);
		Voice target = synth.getVoiceBank().getVoice(9);
		byte[] before = full(target);
		// The expected dump takes bytes 0 to 101 from the source and 102 to 127 from the target,
		// so only the first 102 bytes may change.
		byte[] expected = Arrays.copyOf(full(source), 128);
		System.arraycopy(before, 102, expected, 102, 26);

		Clipboard.setContents(source.getOperators(), synth, false);
		VoiceEdits.pasteVoiceItems(null, synth, DnDConstants.ACTION_COPY, source.getOperators(), target, support);
		for (int pass = 0; pass < 2; pass++)
		{
			assertSame(target, synth.getVoiceBank().getVoice(9));
			assertArrayEquals(expected, full(target));
			// The operators are copied, not shared with the source voice.
			assertNotSame(source.getOperators().getOperator(0), target.getOperators().getOperator(0));

			history.undo();
			assertArrayEquals(before, full(target));
			history.redo();
		}
	}
}
