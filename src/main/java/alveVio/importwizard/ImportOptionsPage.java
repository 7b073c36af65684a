/*
 * Builds the wizard page of import options: two combo boxes choose what happens to objects already
 * in the Library and to objects with a duplicate name, and two check boxes cover author prompting
 * and the log file, all starting from Settings. Each component's name is the key under which
 * ImportTask later reads its value from the wizard data. indexOfAction turns a chosen combo string
 * back into its 0 to 2 action code.
 */
package alveVio.importwizard;

import common.synth.Settings;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.netbeans.spi.wizard.WizardPage;

public class ImportOptionsPage extends WizardPage {

    private JCheckBox logCheckBox;
    private JCheckBox authorCheckBox;
    private JComboBox duplicateActionBox;
    private JComboBox duplicateNameActionBox;
    /**
     * Order matters: each label's index is the action code that is selected here and later passed
     * to the library, so reordering changes what the codes mean.
     */
    private static String [] actionOptions =
          {"Add to Library", "Do not add to Library", "Overwrite Object in the Library"};
    private int duplicateAction;
    private int duplicateNameAction;
    private boolean promptDefault;

    public ImportOptionsPage() {
        setLayout (new BoxLayout (this, BoxLayout.PAGE_AXIS));

        logCheckBox = new JCheckBox("Create Log File", true);
        logCheckBox.setName("createLogFile");

        // Settings codes above 2 have no matching option and would make setSelectedIndex throw, so
        // they fall back to 0.
        duplicateAction = Settings.ifInLibrary;
        if (duplicateAction > 2) {
            duplicateAction = 0;
        }
        duplicateNameAction = Settings.ifSameName;
        if (duplicateNameAction > 2) {
            duplicateNameAction = 0;
        }

        // Only seeds the check box; the user's later choice lives in the component, not in this
        // field.
        promptDefault = Settings.promptAuthor;
        authorCheckBox = new JCheckBox("Prompt for File Author", promptDefault);
        authorCheckBox.setName("promptForAuthor");

        duplicateActionBox = new JComboBox(actionOptions);
        duplicateActionBox.setSelectedIndex(duplicateAction);
        duplicateActionBox.setName("duplicateAction");
        // BoxLayout stretches a component up to its maximum size, so this cap keeps the combo 20
        // pixels high instead of taking spare page height.
        duplicateActionBox.setMaximumSize(new Dimension(500, 20));
        duplicateActionBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        duplicateNameActionBox = new JComboBox(actionOptions);
        duplicateNameActionBox.setSelectedIndex(duplicateNameAction);
        duplicateNameActionBox.setName("duplicateNameAction");
        duplicateNameActionBox.setMaximumSize(new Dimension(500, 20));
        duplicateNameActionBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Each rigid area adds a fixed 5-pixel vertical gap between stacked components.
        add(Box.createRigidArea (new Dimension(0,5)));
        add(new JLabel("When an object being added is already in the Library:"));
        add(Box.createRigidArea (new Dimension(0,5)));
        add(duplicateActionBox);

        add(Box.createRigidArea (new Dimension(0,5)));
        add(new JLabel("When an object being added has the same name as an object already in the Library:"));
        add(Box.createRigidArea (new Dimension(0,5)));
        add(duplicateNameActionBox);

        add(Box.createRigidArea (new Dimension(0,5)));
        add(authorCheckBox);

        add(Box.createRigidArea (new Dimension(0,5)));
        add(logCheckBox);
    }

    /**
     * Linear search with equals: "Overwrite Object in the Library" gives 2, and a string that is
     * not one of the three options gives -1.
     */
    public static int indexOfAction(String match) {
        int i;
        for (i = 0; i < actionOptions.length; i++) {
            if (match.equals(actionOptions[i])) {
                return i;
            }
        }
        return -1;
    }
}
