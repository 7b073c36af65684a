/*
 * First wizard page: picks the source directory and sets the scan-subdirectories and
 * ignore-file-errors flags, both on by default. The component names match the wizard-data keys
 * ImportTask reads. validateContents keeps the user from leaving the page until the path names an
 * existing directory.
 */
package alveVio.importwizard;

import alveVio.table.DirectoryChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

import org.netbeans.spi.wizard.WizardPage;

public class SourceDirectoryPage extends WizardPage {
    private DirectoryChooser directoryChooser;
    private JCheckBox scanSubdirectoriesBox;
    private JCheckBox ignoreErrorsBox;

    public SourceDirectoryPage() {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        // The chooser's field name, "sourceDirectory", is the key from which ImportTask takes the
        // path it scans.
        directoryChooser = new DirectoryChooser(this, "an.factory", "Select Source Directory");
        directoryChooser.setFieldName("sourceDirectory");
        directoryChooser.setMaximumSize(new Dimension(500, 20));
        directoryChooser.setAlignmentX(Component.LEFT_ALIGNMENT);
        scanSubdirectoriesBox = new JCheckBox("Scan Subdirectories", true);
        scanSubdirectoriesBox.setName("scanSubdirectories");
        ignoreErrorsBox = new JCheckBox("Ignore File Errors", true);
        ignoreErrorsBox.setName("ignoreFileErrors");

        add(directoryChooser);
        add(scanSubdirectoriesBox);
        add(ignoreErrorsBox);
    }

    /**
     * Checks that the directory name is not empty and names an existing directory.
     */
    protected String validateContents (Component page, Object event) {
        // A returned message blocks moving on and is shown to the user, while null lets the wizard
        // proceed.
        String path = directoryChooser.getDirectory();
        File directory = new File(path);
     
        // trim rejects paths made only of spaces as well as empty ones.
        if (path.trim().length() == 0) {
            return "Directory name is empty";
        } else if (directory.exists() == false) {
            return "Directory does not exist";
        } else if (directory.isDirectory() == false) {
            // A path naming an existing regular file passes the exists check but fails here, with
            // the same message.
            return "Directory does not exist";
        }

        return null;
    }
}
