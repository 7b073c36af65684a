package aldeNix.table;

import common.FileType;
import common.FileTypeFilter;

import java.io.File;

final class MidiFileFilter extends FileTypeFilter {

    MidiFileFilter() {
        super("", "MIDI Files (MID)", FileType.FS1R_MID);
    }

    @Override
    public final boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }

        String extension = null;
        if ((extension = extensionOf(file)) != null) {
            // Takes "mid" and "fs-mid"; a file without an extension is rejected.
            if (extension.equals("mid") || extension.equals("fs-mid")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
