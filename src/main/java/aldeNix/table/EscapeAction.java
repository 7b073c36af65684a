/*
 * Escape key action bound in showOptions. It has the same effect as Cancel: it sets cancelled,
 * then hides and disposes the dialog.
 */
package aldeNix.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction extends AbstractAction {

    private ExportOptionsDialog owner;

    EscapeAction(ExportOptionsDialog parent) {
        owner = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.cancelled = true;
        owner.dialog.setVisible(false);
        owner.dialog.dispose();
    }
}
