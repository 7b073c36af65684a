/*
 * Cancel button handler for the export options dialog. It marks the dialog cancelled, then hides
 * and disposes it, which ends the modal wait in showOptions.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;

final class CancelListener implements java.awt.event.ActionListener {

    private ExportOptionsDialog owner;

    CancelListener(ExportOptionsDialog parent) {
        owner = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.cancelled = true;
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }
}
