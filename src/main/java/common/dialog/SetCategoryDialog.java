package common.dialog;

import common.AppInfo;
import common.BaseDialog;
import common.CategoryList;
import common.LabelledPanel;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;

/*******************************************************************************
 * General purpose dialog to select a category.
 *******************************************************************************/

public final class SetCategoryDialog extends BaseDialog
{
	private LabelledPanel panel = new LabelledPanel();
	private JComboBox categoryBox;


	/***************************************************************************
	 * Construct a category dialog
	 * 
	 *	@param	frame		Parent frame (UI)
	 *	@param	title		Title for this dialog
	 ***************************************************************************/
	private SetCategoryDialog(JFrame frame, String title)
	{
		super(frame, title);
		panel.setBorder(BorderFactory.createEtchedBorder());
	}


	/***************************************************************************
	 * Construct a new category dialog using what's currently in CategoryList
	 * 
	 *	@param	frame		Parent frame
	 ***************************************************************************/

	public SetCategoryDialog(AppInfo frame)
	{
		// Categories are read at construction, so categories added later do not appear until a new
		// dialog is built.
		this(frame, CategoryList.getNames());
	}


	/***************************************************************************
	 * Construct a new category dialog (create components)
	 * 
	 *	@param	frame		Parent frame
	 *	@param	list		Categories to use in the dialog box
	 ***************************************************************************/

	private SetCategoryDialog(JFrame frame, String[] list)
	{
		this(frame, "Set Category");
		
		JComboBox _jco = this.categoryBox = new JComboBox<String>(list);

		// The selection only takes effect if "--" is one of the names; otherwise the box keeps its
		// default selection.
		_jco.setSelectedItem("--");

		panel.addRow("Categories", _jco);

		this.setContentPane(panel);

		this.setResizable(false);
		this.pack();
		// The dialog is centred over the parent using the packed size, so pack must run first.
		Dimension frameSize = frame.getSize();
		Dimension dialogSize = this.getSize();
		this.setLocation(frame.getX() + (frameSize.width - dialogSize.width) / 2,
						frame.getY() + (frameSize.height - dialogSize.height) / 2);
		// A parent near the screen edge could push the dialog off-screen; it is clamped to zero on
		// each axis separately.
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
	 * Get the selected category index
	 * 
	 *	@return	Category index previously selected by user
	 ***************************************************************************/

	public final int getCategory()
	{
		// Returns a position in the names array, or -1 when nothing is selected.
		return categoryBox.getSelectedIndex();
	}
}
