/*
 * Cancels the new file dialog by marking it cancelled, then hiding and disposing its window.
 */
package alveVio.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelNewFileListener implements ActionListener
{
	private NewFileDialog dialog;

	CancelNewFileListener(NewFileDialog newDialog)
	{
		dialog = newDialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Set before hiding, because the modal show call returns as soon as the window is hidden.
		dialog.cancelled = true;

		dialog.dialog.setVisible(false);
		dialog.dialog.dispose();

	}
}
