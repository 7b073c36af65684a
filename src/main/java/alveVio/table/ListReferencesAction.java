package alveVio.table;

import common.synth.Item;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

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
		if (row == -1)
		{
			return;
		}
		Item voice = table.getItem(row);
		Vector labels = table.synthData.getPerformanceLabels(voice);

		JFrame frame = new JFrame("List References");
		JLabel label = new JLabel("Voice " + voice.getNumberLabel() + ": \"" + voice.getName() + "\" is referenced by   ");
		frame.getContentPane().add(label, BorderLayout.NORTH);
		frame.getContentPane().add(new JScrollPane(new JList(labels)), BorderLayout.CENTER);
		frame.setLocation(table.owner.getLocationOnScreen());
		frame.pack();
		frame.setVisible(true);
	}
}
