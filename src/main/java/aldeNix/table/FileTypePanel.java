package aldeNix.table;

import common.FileType;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The choice of the New File dialog: a sysex (SYX) or a Standard MIDI (MID) file. The radio
 * buttons set fileType (SelectSyxListener, SelectMidListener); ConfirmNewFileListener reads it.
 */
final class FileTypePanel extends JPanel
{
	/** The type chosen; SYX until the user picks another. */
	FileType fileType = FileType.FS1R_SYX;

	private NewFileDialog owner;

	FileTypePanel(NewFileDialog dialog)
	{
		super();
		owner = dialog;

		// SYX starts selected to match the fileType default. Each listener gets this panel so it
		// can set fileType.
		JRadioButton syxButton = new JRadioButton("SYSEX File (SYX)", true);
		JRadioButton midButton = new JRadioButton("Standard MIDI File (MID)", false);
		syxButton.addActionListener(new SelectSyxListener(this));
		midButton.addActionListener(new SelectMidListener(this));

		// The group lets only one of the two file types be selected at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(syxButton);
		group.add(midButton);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "New File"));

		add(Box.createHorizontalStrut(5));
		add(syxButton);
		add(midButton);

		// Not opaque, so the titled panel's background shows behind the buttons.
		syxButton.setOpaque(false);
		midButton.setOpaque(false);
	}
}
