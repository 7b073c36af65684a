/*
 * Handles Close Channel. It clears the router dialog's running flag, which ends RouterThread's
 * loop so it closes its ports, then disposes the dialog.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseChannelListener implements ActionListener {
    private RouterDialog owner;

    CloseChannelListener(RouterDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.running = false;
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }
}
