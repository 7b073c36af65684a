/*
 * Document file dialog that passes every constructor argument straight to the base. It overrides
 * createFileChooser to supply an Fs1rFileChooser, so filtering and type detection follow that
 * chooser's rules.
 */
package aldeNix.table;

import common.FileChooser;
import common.FileRole;
import common.FileType;

public final class FileChooserWindow extends common.DocumentFileDialog {

    public FileChooserWindow(PatchListFrame factoryFileType, String string, String string0, FileType fileType, FileRole options) {
        super(factoryFileType, string, string0, fileType, options);
    }

    @Override
    protected final FileChooser createFileChooser() {
        return new Fs1rFileChooser();
    }
}
