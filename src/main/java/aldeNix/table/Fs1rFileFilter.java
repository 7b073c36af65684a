/*
 * Filter for the combined view. Directories pass. A file passes when the base class's getExtension
 * gives syx, mid, fs-syx or fs-mid; a null extension is rejected.
 */
package aldeNix.table;

import common.ExtensionFilter;

import java.io.File;

final class Fs1rFileFilter extends ExtensionFilter {

    Fs1rFileFilter() {
        super("", "FS1R Files");
    }

    @Override
    public final boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }

        String extension = null;
        if ((extension = getExtension(file)) != null) {
            if (extension.equals("syx") || extension.equals("mid")
                    || extension.equals("fs-syx") || extension.equals("fs-mid")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}
