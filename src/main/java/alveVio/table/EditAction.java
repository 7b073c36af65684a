package alveVio.table;

import common.FileType;
import common.synth.ObjectList;
import common.synth.library.Multi;

import alveVio.AlveVio;
import alveVio.DxSynth;

/**
 * Opens the last selected library file as a synth document.
 */
final class EditAction extends AbstractRowAction
{
    private FactoryTable table;

    /**
     * Create the file extraction action handler
     *
     * @param	table	Table performing the operation
     */
    EditAction (FactoryTable table)
    {
        super (table);
    	this.table = table;
    }

    /**
     * Open the selected library file as a document
     *
     * @param	list	List of objects
     */
    @Override
	protected final void perform (ObjectList list)
    {
        // Load the selected file
        Multi      file    =   (Multi) list.getLast();
        
        // The file is loaded before its type is read so the type reflects its content.
        file.loadRecord ();

        FileType editable =  FileType.fromOrdinal (file.getFileTypeOrdinal());

        // The new document is filled from the library, not from a disk file.
        DxSynth entry = new DxSynth (null, editable, true, true, true);

        entry.loadFromLibrary (table.library, file);

        // Open the document
        ((AlveVio)table.view.getApplication()).addSynthDocument (entry);
    }
}
