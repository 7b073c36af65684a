package alveVio.importwizard;

import alveVio.AlveVio;

import java.awt.Rectangle;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.modules.wizard.MergeMap;
import org.netbeans.spi.wizard.Wizard;

/*
 * A class that encapsulates the work of preparing a wizard and
 * displaying it
 */
public class ImportWizardLauncher {

    public final void show (final AlveVio parent) {
        // Construct a List of the classes that implement all
        // of the wizard pages to be rendered.
        Class[] pages = new Class[] {SourceDirectoryPage.class, ImportOptionsPage.class};

        // Construct the wizard with a custom ResultProducer, so that
        // the results of user input are processed in the background
        Wizard wizard = SourceDirectoryPage.createWizard (
            "Batch Import DX Files to Library", pages,
            new ImportResultProducer(this, parent));

        // Center an 800x350 wizard on the parent, keeping its left edge on screen
        Rectangle size = new Rectangle (0, 0, 800, 350);
        // Example: a 1000x600 parent at (100, 50) gives (100 + 100, 50 + 125) = (200, 175). A
        // parent narrower than 800 near the left edge yields a negative x.
        size.setLocation (parent.getX() + ((parent.getWidth() - size.width) / 2),
            parent.getY() + ((parent.getHeight() - size.height) / 2));
        // Only the left edge is clamped; a negative y or a right edge past the screen is left as
        // computed.
        if (size.getX() < 0) {
            size.setLocation (0, (int) size.getY());
        }

        // Show the wizard
        MergeMap result = (MergeMap) WizardDisplayer.showWizard(wizard, size);
        // The result map is only printed; nothing else reads it here.
        System.out.println ("Finished: " + result);
    }
}
