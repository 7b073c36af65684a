/*
 * Bound to the Escape key in the export options dialog, this does what the Cancel button does: it
 * marks the options cancelled, then hides and disposes of the modal dialog.
 */
package alveVio.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeExportOptionsAction	extends AbstractAction
{
	private ExportOptions owner;

	//--------------------------------------------------------------------
	EscapeExportOptionsAction(ExportOptions owner)
	{
		super();
		this.owner = owner;
	}

	//--------------------------------------------------------------------
	//	Abort the modal dialogue
	//--------------------------------------------------------------------
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The flag is set before hiding because hiding returns control to the caller of
		// showOptions, which then reads isCancelled.
		owner.cancelled = true;
		owner.dialog.setVisible(false);
		owner.dialog.dispose();
	}
}
