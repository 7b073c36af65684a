/*
 * A table host for an FS1R library document. It builds a LibraryTree and a LibraryTable over the
 * document cast to FS1rLibrary, storing each in the inherited field before returning it. The view
 * fills both window arguments, and the table also receives this editor.
 */
package aldeNix.table;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

/**
 * Library Editor Panel Class.
 */
public final class Fs1rLibraryEditor extends TableHost implements common.DocumentTable
{

    public Fs1rLibraryEditor( Fs1rView view, common.synth.Container synth, HelpSet helpset, HelpBroker helpbroker, UndoableEditSupport undoableEditListener )
    {
        super( view, synth, helpset, helpbroker, undoableEditListener );
    }



    @Override
    public final common.synth.TreeView createTreeView()
    {
        treeView = new LibraryTree( (fs1r.FS1rLibrary)this.document, this.help, this.view, this.view );
        return treeView;
    }



    @Override
    public final common.synth.TableView createTableView()
    {
        // The cast fails if the host was given a container that is not an FS1rLibrary.
        tableView = new LibraryTable( (fs1r.FS1rLibrary)this.document, this, this.help, this.view, this.view );
        return tableView;
    }

}
