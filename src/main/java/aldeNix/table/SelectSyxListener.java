/*
 * Action handler in the file-type panel that records FileType.FS1R_SYX as the current choice. OK
 * later copies it into the dialog's result.
 */
package aldeNix.table;

import common.FileType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectSyxListener implements ActionListener {
    private FileTypePanel owner;

    SelectSyxListener(FileTypePanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.fileType = FileType.FS1R_SYX;
    }
}
