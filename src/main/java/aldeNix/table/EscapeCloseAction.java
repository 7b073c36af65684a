/*
 * Bound to Escape in the MIDI wait dialog. It clears waiting so the listening thread stops, then
 * disposes the dialog, leaving cancelled false.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction extends AbstractAction {
    private WaitDialog owner;


    EscapeCloseAction(WaitDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.waiting = false;
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }

}
