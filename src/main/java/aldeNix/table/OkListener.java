/*
 * OK handler. It clears cancelled and copies the two checkbox states into the dialog's export
 * flags before hiding and disposing the dialog. The caller of showOptions therefore sees the
 * user's choices once the modal wait ends.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {

    private ExportOptionsDialog owner;

    OkListener(ExportOptionsDialog parent) {
        owner = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.cancelled = false;		// Save options

        owner.exportVoices = owner.optionsPanel.voicesBox.isSelected();

        owner.exportPerformances = owner.optionsPanel.performancesBox.isSelected();

        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }
}
