package aldeNix.table;

import common.AppInfo;
import common.AppSettings;
import common.DocumentPanel;
import common.DocumentTable;
import common.ErrorLog;
import common.FileType;
import aldeNix.AldeNix;
import common.synth.library.Library;
import fs1r.FS1rLibrary;

import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

/**
 * The concrete implementation of the DocumentView class for FS1R data.
 * 
 */
public final class Fs1rView extends DocumentPanel {
    /**
     * Creates a new Fs1rView.
     * 
     * @param library
     *            the concrete Library that this View is coupled to
     * @param factory
     *            the AldeNix that this View belongs to
     * @param undoSupport
     *            the UndoSupport attached to this View
     * @param settings
     *            the AppSettings for this application instance
     * @param helpSet
     *            the HelpSet for this application instance
     * @param helpBroker
     *            the HelpBroker for this application instance
     */
    public Fs1rView(Library library, AldeNix factory, UndoableEditSupport undoSupport, AppSettings settings,
            HelpSet helpSet, HelpBroker helpBroker, boolean primaryOnly, boolean secondaryOnly, boolean cancelIfOpen,
            boolean combine) {
        // All configuration is passed straight to DocumentPanel; this class adds no state of its
        // own.
        super(library, factory, undoSupport, settings, helpSet, helpBroker, primaryOnly, secondaryOnly, cancelIfOpen, combine);
    }

    @Override
    public final DocumentTable createTable() {
        return new Fs1rLibraryEditor(this, library, helpSet, helpBroker, undoSupport);
    }

    /**
     * Synthesizer and library documents get a fixed title; any other file type is titled by its
     * file name, which needs library.getFile() to be set.
     */
    @Override
    public final String getTitle() {
        // The window asks for its title while it is being made, before the library is set.
        if (library == null) {
            return super.getTitle();
        }
        if (library.getFileType() == FileType.FS1R_SYNTHESIZER) {
            return "FS1R Synthesizer";
        }
        if (library.getFileType() == FileType.FS1R_SYNTHESIZER_LIBRARY) {
            return "FS1R Library";
        }

        return library.getFile().getName();
    }

    /**
     * The plural flag is ignored, so the same label is returned in both cases.
     */
    @Override
    public final String getTypeName(boolean plural) {
        return "FS1R Library";
    }

    @Override
    public final String getDisplayName() {
        return this.getName();
    }

    /**
     * Only FS1R_SYNTHESIZER counts as a synthesizer; FS1R_SYNTHESIZER_LIBRARY does not.
     */
    @Override
    public final boolean isSynthesizer() {
        if (library.getFileType() == FileType.FS1R_SYNTHESIZER) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean isEditor() {
        return isSynthesizer();
    }

    @Override
    public final boolean isLibrary() {
        if (library.getFileType() == FileType.FS1R_SYNTHESIZER_LIBRARY) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always false: the library is kept in its database and is never saved to a file.
     */
    @Override
    public final boolean saveFile(File file, FileType fileType) {
        return false;
    }

    @Override
    public final void openFile(AppInfo fileOwner, File file) {
        // This stays false if importData throws, so the finally block then leaves the file and
        // view as they were.
        boolean success = false;

        try {

            // The file is set before import because importData reads from the library's current
            // file.
            library.setFile(file);

            success = ((FS1rLibrary) library).importData(fileOwner, false);
            if (!success) {
                // A false return from import means no usable EX data, which is reported apart from
                // exceptions.
                JOptionPane.showMessageDialog(this, "Error: No EX data found in \"" + file.getAbsolutePath()
                        + "\"", AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
            }

        } catch (Exception e) {

            JOptionPane.showMessageDialog(this, "Run Time Error: " + e.getMessage(), AppInfo.getAppName(),
                    JOptionPane.ERROR_MESSAGE);

            ErrorLog.log("Application Error", e);

        } finally {

            // Runs only after a successful import, so a failed load never renames or clears the
            // library file.
            if (success) {
                // replace an ".an1" extension with ".s1v"
                String filePath = file.getAbsolutePath();
                String upperCasePath = filePath.toUpperCase();
                // Upper-casing and then lower-casing gives a lower-case copy, so ".AN1" and ".an1"
                // both match.
                String lowerCasePath = upperCasePath.toLowerCase();
                if (lowerCasePath.endsWith(".an1")) {
                    // Cuts the four characters of ".an1", so "/x/song.an1" becomes "/x/song.s1v"
                    // and a later save does not write over the source file.
                    String modFileName = filePath.substring(0, filePath.length() - 4) + ".s1v";
                    library.setFile(new File(modFileName));
                } else {
                    // Any other imported file is detached, so saving has to ask for a new file
                    // name.
                    library.clearFile();
                }

                refresh();
            }
        }
    }

    /**
     * Always false, so neither Save nor Save As is offered for this view.
     */
    @Override
    public final boolean canSave(boolean fileExists) {
        return false;
    }
}
