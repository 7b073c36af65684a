/*
 * Hands the finished wizard an ImportTask, which runs the import in the background, and asks the
 * user to confirm before cancelling.
 */
package alveVio.importwizard;

import alveVio.AlveVio;

import java.util.Map;

import javax.swing.JOptionPane;

import org.netbeans.spi.wizard.WizardPage.WizardResultProducer;

final class ImportResultProducer implements WizardResultProducer {
    private AlveVio factory;
    private ImportWizardLauncher launcher;

    public ImportResultProducer(ImportWizardLauncher launcher, AlveVio factory) {
        this.launcher = launcher;
        this.factory = factory;
    }

    public final Object finish (Map wizardData) {
        // Called when the wizard has been finished; the returned task
        // does the import in the background.
        ImportTask result = new ImportTask(this.factory);
        return result;
    }

    public boolean cancel (Map settings) {
        int response = JOptionPane.showConfirmDialog(null, "Are you sure?");
        // OK_OPTION has the same value as YES_OPTION, so only Yes cancels; No, Cancel or closing
        // the dialog keeps the wizard open.
        return response == JOptionPane.OK_OPTION;
    }
}
