/*
 * Swing file-chooser filter for plain text. The extension is taken after the last dot and
 * lowercased, so "Notes.TXT" passes.
 */
package aldeNix.export;

import java.io.File;

class TextFileFilter extends javax.swing.filechooser.FileFilter {

    //Accept all directories and files with extension ".txt".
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
        // i must be above 0 and below length - 1. ".txt" (i = 0) and "notes." (dot last) yield no
        // extension and are rejected; "a.txt" gives i = 1 and "txt".
        if ((i = (s = file.getName()).lastIndexOf('.')) > 0
                && i < s.length() - 1) {
            extension = s.substring(i + 1).toLowerCase();
        }

        if (extension != null) {
            if (extension.equals("txt")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

//The description of this filter
    @Override
    public String getDescription() {
        return "Text Files (*.TXT)";
    }

}
