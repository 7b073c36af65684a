/*
 * An editor panel for an Fs1rSynth document. It creates a DeviceTree and an Fs1rSynthTable over
 * the document cast to Fs1rSynth, keeping each in the inherited treeView or tableView field before
 * returning it. Both views get the help set, and the frame fills two window arguments.
 */
package aldeNix.table;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

/**
 * Factory Editor Panel.
 */
public final class Fs1rSynthEditor extends common.Editor
{

    public Fs1rSynthEditor( FactoryEditorFrame view, common.synth.Document synth, HelpSet helpset, HelpBroker helpbroker, UndoableEditSupport undoableEditListener )
    {
        super( view, synth, helpset, helpbroker, undoableEditListener );
    }



    @Override
    public final common.synth.TreeView createTreeView()
    {
        // The window is passed in both window roles.
        treeView = new DeviceTree( (aldeNix.Fs1rSynth)this.document, this.help, this.view, this.view );
        return treeView;
    }



    @Override
    public final common.synth.TableView createTableView()
    {
        // Like the tree, the table depends on the document being an Fs1rSynth; otherwise the cast
        // throws.
        tableView = new Fs1rSynthTable( (aldeNix.Fs1rSynth)this.document, this.help, this.view, this.view );
        return tableView;
    }

}
