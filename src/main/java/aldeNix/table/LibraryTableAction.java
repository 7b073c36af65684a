/*
 * Base for this package's row actions on a LibraryTable. It keeps the table so that
 * getTargetObject can return the library collection matching the current view: voices,
 * performances, files or authors. It returns null for any other type.
 */
package aldeNix.table;

import common.synth.Item;
import common.synth.SynthTableType;
import common.synth.RowAction;

abstract class LibraryTableAction extends RowAction {

    private LibraryTable table;
    
    public LibraryTableAction(LibraryTable table)
    {
        super(table);
        this.table = table;
    }
    
    public LibraryTableAction(LibraryTable table,
                               final String text)
    {
        super(table, text);
        this.table = table;
    }

    @Override
    protected final Item getTargetObject()
    {
        // The target is read from the model's view at each call, so switching views changes which
        // collection an action works on.
        SynthTableType type = ((Fs1rLibraryTableModel)table.model).getTableType();
        switch (type)
        {             
            case VOICE_TABLE: return table.library.getVoices(); 
            case PERFORMANCE_TABLE: return table.library.getPerformances();
            case FILE_TABLE: return table.library.getFiles();
            case AUTHOR_TABLE: return table.library.getAuthors();
            default: return null;
        }
    }
}
