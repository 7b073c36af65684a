/*
 * Clears the router dialog's running flag when its window is closed from the title bar, as the
 * Close button does.
 */
package alveVio.table;

final class DialogWindowListener extends java.awt.event.WindowAdapter
{
	private MidiRouterDialog dialog;

	DialogWindowListener(MidiRouterDialog newDialog)
	{
		super();
		dialog = newDialog;
	}
	
	@Override
	public final void windowClosing(java.awt.event.WindowEvent e)
	{
		dialog.running = false;
	}
}
