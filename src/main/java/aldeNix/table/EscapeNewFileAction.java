/*
 * Bound to Escape in the new-file dialog. Like Cancel, it records FileType.EMPTY as the result,
 * then hides and disposes the dialog.
 */
package aldeNix.table;

import common.FileType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeNewFileAction extends AbstractAction {
    private NewFileDialog owner;

    EscapeNewFileAction(NewFileDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.fileType = FileType.EMPTY;
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }
}
