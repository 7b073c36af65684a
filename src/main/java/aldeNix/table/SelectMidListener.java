/*
 * Action handler in the file-type panel that records FileType.FS1R_MID as the current choice. OK
 * later copies it into the dialog's result.
 */
package aldeNix.table;

import common.FileType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectMidListener implements ActionListener {
    private FileTypePanel owner;

    SelectMidListener(FileTypePanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.fileType = FileType.FS1R_MID;
    }
}
