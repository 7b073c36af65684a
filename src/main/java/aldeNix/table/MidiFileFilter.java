/*
 * Filter behind the MIDI choice in Fs1rFileChooser. Directories pass, and files pass when the base
 * class's getExtension gives mid or fs-mid. A file with no extension fails.
 */
package aldeNix.table;

import common.ExtensionFilter;

import java.io.File;

final class MidiFileFilter extends ExtensionFilter {

    MidiFileFilter() {
        super("", "MIDI Files (MID)");
    }

    @Override
    public final boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }

        String extension = null;
        if ((extension = getExtension(file)) != null) {
            if (extension.equals("mid") || extension.equals("fs-mid")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
