/*
 * Swing file-chooser filter that passes directories and files whose extension, lowercased, is
 * exactly midnam. Any other extension, or none, is rejected.
 */
package aldeNix.export;

import java.io.File;

class MidnamFileFilter extends javax.swing.filechooser.FileFilter {

    @Override
    public boolean accept(File f) {
        assert (f != null);
        if (f.isDirectory()) {
            return true;
        }

        File file = f;
        assert (file != null);
        String extension = null;
        String s;
        int i;
        // "Map.MIDNAM" gives i = 3 and extension "midnam". A leading dot (i = 0) or a trailing dot
        // leaves the extension null.
        if ((i = (s = file.getName()).lastIndexOf('.')) > 0
                && i < s.length() - 1) {
            extension = s.substring(i + 1).toLowerCase();
        }

        if (extension != null) {
            if (extension.equals("midnam")) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

//Return the description of this filter.

    @Override
    public String getDescription() {
        return "Protools 6 Patch Files (*.MIDNAM)";
    }

}
