package aldeNix.dataImport;

import aldeNix.AldeNix;

import java.util.Map;

import javax.swing.JOptionPane;

import org.netbeans.spi.wizard.WizardPage;

final class ImportResultProducer implements WizardPage.WizardResultProducer {

    private AldeNix factory;
    private Fs1rLibraryBatchImporter wizard;

    /**
     * Setup for produce file import result and cancel handling.
     * @param wizard Parent wizard
     * @param factory Factory reference
     */
    public ImportResultProducer(Fs1rLibraryBatchImporter wizard, AldeNix factory) {
        this.wizard = wizard;
        this.factory = factory;
    }

    @Override
    public final Object finish(Map settings) {
        // The import is deferred: the wizard starts the returned object, which runs off the event
        // thread.
        return new BatchImporter(this.factory);
    }

    @Override
    public final boolean cancel(Map settings) {
        int result = JOptionPane.showConfirmDialog(null, "Are you sure?");
        // Only an explicit Yes cancels; No, Cancel or closing the dialog keeps the wizard open.
        return result == JOptionPane.YES_OPTION;
    }
}
