/*
 * Vertical panel under an "Export" titled border that holds the Voices and Performances
 * checkboxes, each preset from the owning dialog's current flags. The boxes are package-visible
 * because OkListener reads their states when OK is pressed.
 */
package aldeNix.table;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;

final class ExportOptionsPanel extends javax.swing.JPanel {

    javax.swing.JCheckBox voicesBox;
    javax.swing.JCheckBox performancesBox;
    private ExportOptionsDialog owner;

    ExportOptionsPanel(ExportOptionsDialog parent) {
        owner = parent;

        voicesBox = new javax.swing.JCheckBox("Voices",
                parent.exportVoices);
        performancesBox = new javax.swing.JCheckBox("Performances",
                parent.exportPerformances);


        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), "Export"));
        this.add(Box.createHorizontalStrut(5));



        this.add(voicesBox);
        this.add(performancesBox);

        // Non-opaque, so the dialog behind them shows through.
        voicesBox.setOpaque(false);
        performancesBox.setOpaque(false);


    }
}
