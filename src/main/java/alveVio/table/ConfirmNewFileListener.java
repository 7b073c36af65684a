/*
 * Confirms the new file dialog. It clears the cancelled flag, copies the three check box states
 * into the dialog's fields and closes the window.
 */
package alveVio.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmNewFileListener implements ActionListener
{
	private NewFileDialog dialog;

	ConfirmNewFileListener(NewFileDialog newDialog)
	{
		dialog = newDialog;
	}
	
	/**
	* Invoked when ok button pressed
	*/
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		dialog.cancelled = false;

		// Copied before dispose, so the choices outlive the window and its options panel.
		dialog.voiceBank1 = dialog.optionsPanel.voiceBank1Box.isSelected();
		dialog.voiceBank2 = dialog.optionsPanel.voiceBank2Box.isSelected();
		dialog.performanceBank = dialog.optionsPanel.performanceBankBox.isSelected();

		dialog.dialog.setVisible(false);
		dialog.dialog.dispose();
	}
}
