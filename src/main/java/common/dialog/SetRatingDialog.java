package common.dialog;

import common.AppInfo;
import common.BaseDialog;
import common.LabelledPanel;
import common.RatingRenderer;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;

/*******************************************************************************
 * General purpose dialog to select a rating.
 *******************************************************************************/

public final class SetRatingDialog extends BaseDialog
{
	private LabelledPanel panel = new LabelledPanel();
	private JComboBox ratingBox;


	/***************************************************************************
	 * Construct a rating dialog
	 * 
	 *	@param	frame		Parent frame (UI)
	 *	@param	title		Title for this dialog
	 ***************************************************************************/
	private SetRatingDialog(JFrame frame, String title)
	{
		super(frame, title);
		panel.setBorder(BorderFactory.createEtchedBorder());
	}


	/***************************************************************************
	 * Construct a new rating dialog with ratings 0 to 5
	 * 
	 * 	@param	frame		Parent frame
	 ***************************************************************************/

	public SetRatingDialog(AppInfo frame)
	{
		this(frame, "Set Rating");
		
		JComboBox _jco = this.ratingBox = new JComboBox();

		// This runs while the box is still empty, so the items added below decide the initial
		// selection.
		_jco.setSelectedItem(0);
		// There are six entries, 0 to 5, so the selected index equals the rating value.
		for (int i = 0; i <= RatingRenderer.MAX_RATING; i++)
		{
			_jco.addItem(i);
		}
		_jco.setRenderer(new RatingRenderer());

		panel.addRow("Ratings", _jco);

		this.setContentPane(panel);

		this.setResizable(false);
		this.pack();
		Dimension frameSize = frame.getSize();
		Dimension dialogSize = this.getSize();
		this.setLocation(frame.getX() + (frameSize.width - dialogSize.width) / 2,
						frame.getY() + (frameSize.height - dialogSize.height) / 2);
		// The dialog is clamped so that its top-left corner stays on-screen.
		if (this.getX() < 0)
		{
			this.setLocation(0, this.getY());
		}
		if (this.getY() < 0)
		{
			this.setLocation(this.getX(), 0);
		}
	}


	/***************************************************************************
	 * Get the selected rating index
	 * 
	 *	@return	Rating index previously selected by user
	 ***************************************************************************/

	public final int getRating()
	{
		// Returns -1 if nothing is selected.
		return ratingBox.getSelectedIndex();
	}
}
