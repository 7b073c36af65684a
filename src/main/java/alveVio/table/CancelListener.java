/*
 * Handles the Cancel button of the export options dialog. It marks the shared ExportOptions as
 * cancelled, then hides and disposes of its modal dialog, which ends the wait in showOptions.
 */
package alveVio.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
Cancel Button Listener
*/
final class CancelListener	implements ActionListener
{
	private ExportOptions owner;

	//--------------------------------------------------------------------
	CancelListener(ExportOptions owner)
	{
		this.owner = owner;
	}
	
	//--------------------------------------------------------------------
 @Override
 public final void actionPerformed(ActionEvent e) 
	{
		owner.cancelled = true;
		owner.dialog.setVisible(false);
		owner.dialog.dispose();
		
	}  
}
