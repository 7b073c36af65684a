/*
 * Close button handler for the MIDI router dialog: it clears the running flag, then hides and
 * disposes the window.
 */
package alveVio.table;

final class RouterCloseListener implements java.awt.event.ActionListener
{
	private MidiRouterDialog dialog;

	RouterCloseListener(MidiRouterDialog newDialog)
	{
		dialog = newDialog;
	}
	
	/**
	* Invoked when a Close button is pressed
	*/
	@Override
	public final void actionPerformed(java.awt.event.ActionEvent e)
	{
		dialog.running = false;
		dialog.dialog.setVisible(false);
		dialog.dialog.dispose();
	}
}
