/*
 * Handles OK in the new-file dialog. It copies the type currently chosen in the type panel into
 * the dialog's result, then disposes the dialog.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmNewFileListener implements ActionListener {
    private NewFileDialog owner;

    ConfirmNewFileListener(NewFileDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.fileType = owner.typeSelector.fileType;
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }
}
