/*
 * Swing file-chooser filter that lets every directory through, plus any file whose extension is
 * htm or html in any letter case.
 */
package aldeNix.export;

import java.io.File;

class HtmlFileFilter extends javax.swing.filechooser.FileFilter {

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
        // An extension counts only when the last dot is after the first character and before the
        // last. "Page.HTM" gives i = 4 and "htm"; ".htm" and "page." give none and are rejected.
        if ((i = (s = file.getName()).lastIndexOf('.')) > 0
                && i < s.length() - 1) {
            extension = s.substring(i + 1).toLowerCase();
        }

        if (extension != null) {
            if (extension.equals("htm")
                    || extension.equals("html")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return "HTML Files (*.HTM, *.HTML)";
    }

}
