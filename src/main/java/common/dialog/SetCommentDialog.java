/*
 * Builds a fixed-size dialog with one labelled text field, widens it to fit a long run of zero
 * digits in the current font, and centres it over the parent frame. The text typed into the field
 * is read back through getComment. Construction has to go through the private title constructor
 * first, so the panel has its border before the field row is added and the panel becomes the
 * content pane.
 */
package common.dialog;

import common.AppInfo;
import common.BaseDialog;
import common.LabelledPanel;
import common.TextField;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JFrame;

/*******************************************************************************
 * General purpose dialog to set a comment
 *******************************************************************************/

public final class SetCommentDialog extends BaseDialog
{
	private LabelledPanel panel = new LabelledPanel();
	private TextField commentField;


	/***************************************************************************
	 * Construct a comment dialog
	 * 
	 *	@param	frame		Parent frame (UI)
	 *	@param	title		Title for this dialog
	 ***************************************************************************/
	private SetCommentDialog(JFrame frame, String title)
	{
		super(frame, title);
		panel.setBorder(BorderFactory.createEtchedBorder());
	}


	/***************************************************************************
	 * Construct a new comment dialog (create components)
	 * 
	 *	@param	frame		Parent frame
	 ***************************************************************************/

	public SetCommentDialog(AppInfo frame)
	{
		this(frame, "Set Comment");
		
		// The field is kept in commentField so that getComment can read it after the dialog
		// closes.
		TextField _jco = this.commentField = new TextField(100);

		panel.addRow("Comment", _jco);

		this.setContentPane(panel);

		this.setResizable(false);
		// The first pack makes the dialog displayable, so getGraphics below has font metrics to
		// use and the dialog has its natural height.
		this.pack();

		int minWidth = this.getGraphics().getFontMetrics().stringWidth(
			"00000000000000000000000000000000000000000000000000000000000000000000000000000000");
		// The packed height is kept so that only the width changes when the preferred size is set.
		int minHeight = (int)this.getSize().getHeight();

		this.setPreferredSize(new Dimension(minWidth, minHeight));
		// The dialog was packed before this line, so this second pack is what applies the new
		// preferred size.
		this.pack();

		Dimension frameSize = frame.getSize();
		Dimension dialogSize = this.getSize();
		// This centres the dialog over the frame. For example, with the frame at x=100 and 800
		// wide and the dialog 500 wide, x = 100 + (800 - 500) / 2 = 250.
		this.setLocation(frame.getX() + (frameSize.width - dialogSize.width) / 2,
						frame.getY() + (frameSize.height - dialogSize.height) / 2);
		// A dialog wider or taller than a frame near the top-left of the screen gets a negative
		// offset. For example, a frame at 0 that is 300 wide with a 500-wide dialog gives -100,
		// which is clamped to 0.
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
	 * Get the entered comment
	 * 
	 *	@return	Comment previously entered by user
	 ***************************************************************************/

	public final String getComment()
	{
		return commentField.getText();
	}
}
