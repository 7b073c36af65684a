package aldeNix.table;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

/**
 * Library Editor Panel Class.
 */
public final class FactoryPanelFactory extends common.LibraryEditor
{

    public FactoryPanelFactory( Fs1rView view, common.synth.Document synth, HelpSet helpset, HelpBroker helpbroker, UndoableEditSupport undoableEditListener )
    {
        super( view, synth, helpset, helpbroker, undoableEditListener );
    }



    @Override
    public final common.synth.TreeView createTreeView()
    {
        // The document passed in must be an FS1rLibrary or this cast fails.
        treeView = new LibraryTree( (fs1r.FS1rLibrary)this.synth, this.helpBroker, this.editSupport, this.editSupport );
        return treeView;
    }



    @Override
    public final common.synth.TableView createTableView()
    {
        // The table also gets this panel, unlike the tree.
        tableView = new LibraryTable( (fs1r.FS1rLibrary)this.synth, this, this.helpBroker, this.editSupport, this.editSupport );
        return tableView;
    }

}
