/*
 * Shows a fixed-size dialog titled Find holding one labelled combo box of categories. The box is
 * preselected from the caller's index, and the dialog is centred over a given frame rectangle; the
 * caller reads the choice back through getSelectedIndex.
 */
package common;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;

final class FindCategoryDialog extends BaseDialog
{
    private JComboBox categoryBox;
    private LabelledPanel categoryPanel;
    
    public FindCategoryDialog(JFrame jFrame, Rectangle originFrame, int categoryIndex, Vector categoryData)
    {
        super(jFrame, "Find");
        
        categoryBox = new JComboBox(categoryData);
        // Throws IllegalArgumentException if categoryIndex is below -1 or not less than the number
        // of categories; -1 selects nothing.
        categoryBox.setSelectedIndex(categoryIndex);

        categoryPanel = new LabelledPanel();
        categoryPanel.setBorder(BorderFactory.createEtchedBorder());
        categoryPanel.addRow("Find Category", categoryBox);
        
        setContentPane(categoryPanel);
        setResizable(false);
        // pack must run before getSize below, because the centring uses the packed size; for
        // example origin x 100, width 800 and dialog width 200 give x = 100 + 400 - 100 = 400.
        pack();
        
        Dimension dialog = getSize();
        setLocation(
            (int)(originFrame.getX() + ((originFrame.width / 2) - (dialog.width / 2))), 
            (int)(originFrame.getY() + ((originFrame.height / 2) - (dialog.height / 2))));
        
        // A dialog wider than its origin frame can centre to a negative x; it is moved to 0 and
        // keeps its y.
        if (getX() < 0)
        {
            setLocation(0, getY());
        }

        AppInfo.setHelpId(getRootPane(), "FindCategory");
    }
    
    public final int getSelectedIndex()
    {
        // Returns -1 when nothing is selected.
        return categoryBox.getSelectedIndex();
    }
}
