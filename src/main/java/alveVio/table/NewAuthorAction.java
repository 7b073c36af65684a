package alveVio.table;

import common.NewAuthorDialog;
import common.synth.ObjectList;
import common.synth.library.Bank;

/**
 * Asks for an author name and adds a new author entry to the library.
 */
final class NewAuthorAction extends AbstractRowAction
{
    private FactoryTable table;

    /**
     * Create the new object action handler
     *
     * @param	table	Table to which to add the new object
     */
    NewAuthorAction (FactoryTable table)
    {
        super (table);
    	this.table = table;
    }

    /**
     * Handle row creation
     *
     * @param	list	Ignored list of rows on which to operate
     */
    @Override
	protected final void perform (ObjectList list)
    {
        Bank item;
        NewAuthorDialog    dlg;
        dlg = new NewAuthorDialog (table.view.getApplication());
        dlg.setVisible (true);
        // A cancelled dialog adds nothing.
        if (!dlg.isCancelled())
        {
        	item = new Bank (dlg.getAuthorName());
            
            table.library.addItem (table.library.getAuthors(), item);
        }
    }
}
