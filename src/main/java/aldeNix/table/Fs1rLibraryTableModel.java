/*
 * Serves the library table rows from one of four library collections, picked by the current view:
 * getCollection and getColumns both switch on tableType, so every read, edit and search follows
 * whatever setViewType last set. getValueAt and setValueAt map each view's column positions to the
 * fields of an entry, and the get*Column methods report those same positions. The model registers
 * itself with the library on construction, and a view change fires a structure change before the
 * library refreshes its views.
 */
package aldeNix.table;

import common.CategoryList;
import common.SearchCriteria;
import common.synth.Item;
import common.synth.SynthTableType;
import common.synth.library.Bank;
import common.synth.library.Patch;
import common.synth.model.ItemTableModel;

import fs1r.FS1rLibrary;

import javax.swing.undo.UndoableEditSupport;

/**
 * The model of the FS1R library table: one row per entry of the collection of the current view
 * (voices, performances, stored files or authors), each view with its own columns. Names,
 * categories, ratings, comments and authors are edited in the cells and stored in the library.
 */
final class Fs1rLibraryTableModel extends ItemTableModel
{
    /** The views, in the order of the table's view menu. */
    private final SynthTableType[] tableTypes =
    {
        SynthTableType.VOICE_TABLE, SynthTableType.PERFORMANCE_TABLE,
        SynthTableType.FILE_TABLE, SynthTableType.AUTHOR_TABLE
    };

    /**
     * Voice and performance views share these columns. Their positions must match the switches in
     * getValueAt, setValueAt, isCellEditable and the get*Column methods; for example, Rating is
     * column 2 here but column 1 in the file and author views.
     */
    private final String[] voiceColumns = { "Category", "Name", "Rating", "Comment", "Author", "Source" };
    private final String[] fileColumns = { "File Name", "Rating", "Comment", "Author", "Path" };
    private final String[] authorColumns = { "Author", "Rating", "Comment" };

    private final FS1rLibrary fs1rLibrary;
    /**
     * The current view, voices until setViewType picks another; it drives every switch below.
     */
    private SynthTableType tableType = SynthTableType.VOICE_TABLE;

    Fs1rLibraryTableModel(FS1rLibrary library, UndoableEditSupport undoSupport)
    {
        super(library, undoSupport);
        this.fs1rLibrary = library;
        // The model follows the library's changes.
        library.createView(this);
    }

    @Override
    public final SynthTableType getTableType()
    {
        return tableType;
    }

    /**
     * Shows another view: the columns change, so the structure is fired before the views refresh.
     */
    @Override
    public final void setViewType(SynthTableType viewType)
    {
        tableType = viewType;
        // Without this event the table would keep the old column count, so after a switch from
        // voices (6 columns) to authors (3) it could ask for column 5 and getColumnName would
        // index past authorColumns.
        fireTableStructureChanged();
        fs1rLibrary.refreshViews();
    }

    /**
     * @return the number of views
     */
    final int getTableTypeCount()
    {
        return tableTypes.length;
    }

    /**
     * @return the views, in menu order
     */
    final SynthTableType[] getTableTypes()
    {
        return tableTypes;
    }

    /**
     * @return the position of the current view among getTableTypes(), or -1
     */
    final int indexOfTableType()
    {
        // Linear search by identity; -1 comes back if setViewType was given a type outside these
        // four.
        for (int i = 0; i < tableTypes.length; i++)
        {
            if (tableTypes[i] == tableType) return i;
        }
        return -1;
    }

    private String[] getColumns()
    {
        switch (tableType)
        {
            case VOICE_TABLE:
            case PERFORMANCE_TABLE: return voiceColumns;
            case FILE_TABLE: return fileColumns;
            case AUTHOR_TABLE: return authorColumns;
            // A view with no columns gives getColumnCount 0.
            default: return new String[0];
        }
    }

    /**
     * @return the collection of the current view, or null
     */
    private Item getCollection()
    {
        switch (tableType)
        {
            case VOICE_TABLE: return fs1rLibrary.getVoices();
            case PERFORMANCE_TABLE: return fs1rLibrary.getPerformances();
            case FILE_TABLE: return fs1rLibrary.getFiles();
            case AUTHOR_TABLE: return fs1rLibrary.getAuthors();
            // A null collection makes getRowCount return 0 and getRow return null.
            default: return null;
        }
    }

    @Override
    public final int getColumnCount()
    {
        return getColumns().length;
    }

    @Override
    public final String getColumnName(int column)
    {
        return getColumns()[column];
    }

    @Override
    public final int getRowCount()
    {
        Item collection = getCollection();
        return (collection != null) ? collection.getCount() : 0;
    }

    @Override
    public final Item getRow(int row)
    {
        Item collection = getCollection();
        // Out-of-range rows yield null rather than an exception, and getValueAt returns null for
        // them.
        if (collection == null || row < 0 || row >= collection.getCount()) return null;
        return collection.getItem(row);
    }

    @Override
    public final Object getValueAt(int row, int column)
    {
        Patch entry = (Patch)getRow(row);
        if (entry == null) return null;

        switch (tableType)
        {
            case VOICE_TABLE:
            case PERFORMANCE_TABLE:
                switch (column)
                {
                    // The cell shows CategoryList's name for the stored category; an edit comes
                    // back as a string and setValueAt converts it with CategoryList.fromCode.
                    case 0: return CategoryList.getName(entry.getCategory());
                    case 1: return entry.getName();
                    case 2: return entry.getRating();
                    case 3: return entry.getComment();
                    case 4: return entry.getAuthor();
                    case 5: return entry.getSource();
                    default: return null;
                }
            case FILE_TABLE:
                switch (column)
                {
                    case 0: return entry.getName();
                    case 1: return entry.getRating();
                    case 2: return entry.getComment();
                    case 3: return entry.getAuthor();
                    // The file view's Path column shows the entry's source, as the Source column
                    // does in the voice views.
                    case 4: return entry.getSource();
                    default: return null;
                }
            case AUTHOR_TABLE:
                switch (column)
                {
                    case 0: return entry.getName();
                    case 1: return entry.getRating();
                    case 2: return entry.getComment();
                    default: return null;
                }
            default:
                return null;
        }
    }

    /**
     * The source and path columns are read only, as are the stored files' names.
     */
    @Override
    public final boolean isCellEditable(int row, int column)
    {
        switch (tableType)
        {
            case VOICE_TABLE:
            // Columns 0 to 4 are editable; 5, Source, is not.
            case PERFORMANCE_TABLE: return column >= 0 && column <= 4;
            // Only Rating, Comment and Author; column 0, the file name, and 4, the path, stay read
            // only.
            case FILE_TABLE: return column >= 1 && column <= 3;
            case AUTHOR_TABLE: return column >= 0 && column <= 2;
            default: return false;
        }
    }

    @Override
    public final void setValueAt(Object value, int row, int column)
    {
        switch (tableType)
        {
            case VOICE_TABLE:
            case PERFORMANCE_TABLE:
                switch (column)
                {
                    // The casts expect the cell editor to hand back a String, or an Integer for
                    // Rating; any other type throws ClassCastException.
                    case 0: setCategory(row, CategoryList.fromCode((String)value)); break;
                    case 1: setName(row, (String)value); break;
                    case 2: setRating(row, ((Integer)value).intValue()); break;
                    case 3: setComment(row, (String)value); break;
                    case 4: setAuthorByName(row, (String)value); break;
                    default: break;
                }
                break;
            case FILE_TABLE:
                switch (column)
                {
                    // Columns 0 and 4 fall through to default and change nothing, matching
                    // isCellEditable.
                    case 1: setRating(row, ((Integer)value).intValue()); break;
                    case 2: setComment(row, (String)value); break;
                    case 3: setAuthorByName(row, (String)value); break;
                    default: break;
                }
                break;
            case AUTHOR_TABLE:
                switch (column)
                {
                    // In the author view, editing the name goes through renameAuthor rather than
                    // setName.
                    case 0: renameAuthor(row, (String)value); break;
                    case 1: setRating(row, ((Integer)value).intValue()); break;
                    case 2: setComment(row, (String)value); break;
                    default: break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gives the entry of the row the author of that name; an unknown name changes nothing.
     */
    private void setAuthorByName(int row, String name)
    {
        // The typed text is matched against the names in the authors collection. With no match,
        // the entry keeps its current author and no edit is made.
        Bank author = (Bank)fs1rLibrary.getAuthors().findByName(name);
        if (author != null)
        {
            // The author is marked as used before the entry takes its id.
            markAuthorUsed(author, true);
            setAuthor(row, author.getId());
        }
    }

    /**
     * Voice and performance views are searched by category; the other views are not searched.
     */
    @Override
    public final int findNextRow(int startRow)
    {
        // Other views report no match, as -1, so a search there finds nothing.
        if (tableType != SynthTableType.VOICE_TABLE && tableType != SynthTableType.PERFORMANCE_TABLE) return -1;
        Item data = getCollection();
        // The scan begins after startRow, so repeated calls move forward, and startRow -1 starts
        // at row 0. It does not wrap: with 10 rows and startRow 3, rows 4 to 9 are checked, then
        // -1 is returned.
        for (int i = startRow + 1; i < data.getCount(); i++)
        {
            if (SearchCriteria.matches(data.getItem(i).getCategory())) return i;
        }
        return -1;
    }

    /**
     * Voice and performance views are searched by name; the other views are not searched.
     */
    @Override
    public final int findNextRowByText(int startRow)
    {
        if (tableType != SynthTableType.VOICE_TABLE && tableType != SynthTableType.PERFORMANCE_TABLE) return -1;
        Item data = getCollection();
        for (int i = startRow + 1; i < data.getCount(); i++)
        {
            // The same forward scan as findNextRow, but it matches SearchCriteria against the
            // entry's name instead of its category.
            if (SearchCriteria.matches(data.getItem(i).getName())) return i;
        }
        return -1;
    }

    @Override
    public final int getNameColumn()
    {
        switch (tableType)
        {
            case VOICE_TABLE:
            // These column getters must agree with the column arrays: Name is column 1 in
            // voiceColumns but column 0 in fileColumns and authorColumns.
            case PERFORMANCE_TABLE: return 1;
            case FILE_TABLE:
            case AUTHOR_TABLE: return 0;
            default: return -1;
        }
    }

    @Override
    public final int getRatingColumn()
    {
        switch (tableType)
        {
            case VOICE_TABLE:
            case PERFORMANCE_TABLE: return 2;
            case FILE_TABLE:
            case AUTHOR_TABLE: return 1;
            default: return -1;
        }
    }

    @Override
    public final int getCommentColumn()
    {
        switch (tableType)
        {
            case VOICE_TABLE:
            case PERFORMANCE_TABLE: return 3;
            case FILE_TABLE:
            case AUTHOR_TABLE: return 2;
            default: return -1;
        }
    }

    @Override
    public final int getAuthorColumn()
    {
        switch (tableType)
        {
            case VOICE_TABLE:
            case PERFORMANCE_TABLE: return 4;
            case FILE_TABLE: return 3;
            // The author view has no Author column, so it gets -1, as the default does.
            default: return -1;
        }
    }

    @Override
    public final int getSourceColumn()
    {
        switch (tableType)
        {
            case VOICE_TABLE:
            case PERFORMANCE_TABLE: return 5;
            case FILE_TABLE: return 4;
            // Only the file view's Path column is at 4; the author view has no source column and
            // gets -1.
            default: return -1;
        }
    }
}
