package org.netbeans.api.wizard;

import java.awt.Rectangle;

import org.netbeans.spi.wizard.Wizard;

/**
 * Stand-in for the NetBeans wizard library (org.netbeans.api.wizard.WizardDisplayer), which no
 * Maven registry serves; only what this project uses is here.
 *
 * Shows a wizard in a modal dialog.
 */
public final class WizardDisplayer {

    private WizardDisplayer() {
    }

    /**
     * Shows the wizard in a modal dialog with the given bounds and waits until it closes. Returns
     * the wizard's result (the result of a Summary shown at the end), or null if it was
     * cancelled, aborted or failed.
     */
    public static Object showWizard(Wizard wizard, Rectangle bounds) {
        WizardDialog dialog = new WizardDialog(wizard, bounds);
        return dialog.display();
    }
}
