/*
 * Tree action that opens a library entry as a new document. The first selected object must be a
 * Multi. Its record is loaded, its stored file-type ordinal picks the type of a new Fs1rSynth, and
 * that synth is filled from the library mapping and added to the application.
 */
package aldeNix.table;

import common.FileType;
import common.synth.ObjectList;
import common.synth.library.Multi;

import aldeNix.AldeNix;
import aldeNix.Fs1rSynth;

final class ImportAction extends common.synth.TreeAction {

    private LibraryTree tree;

    ImportAction(LibraryTree tree) {
        super(tree);
        this.tree = tree;
    }

    @Override
    protected final void perform(ObjectList selection) {
        Multi multi = (Multi) selection.getFirst();
        multi.loadRecord();

        FileType type = FileType.fromOrdinal(multi.getFileTypeOrdinal());

        Fs1rSynth songFile = new Fs1rSynth(null, type);
        songFile.applyMapping(tree.library, multi);

        ((AldeNix) tree.view.getApplication()).addSynth(songFile);
    }
}
