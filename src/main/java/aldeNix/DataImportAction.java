package aldeNix;

import aldeNix.dataImport.Dx7BatchImporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action to run the data import tool.
 */
final class DataImportAction implements ActionListener {
    private AldeNix factory;

    /**
     * Constructor.
     */
    DataImportAction(AldeNix factory) {
        this.factory = factory;
    }

    // PUBLIC INSTANCE ACTIONS

    /**
     * Action request.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new importer is created on each action and shown with the factory as its parent.
        Dx7BatchImporter tool = new Dx7BatchImporter();
        tool.show(factory);
    }
}
