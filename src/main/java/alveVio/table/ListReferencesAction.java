package alveVio.table;

import common.synth.Item;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Lists the performances that use the voice of the selected row, in a window of its own.
 */
final class ListReferencesAction extends AbstractAction
{
	private VoiceTable table;

	ListReferencesAction(VoiceTable table)
	{
		super("List References ...");
		this.table = table;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		int row = table.getSelectedRow();
		// With no selected row, no window is shown.
		if (row == -1)
		{
			return;
		}
		Item voice = table.getItem(row);
		// The labels of the performances that use this voice, taken from the table's synth data.
		Vector labels = table.synthData.getPerformanceLabels(voice);

		ShowReferencesAction.showReferences("Voice " + voice.getNumberLabel() + ": \"" + voice.getName(), labels,
			table.owner);
	}
}
