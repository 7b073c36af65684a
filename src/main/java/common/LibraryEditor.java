package common;

import common.synth.Container;
import common.synth.Settings;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

/**
 * The content of a library window: the library's tree and table, laid out as the library view
 * preferences say.
 */
public abstract class LibraryEditor extends Editor
{
	public LibraryEditor(DocumentView view, Container library, HelpSet helpSet, HelpBroker helpBroker,
		UndoableEditSupport undoSupport)
	{
		// The layout comes from the library fields of Settings as they stand when the editor is
		// made.
		super(view, library, helpSet, helpBroker, undoSupport,
			Settings.librarySplitNone, Settings.libraryViewHorizontal, Settings.libraryViewPaneTree);
	}
}
