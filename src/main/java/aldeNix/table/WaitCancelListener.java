/*
 * Handles Cancel in the MIDI wait dialog. It clears waiting so the listening thread closes its
 * device and sets cancelled, which isCancelled reports to the caller. It then disposes the dialog.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WaitCancelListener implements ActionListener {
    private WaitDialog owner;

    WaitCancelListener(WaitDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.waiting = false;
        owner.cancelled = true;
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }
}
