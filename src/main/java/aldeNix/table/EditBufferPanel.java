package aldeNix.table;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The parts of the part picker (BufferPicker): one radio button for each of the FS1R's four part
 * edit buffers. The mode listeners set bufferIndex, 0 to 3; DialogOkListener reads it.
 */
final class EditBufferPanel extends JPanel
{
	/** The part chosen; part 1 until the user picks another. */
	int bufferIndex = 0;

	EditBufferPanel(String title)
	{
		super();

		// Part 1 starts selected to match the bufferIndex default of 0. Each listener gets this
		// panel so it can set bufferIndex.
		JRadioButton part1 = new JRadioButton("Part 1", true);
		JRadioButton part2 = new JRadioButton("Part 2", false);
		JRadioButton part3 = new JRadioButton("Part 3", false);
		JRadioButton part4 = new JRadioButton("Part 4", false);
		part1.addActionListener(new ModeZeroListener(this));
		part2.addActionListener(new ModeOneListener(this));
		part3.addActionListener(new ModeTwoListener(this));
		part4.addActionListener(new ModeThreeListener(this));

		// With Part 1 selected at the start, the group keeps exactly one part selected, so
		// bufferIndex always names one part.
		ButtonGroup group = new ButtonGroup();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
		add(Box.createHorizontalStrut(5));
		for (JRadioButton button : new JRadioButton[] { part1, part2, part3, part4 })
		{
			group.add(button);
			// Not opaque, so the titled panel's background shows behind the buttons.
			button.setOpaque(false);
			add(button);
		}
	}
}
