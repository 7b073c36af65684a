package aldeNix.table;

import common.FileChooserBase;

import java.awt.Component;

public class FileChooserDialog extends common.FileChooserDialogBase {

    public FileChooserDialog(Component parent, String lastDirectoryPath, String title) {
        super(parent, lastDirectoryPath, title);
    }

    @Override
    protected final FileChooserBase createChooser() {
        // Supplies the FS1R chooser with its own filters.
        return new Fs1rFileChooser();
    }

}
