/*
 * Builds a 64-voice DxSynth with scrambled names, places a VoiceTable on an UndoableEditSupport
 * that feeds SafeUndoManager, and runs the table's edits and name editor. order keeps the voice
 * objects as set up. After each edit the test checks the slots and the performances' part levels,
 * which act as voice slot numbers. undoRestores then undoes, checks order and every index, and
 * redoes, and the same checks run a second time on the redone state.
 */
package alveVio.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEditSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alveVio.DxSynth;
import app.performance.Performance;
import app.synth.model.Voice;
import common.FileType;
import common.OnScreen;
import common.edit.SafeUndoManager;
import common.synth.Dumps;
import common.synth.Item;
import common.synth.SelectionAction;
import common.synth.SynthTableType;

/**
 * The bank edits of the DX synth window's voice table (insert, delete, initialise, sort; rename is
 * checked by AlveVioStartTest), run through the table's own actions: each is checked after it is
 * done, after Undo and after Redo, with the performances that use the voices following them.
 */
class VoiceTableEditsTest
{
	/** Voice i is named after (i * 37) % 64, so sorting by name moves it there. */
	private static final int SCRAMBLE = 37;

	@TempDir
	File dir;

	private final SafeUndoManager history = new SafeUndoManager();
	private final UndoableEditSupport support = new UndoableEditSupport();
	private DxSynth synth;
	private VoiceTable table;
	/**
	 * The bank's items by slot right after setup; tests use it to tell which original object sits
	 * where, and undoRestores compares against it.
	 */
	private Item[] order;

	@BeforeEach
	void setUp() throws Exception
	{
		support.addUndoableEditListener(history);
		synth = new DxSynth(new File(dir, "synth.syx"), FileType.SYX, true, true, true);
		for (int i = 0; i < 64; i++)
		{
			// Slot i is named "VOICE" plus i*37 % 64. Because 37 is odd, each of 0..63 appears
			// once, and the four-wide padding keeps text order equal to numeric order. Sorting by
			// name therefore sends slot 2, named 10, to slot 10.
			synth.getVoiceBank().getVoice(i).readFull(Dumps.in(Dumps.dxVoice(i + 3, String.format("VOICE %4d", i * SCRAMBLE % 64))));
		}
		table = new VoiceTable(synth, support, null, null);
		order = synth.getVoiceBank().getItems();
	}

	/**
	 * Row i of parts sets performance i's two part levels; only the first parts.length
	 * performances are touched.
	 */
	private void setParts(int[][] parts)
	{
		for (int i = 0; i < parts.length; i++)
		{
			synth.getPerformanceBank().getPerformance(i).setPart0Level(parts[i][0]);
			synth.getPerformanceBank().getPerformance(i).setPart1Level(parts[i][1]);
		}
	}

	private void assertParts(int[][] expected)
	{
		for (int i = 0; i < expected.length; i++)
		{
			Performance performance = synth.getPerformanceBank().getPerformance(i);
			assertEquals(expected[i][0], performance.getPart0Level(), "performance " + i + " part 1");
			assertEquals(expected[i][1], performance.getPart1Level(), "performance " + i + " part 2");
		}
	}

	/**
	 * Looks the slot up afresh, so after an edit it returns whatever object now sits there.
	 */
	private Item voice(int slot)
	{
		return synth.getVoiceBank().getVoice(slot);
	}

	private static byte[] full(Item voice) throws Exception
	{
		return Dumps.write(((Voice) voice)::writeFull);
	}

	/**
	 * Selects the rows and runs the action on the event thread, after the table's pending refreshes
	 * (a refresh there would clear a selection made from this thread).
	 */
	private void perform(SelectionAction action, int... rows) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			for (int row : rows)
			{
				table.addRowSelectionInterval(row, row);
			}
			action.actionPerformed(null);
		});
	}

	/** Undo puts the bank and the performances back; the loop then checks the redone edit. */
	private void undoRestores(int[][] parts) throws Exception
	{
		history.undo();
		assertArrayEquals(order, synth.getVoiceBank().getItems());
		// Each original object must also get its old index back, not only sit in its old slot.
		for (int i = 0; i < order.length; i++)
		{
			assertEquals(i, order[i].getIndex());
		}
		assertParts(parts);
		history.redo();
	}

	@Test
	void insertPutsACopyBeforeTheSelectedVoiceAndShiftsTheRestDown() throws Exception
	{
		// Part values are slots. 2 and 40 are at or after the insert at row 2, so each gains one,
		// while 1 lies before it. 63 names order[63], which the insert pushes off the end, and 64
		// is past the bank, so both stay.
		int[][] parts = {{2, 40}, {1, 63}, {64, 2}};
		setParts(parts);
		perform(table.createInsertAction(), 2);
		for (int pass = 0; pass < 2; pass++)
		{
			assertEquals(64, synth.getVoiceBank().getCount());
			// Slot 2 gets a new object with the selected voice's bytes, and the original moves
			// down to slot 3.
			assertNotSame(order[2], voice(2));
			assertArrayEquals(full(order[2]), full(voice(2)));
			assertSame(order[2], voice(3));
			assertSame(order[62], voice(63));
			assertParts(new int[][] {{3, 41}, {1, 63}, {64, 3}});
			undoRestores(parts);
		}
	}

	@Test
	void deleteClosesTheGapsAndFillsTheEndWithInitialVoices() throws Exception
	{
		// Rows 2 and 5 are deleted. 3 becomes 2, 6 becomes 4 (two gaps before it) and 63 becomes
		// 61. 2 named a deleted voice and keeps its value, and 70 lies past the bank and is left
		// alone.
		int[][] parts = {{3, 6}, {2, 63}, {1, 70}};
		setParts(parts);
		// The name of a freshly built voice, expected in the two slots freed at the end.
		String initial = new Voice(null, 0).getName();
		perform(table.createDeleteAction(), 2, 5);
		for (int pass = 0; pass < 2; pass++)
		{
			assertEquals(64, synth.getVoiceBank().getCount());
			assertSame(order[3], voice(2));
			assertSame(order[4], voice(3));
			assertSame(order[6], voice(4));
			assertSame(order[63], voice(61));
			assertEquals(initial, voice(62).getName());
			assertEquals(initial, voice(63).getName());
			assertParts(new int[][] {{2, 4}, {2, 61}, {1, 70}});
			undoRestores(parts);
		}
	}

	@Test
	void initialiseResetsTheSelectedVoiceInPlace() throws Exception
	{
		byte[] before = full(order[7]);
		// Only the raw bytes are compared with a new voice's; after undo, the full dump must match
		// the one taken before.
		byte[] initial = Dumps.write(new Voice(null, 0)::writeRaw);
		perform(table.createInitialiseAction(), 7);
		for (int pass = 0; pass < 2; pass++)
		{
			assertSame(order[7], voice(7));
			assertArrayEquals(initial, Dumps.write(((Voice) voice(7))::writeRaw));
			history.undo();
			assertArrayEquals(before, full(voice(7)));
			history.redo();
		}
	}

	@Test
	void clickOnTheNameHeaderSortsTheVoicesByName() throws Exception
	{
		int[][] parts = {{1, 2}, {63, 64}};
		setParts(parts);
		// One pixel past column 0's width lands in column 1, the name column, and headerClicked is
		// called directly with that point.
		int x = table.getColumnModel().getColumn(0).getWidth() + 1;
		table.headerClicked(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, x, 1, 1, false));
		for (int pass = 0; pass < 2; pass++)
		{
			for (int i = 0; i < 64; i++)
			{
				assertSame(order[i], voice(i * SCRAMBLE % 64), "voice " + i);
			}
			// Part values follow their voices: 1 → 37, 2 → 74 % 64 = 10 and 63 → 2331 % 64 = 27,
			// while 64 is past the bank and stays.
			assertParts(new int[][] {{SCRAMBLE, 2 * SCRAMBLE % 64}, {63 * SCRAMBLE % 64, 64}});
			undoRestores(parts);
		}
	}

	/** Typing reaches the name cell's editor as replaceSelection; a view's editor takes its names' length. */
	private void assertNameCellKeeps(SynthTableType view, String typed, String kept) throws Exception
	{
		OnScreen.edt(() ->
		{
			((VoiceTableModel) table.getModel()).setTableType(view);
			// The editor for row 2, column 1 is fetched with an empty value after setTableType
			// switches the model's view, and replaceSelection plays the part of typing.
			JTextField field = (JTextField) table.getColumnModel().getColumn(1).getCellEditor()
				.getTableCellEditorComponent(table, "", true, 2, 1);
			field.replaceSelection(typed);
			assertEquals(kept, field.getText());
		});
	}

	@Test
	void nameCellKeepsTwentyTypedCharactersForAPerformanceAndTenForAVoice() throws Exception
	{
		// 22 typed characters leave 20 for a performance, and 13 leave 10 for a voice.
		assertNameCellKeeps(SynthTableType.PERFORMANCE_TABLE, "TWENTY CHARS PERF 07XY", "TWENTY CHARS PERF 07");
		assertNameCellKeeps(SynthTableType.VOICE_TABLE, "A NAME LONGER", "A NAME LON");
	}
}
