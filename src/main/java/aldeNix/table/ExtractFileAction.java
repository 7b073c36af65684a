/*
 * Turns a file entry from the library into a new Fs1rSynth and adds it to the application. The
 * entry's record is loaded before its file type ordinal is read. That type decides how the synth
 * is built, and applyMapping then fills it from the table's library.
 */
package aldeNix.table;

import common.FileType;
import common.synth.ObjectList;
import common.synth.library.Multi;

import aldeNix.AldeNix;
import aldeNix.Fs1rSynth;

final class ExtractFileAction extends LibraryTableAction
{
    private LibraryTable table;

    ExtractFileAction(LibraryTable table)
    {
        super(table);
        this.table = table;
    }
    
    @Override
    protected final void perform(ObjectList items)
    {
        // Only the first item is used; getPopupMenu offers this action only when one row of the
        // file view is selected.
        Multi multi = (Multi)items.getFirst();
        multi.loadRecord();

        // get the extract as a Synth
        FileType type = FileType.fromOrdinal(multi.getFileTypeOrdinal());
        Fs1rSynth extract = new Fs1rSynth(null, type);
        extract.applyMapping(table.library, multi);
        
        // add it to the application
        ((AldeNix)table.frame.getApplication()).addSynth(extract);
    }
}
