/*
 * Bound to Escape in the router dialog. Like Close Channel, it clears running so RouterThread
 * closes its ports, then disposes the dialog.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeRouterAction extends AbstractAction {
    private RouterDialog owner;

    EscapeRouterAction(RouterDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.running = false;
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }

}
