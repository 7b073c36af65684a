package aldeNix.table;

import common.AppInfo;
import common.DocumentView;
import common.synth.Container;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

/**
 * The library window's editor as its library table sees it: the panel the table is laid out in,
 * which gives the table the program's main window (getSynth), the owner of the table's dialogs.
 */
abstract class TableHost extends common.LibraryEditor
{
    TableHost( DocumentView view, Container library, HelpSet helpset, HelpBroker helpbroker, UndoableEditSupport undoSupport )
    {
        super( view, library, helpset, helpbroker, undoSupport );
    }

    /**
     * @return the program's main window
     */
    final AppInfo getApplication()
    {
        // Read through the view on each call rather than kept here, so it always matches the
        // view's application.
        return view.getApplication();
    }
}
