/*
 * Directory dialog that keeps the base behaviour but overrides createFileChooser, so its chooser
 * is an Fs1rFileChooser with that class's filters.
 */
package aldeNix.table;

import common.FileChooser;

import java.awt.Component;

public class FileChooserDialog extends common.DirectoryDialog {

    public FileChooserDialog(Component parent, String lastDirectoryPath, String title) {
        super(parent, lastDirectoryPath, title);
    }

    @Override
    protected final FileChooser createFileChooser() {
        return new Fs1rFileChooser();
    }

}
