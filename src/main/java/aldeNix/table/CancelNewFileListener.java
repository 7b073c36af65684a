/*
 * Handles the Cancel button of the new-file dialog. It records FileType.EMPTY as the dialog's
 * result, then hides and disposes the dialog.
 */
package aldeNix.table;

import common.FileType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelNewFileListener implements ActionListener {
    private NewFileDialog owner;

    CancelNewFileListener(NewFileDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.fileType = FileType.EMPTY;
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }
}
