/*
 * Panel of three check boxes stacked vertically under a titled border. The fields are
 * package-visible so the confirm listener can read them after OK.
 */
package alveVio.table;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

final class NewFileOptionsPanel extends JPanel
{
	JCheckBox voiceBank1Box;
	JCheckBox voiceBank2Box;
	JCheckBox performanceBankBox;
	
	private NewFileDialog owner;
	
	NewFileOptionsPanel(NewFileDialog dialog)
	{
		super();
		owner = dialog;

		// The boxes start from the dialog's current values, read from the New File preferences.
		voiceBank1Box = new JCheckBox("Voice Bank A", dialog.voiceBank1);
		voiceBank2Box = new JCheckBox("Voice Bank B", dialog.voiceBank2);
		performanceBankBox = new JCheckBox("Performance Bank", dialog.performanceBank);
	
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "New File"));

		add(Box.createHorizontalStrut(5));
		
		add(voiceBank1Box);
		add(voiceBank2Box);
		add(performanceBankBox);

		// Transparent so the dialog's content panel shows through, as the dialog also makes its
		// own panels non-opaque.
		voiceBank1Box.setOpaque(false);
		voiceBank2Box.setOpaque(false);
		performanceBankBox.setOpaque(false);
	}
}
