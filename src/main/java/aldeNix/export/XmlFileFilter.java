/*
 * Swing file-chooser filter that accepts directories and files whose lowercased extension is xml.
 * Files without an extension never pass.
 */
package aldeNix.export;

import java.io.File;

class XmlFileFilter extends javax.swing.filechooser.FileFilter {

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
        // "Data.XML" gives i = 4 and "xml". A name starting or ending with the dot yields null,
        // which falls through to false.
        if ((i = (s = file.getName()).lastIndexOf('.')) > 0
                && i < s.length() - 1) {
            extension = s.substring(i + 1).toLowerCase();
        }

        if (extension != null) {
            if (extension.equals("xml")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

//Return the description of this filter.

    @Override
    public String getDescription() {
        return "XML Files (*.XML)";
    }

}
