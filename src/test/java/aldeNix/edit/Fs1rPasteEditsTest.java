/*
 * Tests the FS1R paste engines directly on in-memory synths and checks each paste three times:
 * after it is done, after undo and after redo. Every edit a paste makes goes through support to
 * history. Each test loops twice, calling undo and then redo, so the second pass confirms that
 * redo rebuilds exactly the pasted state. Most checks compare whole performance dumps. spliced
 * builds the expected dump by copying only the byte positions a paste is meant to change, so a
 * change to any other byte fails the test.
 */
package aldeNix.edit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.dnd.DnDConstants;
import java.io.File;
import java.nio.file.Files;
import java.util.stream.IntStream;

import javax.swing.JPanel;
import javax.swing.undo.UndoableEditSupport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import aldeNix.Fs1rSynth;
import aldeNix.transfer.PerformancePathSelection;
import app.format.FS1RVoice;
import common.Clipboard;
import common.FileType;
import common.edit.SafeUndoManager;
import common.synth.Dumps;
import common.synth.Item;
import common.synth.StandIn;
import fs1r.performance.ControllerSet;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceControllers;

/**
 * The FS1R paste engines as the synth windows call them (PasteTask, DeviceTreePasteTask): each paste is
 * checked after it is done, after Undo and after Redo. Performance dumps (writeState): name and
 * header 0-20, formant sequence 21-39, controllers 40-79 (8 sources, 8 flag words, 8 destinations,
 * 8 depths).
 */
class Fs1rPasteEditsTest
{
	@TempDir
	File dir;

	private final SafeUndoManager history = new SafeUndoManager();
	private final UndoableEditSupport support = new UndoableEditSupport();

	/**
	 * Links the edit support to the undo manager, so history.undo and redo reach the edits each
	 * paste posts.
	 */
	Fs1rPasteEditsTest()
	{
		support.addUndoableEditListener(history);
	}

	@AfterEach
	void clearClipboard()
	{
		// The clipboard is static, so it is emptied after each test to keep one test's contents
		// out of the next.
		Clipboard.clear();
	}

	/** Every voice and performance with its own bytes and name. */
	private Fs1rSynth synth(String name, int seed) throws Exception
	{
		Fs1rSynth synth = new Fs1rSynth(new File(dir, name + ".syx"), FileType.FS1R_SYX, true);
		for (int i = 0; i < 128; i++)
		{
			// Seeds differ by index and by the seed argument (0 or 40 in these tests), so no two
			// voices or performances share bytes, even across synths.
			synth.getVoices().getVoice(i).load(Dumps.in(Dumps.fs1rVoice(seed + i + 3, String.format("%-5s%5d", name, i))));
			synth.getPerformances().getPerformance(i).readState(
					Dumps.in(Dumps.fs1rPerformance(seed + i + 5, String.format("%-5s%7d", name, i))));
		}
		return synth;
	}

	private static byte[] state(Performance performance) throws Exception
	{
		return Dumps.write(performance::writeState);
	}

	/** The bytes of into with the given range taken from from. */
	private static byte[] spliced(byte[] into, byte[] from, int... positions)
	{
		byte[] bytes = into.clone();
		for (int position : positions)
		{
			bytes[position] = from[position];
		}
		return bytes;
	}

	private static int[] range(int from, int to)
	{
		return IntStream.range(from, to).toArray();
	}

	@Test
	void movedVoiceRelinksThePartsThatPlayTheVoicesItPasses() throws Exception
	{
		Fs1rSynth synth = synth("fs", 0);
		int[][] sources = {{1, 5}, {1, 10}, {1, 30}, {0, 5}, {1, 20}};
		for (int n = 0; n < sources.length; n++)
		{
			// n / 4 and n % 4 spread the five links over performance 0, parts 0-3, and performance
			// 1, part 0.
			synth.getPerformances().getPerformance(n / 4).getPart(n % 4).setSource(sources[n][0], sources[n][1]);
		}
		Item[] order = synth.getVoices().getItems();
		FS1RVoice moved = synth.getVoices().getVoice(5);

		Clipboard.setContents(moved, synth, true);
		VoiceEdits.pasteVoice(null, synth, DnDConstants.ACTION_MOVE, moved, synth.getVoices().getVoice(20), support);
		// Moving voice 5 to slot 20 shifts voices 6-20 down one slot: the link to 10 becomes 9,
		// the link to 20 becomes 19 and the link to 5 follows the voice to 20. Index 30 lies
		// outside the range, and the type-0 link at 5 is not a voice link, so both stay.
		int[] after = {20, 9, 30, 5, 19};
		for (int pass = 0; pass < 2; pass++)
		{
			assertSame(moved, synth.getVoices().getVoice(20));
			assertSame(order[6], synth.getVoices().getVoice(5));
			assertSame(order[20], synth.getVoices().getVoice(19));
			for (int n = 0; n < sources.length; n++)
			{
				assertEquals(after[n], synth.getPerformances().getPerformance(n / 4).getPart(n % 4).getSourceIndex(),
						"link " + n);
			}

			history.undo();
			assertArrayEquals(order, synth.getVoices().getItems());
			for (int n = 0; n < sources.length; n++)
			{
				assertEquals(sources[n][1], synth.getPerformances().getPerformance(n / 4).getPart(n % 4).getSourceIndex(),
						"link " + n);
			}
			history.redo();
		}
	}

	@Test
	void controllerSetCopiesIntoAPerformanceOfAnotherSynth() throws Exception
	{
		Fs1rSynth from = synth("from", 0);
		Fs1rSynth to = synth("to", 40);
		Performance source = from.getPerformances().getPerformance(2);
		Performance target = to.getPerformances().getPerformance(6);
		ControllerSet set = (ControllerSet) source.getControllers().getItem(3);
		byte[] before = state(target);
		// set 3: its source byte, flag word, destination and depth
		byte[] expected = spliced(before, state(source), 43, 54, 55, 67, 75);

		Clipboard.setContents(set, from, false);
		ControllerPaste.pasteControllerSet(to, DnDConstants.ACTION_COPY, set,
				(ControllerSet) target.getControllers().getItem(3), support);
		for (int pass = 0; pass < 2; pass++)
		{
			assertArrayEquals(expected, state(target));
			// A copy leaves the source performance holding its original set object.
			assertSame(set, source.getControllers().getItem(3));

			history.undo();
			assertArrayEquals(before, state(target));
			history.redo();
		}
	}

	@Test
	void movedControllersLeaveInitialControllersBehind() throws Exception
	{
		Fs1rSynth synth = synth("fs", 0);
		Performance source = synth.getPerformances().getPerformance(2);
		Performance target = synth.getPerformances().getPerformance(6);
		PerformanceControllers controllers = source.getControllers();
		byte[] sourceBefore = state(source);
		byte[] targetBefore = state(target);
		byte[] initial = new byte[80];
		// The bytes of a new controller block are placed at 40-79 of an 80-byte array, so spliced
		// can copy them into a whole dump.
		System.arraycopy(Dumps.write(new PerformanceControllers(source)::writeState), 0, initial, 40, 40);

		Clipboard.setContents(controllers, synth, true);
		ControllerPaste.pasteControllers(synth, DnDConstants.ACTION_MOVE, controllers, target.getControllers(), support);
		for (int pass = 0; pass < 2; pass++)
		{
			// A move hands the same controller object to the target, and the source is left with
			// new initial controllers; undo puts the object back in the source.
			assertSame(controllers, target.getControllers());
			assertArrayEquals(spliced(targetBefore, sourceBefore, range(40, 80)), state(target));
			assertArrayEquals(spliced(sourceBefore, initial, range(40, 80)), state(source));

			history.undo();
			assertSame(controllers, source.getControllers());
			assertArrayEquals(sourceBefore, state(source));
			assertArrayEquals(targetBefore, state(target));
			history.redo();
		}
	}

	@Test
	void formantSequenceCopiesIntoAPerformanceOfAnotherSynth() throws Exception
	{
		Fs1rSynth from = synth("from", 0);
		Fs1rSynth to = synth("to", 40);
		Performance source = from.getPerformances().getPerformance(2);
		Performance target = to.getPerformances().getPerformance(6);
		byte[] before = state(target);
		byte[] expected = spliced(before, state(source), range(21, 40));

		Clipboard.setContents(source.getTone(), from, false);
		PerformancePaste.pastePerformance(null, to, DnDConstants.ACTION_COPY, source.getTone(), target, support);
		for (int pass = 0; pass < 2; pass++)
		{
			assertArrayEquals(expected, state(target));

			history.undo();
			assertArrayEquals(before, state(target));
			history.redo();
		}
	}

	@Test
	void twoPerformancesOfAnotherSynthCanBePastedOntoTheFirstPerformanceOfAFileWithoutVoices() throws Exception
	{
		File file = new File(dir, "perfs.syx");
		// The file holds a single performance dump and no voices.
		Files.write(file.toPath(), StandIn.fs1rDump(0x11, 0, 0, Dumps.fs1rPerformance(1, "PERF ONLY  0")));
		Fs1rSynth only = new Fs1rSynth(file, FileType.FS1R_SYX, false);
		assertTrue(only.readFrom(new JPanel(), false));
		Fs1rSynth from = synth("from", 0);

		Clipboard.setContents(new PerformancePathSelection(from, new int[] {3, 4}), from, false);
		// Only whether the paste is allowed is checked: performances 3 and 4 of another synth onto
		// performance 0 of this file.
		assertTrue(PerformancePaste.canPastePerformances(only, only.getPerformances().getPerformance(0),
				DnDConstants.ACTION_COPY));
	}
}
