/*
 * Swing file-chooser filter that shows directories and files with an ins extension in any case,
 * such as "Piano.INS". A file with no usable extension is rejected.
 */
package aldeNix.export;

import java.io.File;

final class InsFileFilter extends javax.swing.filechooser.FileFilter {

    @Override
    public final boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }

        File f = file;
        String extension = null;
        String s;
        int i;
        // A dot at index 0 or at the end gives no extension, so both ".ins" and "a." fail. The
        // extension is lowercased before it is compared.
        if ((i = (s = f.getName()).lastIndexOf('.')) > 0
                && i < s.length() - 1) {
            extension = s.substring(i + 1).toLowerCase();
        }

        if (extension != null) {
            if (extension.equals("ins")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public final String getDescription() {
        return "Sonar Instrument Files (*.INS)";
    }

}
