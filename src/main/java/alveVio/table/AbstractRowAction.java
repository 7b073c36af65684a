/*
 * Base for the library table's row actions: it keeps the table it was built with and picks the
 * library collection that an action works on from the model's table type.
 */
package alveVio.table;

import common.synth.Item;
import common.synth.RowAction;

abstract class AbstractRowAction extends RowAction
{
    private FactoryTable table;

    public AbstractRowAction (final FactoryTable table)
    {
        super (table);
        this.table = table;
    }

    public AbstractRowAction (final FactoryTable table, final String menu)
    {
        super (table, menu);
        this.table = table;
    }

    @Override
	protected final Item getTargetObject()
    {
        // The type is read on each call, so the target follows the model's current table type.
        switch (((DxLibraryTableModel)table.model).getTableType ())
        {
        case VOICE_TABLE:
            return table.library.getVoices();

        case PERFORMANCE_TABLE:
        	return table.library.getPerformances();
        	
        case AUTHOR_TABLE:
            return table.library.getAuthors();

        case FILE_TABLE:
            return table.library.getFiles();

        // Any other table type gives no target object.
        default:
            return null;
        }
    }
}
