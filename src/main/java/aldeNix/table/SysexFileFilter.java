/*
 * Filter behind the SysEx choice in Fs1rFileChooser. Directories pass, and files pass only when
 * the base class's getExtension gives syx or fs-syx. While it is active, chosenType treats a name
 * it does not recognise as FS1R_SYX.
 */
package aldeNix.table;

import common.ExtensionFilter;

import java.io.File;

final class SysexFileFilter extends ExtensionFilter {

    SysexFileFilter() {
        super("", "SYSEX Files (SYX,FS-SYX)");
    }

    @Override
    public final boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }

        String extension = null;
        if ((extension = getExtension(file)) != null) {
            if (extension.equals("syx") || extension.equals("fs-syx")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}
