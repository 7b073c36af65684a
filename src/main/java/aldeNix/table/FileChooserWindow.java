package aldeNix.table;

import common.FileChooserBase;
import common.FileChooserOptions;
import common.FileType;

public final class FileChooserWindow extends common.FileChooserWindowBase {

    public FileChooserWindow(FactoryFileType factoryFileType, String string, String string0, FileType fileType, FileChooserOptions options) {
        super(factoryFileType, string, string0, fileType, options);
    }

    @Override
    protected final FileChooserBase createChooser() {
        // Supplies the FS1R chooser with its own filters.
        return new Fs1rFileChooser();
    }
}
