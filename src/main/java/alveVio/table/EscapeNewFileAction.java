/*
 * Bound to the Escape key in the new file dialog; it cancels exactly as the Cancel button does.
 */
package alveVio.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeNewFileAction extends AbstractAction
{
	private NewFileDialog dialog;

	EscapeNewFileAction(NewFileDialog newDialog)
	{
		super();
		dialog = newDialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		dialog.cancelled = true;

		dialog.dialog.setVisible(false);
		dialog.dialog.dispose();
	}
}
