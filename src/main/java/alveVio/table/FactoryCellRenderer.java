package alveVio.table;

import common.synth.Settings;

import dx.library.DxLibrary;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer that colors cells blue when referenced, red when modified, otherwise black, and can
 * paint a translucent selection background.
 */
final class FactoryCellRenderer extends DefaultTableCellRenderer
{
    private boolean             selected = false;
    private Color               highlightColor;
    private FactoryTable    table;

    /**
     * Cell renderer constructor
     *
     * @param   table   Component being rendered
     */
    public FactoryCellRenderer (FactoryTable table)
    {
        this.table = table;
        if (Settings.translucentSelection)
        {
            final Color select = table.getSelectionBackground ();
            // Alpha 128 lets the cell's background show through about half of the selection color.
            highlightColor = new Color (select.getRed(), select.getGreen(),
                select.getBlue(), 128);
            setOpaque (false);
        }
        else
            setOpaque (true);
    }

    /**
     * Return the cell renderer component
     *
     * @param   table       Table being rendered
     * @param   value       Cell value
     * @param   selected    True if the cell is selected
     * @param   focused     True if the table has the focus
     * @param   rows        Row number
     * @param   column      Column number
     *
     * @return  Cell renderer component
     */
    @Override
	public final Component getTableCellRendererComponent (JTable table, Object value, boolean selected, boolean focused, int rows, int column)
    {
        // The selection state is kept so paintComponent knows whether to fill the highlight.
        this.selected = selected;
        super.getTableCellRendererComponent (table, value, selected, focused,
            rows, column);

        // See if the object is referenced
        boolean ref = false;

        // rows is a view row used directly as a library index; this only matches while the view is
        // unsorted and unfiltered.
        switch (((DxLibraryTableModel) this.table.model).getTableType())
        {
        case VOICE_TABLE:
            ref = DxLibrary.isReferenced(this.table.library.getVoices().getVoice(rows));
            break;
            
        case AUTHOR_TABLE:
            ref = DxLibrary.isReferenced(this.table.library.getAuthors().getItem(rows));
            break;
        }

        if (ref)
            setForeground (Color.blue);
        else
        {
            boolean    modified;

            switch (((DxLibraryTableModel) this.table.model).getTableType())
            {
            case VOICE_TABLE:
                modified = this.table.library.getVoices().getVoice(rows).isModified();
                break;

            case PERFORMANCE_TABLE:
                modified = this.table.library.getPerformances().getPerformance(rows).isModified();
                break;

            case FILE_TABLE:
                modified = this.table.library.getFiles().getEntry(rows).isModified();
                break;

            case AUTHOR_TABLE:
                modified = this.table.library.getAuthors().getItem(rows).isModified();
                break;

            // Views not listed count as modified and are drawn red.
            default:
                modified = true;
                break;
            }

            if (modified)
                setForeground (Color.red);
            else
                setForeground (Color.black);
        }

        // Without translucent selection the highlight is set to yellow; the translucent color
        // made in the constructor is kept.
        if (!Settings.translucentSelection)
            highlightColor = Color.yellow;
        return this;
    }

    /**
     * Draw the component with the translucent background if necessary
     *
     * @param g Graphic context in which to draw
     */
    @Override
	public final void paintComponent (Graphics g)
    {
        if (selected)
        {
            // Draw the translucent background
            g.setColor (highlightColor);
            g.fillRect (0, 0, getWidth(), getHeight());
        }

        // Draw the cell
        super.paintComponent (g);
    }
}
