/*
 * Switches the voice table model to the SynthTableType stored in the "ViewNumber" client property
 * of the chosen menu item.
 */
package alveVio.table;

import common.synth.SynthTableType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class ViewMenuListener implements ActionListener
{
	private VoiceTable table;

	ViewMenuListener(VoiceTable table)
	{
		this.table = table;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		JMenuItem menuItem = (JMenuItem) event.getSource();
		// Any menu item wired to this listener must carry that property, or null is passed to
		// setTableType.
		SynthTableType synthTableType = (SynthTableType) menuItem.getClientProperty("ViewNumber");
		((VoiceTableModel) table.tableModel).setTableType(synthTableType);
	}
}
