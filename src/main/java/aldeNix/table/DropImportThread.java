/*
 * Gathers the items of a drop from the application clipboard on a worker and adds them to the
 * library, then empties the clipboard and hands its ownership back to the tree. The transferable
 * is only asked which flavor it offers; the data itself always comes from Clipboard.getContents.
 */
package aldeNix.table;

import common.AppInfo;
import common.Clipboard;
import common.synth.Item;
import common.synth.ObjectList;
import aldeNix.Fs1rSynth;
import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.VoiceNodeSelection;

import java.awt.datatransfer.Transferable;

final class DropImportThread extends common.ComponentThread {
    
    private LibraryTree tree;
    private Transferable transferable;

    DropImportThread(LibraryTree tree, AppInfo info, Transferable transferable) {
        super(info);
        this.tree = tree;
        this.transferable = transferable;
    }
    
    @Override
    public final void run() {
        ObjectList children = new ObjectList();
        // A whole synth adds its voice collection and its performance collection as two separate
        // children.
        if(transferable.isDataFlavorSupported(Fs1rSynth.flavor)) {
            Fs1rSynth s = (Fs1rSynth) Clipboard.getContents();
            children.add(s.getVoices());
            children.add(s.getPerformances());
        } else if (transferable.isDataFlavorSupported(VoiceNodeSelection.voiceFlavor) ||
                transferable.isDataFlavorSupported(PerformancePathSelection.performanceFlavor)) {
            // Node selections already arrive as a list, so that list replaces the empty one built
            // above.
            children = (ObjectList) Clipboard.getContents();
        } else {
            children.add((Item) Clipboard.getContents());
        }
        tree.library.addItems(tree.view.getApplication(),
                children);
    }
    
    @Override
    public final void finish() {
        Clipboard.clear();
        Clipboard.setOwner(tree);
    }

}
