/*
 * Clears running when the router window's close button is used, so RouterThread ends its loop.
 * DISPOSE_ON_CLOSE does the disposal.
 */
package aldeNix.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class RouterWindowListener extends WindowAdapter {
    private RouterDialog owner;

    RouterWindowListener(RouterDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.running = false;
    }
}
