package common;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import common.synth.SynthTree;

/**
 * Says which of the Edit menu's commands can run now: undo when the program's undo manager has an
 * edit to undo, copy when the focused tree, table, list or text has a selection, cut likewise unless
 * the focused tree can't cut, paste when the clipboard holds something.
 */
public final class EditState
{
	/** The program's undo manager, set by the main window. */
	private static UndoManager undoManager = null;

	private EditState()
	{
	}

	/**
	 * Sets the undo manager whose edits undoAvailable looks at.
	 */
	static void setUndoManager(UndoManager manager)
	{
		// The manager is null until the main window sets it, and undoAvailable answers false until
		// then.
		undoManager = manager;
	}

	/**
	 * @return	true if there is an edit to undo
	 */
	public static boolean undoAvailable()
	{
		return undoManager != null && undoManager.canUndo();
	}

	/**
	 * @return	true if the component with the focus has something selected to cut: a focused synth
	 *			tree says so itself (SynthTree.canCut)
	 */
	public static boolean cutAvailable()
	{
		// The permanent focus owner is used, so a menu taking the focus for a moment does not
		// change the answer.
		Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (focus instanceof SynthTree)
		{
			// A synth tree's own answer is final, even when it has a selection. Other components
			// are judged as for copy.
			return ((SynthTree)focus).canCut();
		}
		return copyAvailable();
	}

	/**
	 * @return	true if the component with the focus has something selected to copy
	 */
	public static boolean copyAvailable()
	{
		Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		// The checks run in this order, and a component of several of these types is judged by the
		// first that matches.
		if (focus instanceof JTree)
		{
			return ((JTree)focus).getSelectionCount() > 0;
		}
		if (focus instanceof JTable)
		{
			return ((JTable)focus).getSelectedRowCount() > 0;
		}
		if (focus instanceof JList)
		{
			return !((JList<?>)focus).isSelectionEmpty();
		}
		if (focus instanceof JTextComponent)
		{
			JTextComponent text = (JTextComponent)focus;
			// An empty selection has equal ends; with the caret at 5 the selection is 5 to 5.
			return text.getSelectionEnd() > text.getSelectionStart();
		}
		return false;
	}

	/**
	 * @return	true if the clipboard holds something to paste
	 */
	public static boolean pasteAvailable()
	{
		return Clipboard.getContents() != null;
	}
}
