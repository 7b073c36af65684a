/*
 * Handles the OK button of the export options dialog. It clears cancelled, copies each check box
 * state into the matching ExportOptions flag, then hides and disposes of the dialog.
 */
package alveVio.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
OK Button Listener
*/
final class OkListener	implements ActionListener
{
	private ExportOptions owner;

	//--------------------------------------------------------------------
	OkListener(ExportOptions owner)
	{
		this.owner = owner;
	}
	
	//--------------------------------------------------------------------
 @Override
 public final void actionPerformed(ActionEvent e) 
	{
		owner.cancelled = false;
		// All three boxes are read, including any the panel did not add; those still hold their
		// seeded state.
		owner.voiceBankA = owner.optionsPanel.voiceBankACheckBox.isSelected();
		owner.voiceBankB = owner.optionsPanel.voiceBankBCheckBox.isSelected();
		owner.performanceBank = owner.optionsPanel.performanceBankCheckBox.isSelected();

		owner.dialog.setVisible(false);
		owner.dialog.dispose();
		
	}  
}
