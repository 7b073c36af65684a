/*
 * Builds DxSynth models from files in a temp directory and drives DxSynthTree actions on the event
 * thread through invokeAndWait. Edits pass through the UndoableEditSupport into SafeUndoManager,
 * so history.undo and redo act on them from the test thread. The last test checks
 * getPerformanceLabels directly.
 */
package alveVio.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alveVio.DxSynth;
import app.synth.model.Operator;
import app.synth.model.Voice;
import common.FileType;
import common.edit.SafeUndoManager;
import common.synth.Dumps;

/**
 * The edits of the DX synth window's tree, run through the tree's own actions on a selected node:
 * each is checked after it is done, after Undo and after Redo.
 */
class DxTreeEditsTest
{
	@TempDir
	File dir;

	/**
	 * Receives edits only once a test registers it with support; the labels test never does.
	 */
	private final SafeUndoManager history = new SafeUndoManager();
	private final UndoableEditSupport support = new UndoableEditSupport();

	private static byte[] full(Voice voice) throws Exception
	{
		return Dumps.write(voice::writeFull);
	}

	@Test
	void initialiseOfOneOperatorIsUndoneToItsFormerValues() throws Exception
	{
		support.addUndoableEditListener(history);
		DxSynth synth = new DxSynth(new File(dir, "synth.syx"), FileType.SYX, true, true, true);
		Voice voice = synth.getVoiceBank().getVoice(4);
		voice.readFull(Dumps.in(Dumps.dxVoice(9, "OPERATORS")));
		Operator operator = voice.getOperators().getOperator(2);
		byte[] before = full(voice);
		DxSynthTree tree = new DxSynthTree(synth, support, null, null);

		SwingUtilities.invokeAndWait(() ->
		{
			tree.setSelectionPath(new TreePath(new Object[] {synth, synth.getVoiceBank(), voice, voice.getOperators(), operator}));
			// The action works on the tree's selection, so a null event is enough.
			new InitialiseTreeAction(tree).actionPerformed(null);
		});
		byte[] reset = full(voice);
		// Compared as strings so a failure prints both arrays; initialising the operator must
		// change at least one byte of the voice.
		assertNotEquals(Arrays.toString(before), Arrays.toString(reset));
		// Two rounds show that undo and redo repeat. After each undo no earlier edit remains, slot
		// 2 holds the original operator object, and the bytes match again.
		for (int pass = 0; pass < 2; pass++)
		{
			history.undo();
			assertFalse(history.canUndo());
			assertSame(operator, voice.getOperators().getOperator(2));
			assertArrayEquals(before, full(voice));
			history.redo();
			assertArrayEquals(reset, full(voice));
		}
	}

	@Test
	void sortByNameOfTheEmptyVoiceBankOfAPerformancesOnlyFileIsDoneUndoneAndRedone() throws Exception
	{
		support.addUndoableEditListener(history);
		// After sort, undo and redo of the selected voice bank, the test requires the bank's count
		// to be 0.
		DxSynth synth = new DxSynth(new File(dir, "performances.syx"), FileType.SYX, false, false, true);
		DxSynthTree tree = new DxSynthTree(synth, support, null, null);

		SwingUtilities.invokeAndWait(() ->
		{
			tree.setSelectionPath(new TreePath(new Object[] {synth, synth.getVoiceBank()}));
			new SortByNameAction(tree).actionPerformed(null);
		});
		history.undo();
		history.redo();
		assertEquals(0, synth.getVoiceBank().getCount());
	}

	@Test
	void listReferencesNamesThePerformancesByTheNumbersTheWindowShows() throws Exception
	{
		DxSynth synth = new DxSynth(new File(dir, "synth.syx"), FileType.SYX, true, true, true);
		// Performance 0 uses voice 7 in its second part and performance 11 in its first. Labels
		// count from 1 in two digits, so index 0 reads "01" and index 11 reads "12", and the
		// part-1 and part-0 levels show as B and A.
		synth.getPerformanceBank().getPerformance(0).setPart1Level(7);
		synth.getPerformanceBank().getPerformance(11).setPart0Level(7);

		assertEquals(List.of("Performance 01: " + synth.getPerformanceBank().getPerformance(0).getName() + ", Part: B",
				"Performance 12: " + synth.getPerformanceBank().getPerformance(11).getName() + ", Part: A"),
				synth.getPerformanceLabels(synth.getVoiceBank().getVoice(7)));
	}
}
