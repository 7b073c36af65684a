/*
 * Check box panel for the export options dialog. Each box starts from the matching flag of its
 * ExportOptions, and a box is added only when the DxSynth enables that bank. All three boxes are
 * created regardless, so OkListener can read every one.
 */
package alveVio.table;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import alveVio.DxSynth;

final class ExportOptionsPanel	extends JPanel
{
	private ExportOptions	owner;

	JCheckBox	voiceBankACheckBox;
	JCheckBox	voiceBankBCheckBox;
	JCheckBox	performanceBankCheckBox;
	
	//----------------------------------------------------------------
	ExportOptionsPanel(ExportOptions owner, DxSynth editor)
	{
		super();

		this.owner = owner;

		// create the check boxes
		voiceBankACheckBox	= new JCheckBox("Voice Bank A", owner.voiceBankA);
		voiceBankBCheckBox	= new JCheckBox("Voice Bank B", owner.voiceBankB);
		performanceBankCheckBox	= new JCheckBox("Performance Bank", owner.performanceBank);
		
		voiceBankACheckBox.setOpaque(false);
		voiceBankBCheckBox.setOpaque(false);
		performanceBankCheckBox.setOpaque(false);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Export"));

		// put the components in the panels
		add(Box.createHorizontalStrut(5));

		// A bank the synth disables gets no visible box, but its unseen box keeps the seeded state
		// that OK later copies back.
		if (editor.isBank1Enabled())
		{
			add(voiceBankACheckBox);
		}
		
		if (editor.isBank2Enabled())
		{
			add(voiceBankBCheckBox);
		}

		if (editor.isPerformanceEnabled())
		{
			add(performanceBankCheckBox);
		}
	}
}
