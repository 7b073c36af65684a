/*
 * Handles OK in the MIDI wait dialog. It clears waiting so the listening thread closes its device,
 * then disposes the dialog, leaving cancelled false.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WaitOkListener implements ActionListener {
    private WaitDialog owner;


    WaitOkListener(WaitDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.waiting = false;
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }

}
