/*
 * Escape-key action that clears the router's running flag, which ends the routing loop, then hides
 * and disposes the router dialog.
 */
package alveVio.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction extends AbstractAction
{

	private MidiRouterDialog router;

	EscapeAction(MidiRouterDialog router)
	{
		this.router = router;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.router.running = false;
		this.router.dialog.setVisible(false);
		this.router.dialog.dispose();
	}
}
