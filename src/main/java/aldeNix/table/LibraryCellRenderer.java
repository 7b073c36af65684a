/*
 * Paints the cells of the library table: the text colour shows an entry's state, and a selected
 * row gets a filled highlight. getTableCellRendererComponent records the selection flag and sets
 * the colour, and paintComponent reads that flag when the cell is drawn. The two therefore share
 * the renderer's state for one cell at a time.
 */
package aldeNix.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class LibraryCellRenderer extends DefaultTableCellRenderer {
    
    private LibraryTable table;
    private boolean selected = false;
    /**
     * Selection fill: the selection background made half transparent in translucent mode,
     * otherwise set to yellow on the first render.
     */
    private Color highlight;

    public LibraryCellRenderer(LibraryTable table) {
        super();
        this.table = table;
        if (common.synth.Settings.translucentSelection) {
            Color c = table.getSelectionBackground();
            // Alpha 128 of 255 lets what lies underneath show through about half, and the label is
            // made non-opaque so this fill is what appears behind the text.
            highlight = new Color(c.getRed(), c.getGreen(), c.getBlue(), 128);
            setOpaque(false);
        } else {
            setOpaque(true);
        }
    }
    
    @Override
    public final Component getTableCellRendererComponent(JTable table, 
                                                         Object value,
                                                         boolean isSelected, 
                                                         boolean hasFocus, 
                                                         int row, 
                                                         int column) {
        selected = isSelected;
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        boolean referenced = false;
        // Only voice and author tables are checked for references, so rows of other tables are
        // never drawn blue.
        switch (((Fs1rLibraryTableModel) this.table.model).getTableType()) {
            case VOICE_TABLE :
                referenced = fs1r.FS1rLibrary.isReferenced(
                        this.table.library.getVoices().getVoiceEntry(
                                row));
                break;
            case AUTHOR_TABLE :
                referenced = fs1r.FS1rLibrary.isReferenced(
                        this.table.library.getAuthors().getEntry(
                                row));
                break;
            default :
                break;
        }
        // Blue for a referenced entry takes precedence over red; an unreferenced entry is red when
        // modified and black otherwise.
        if (referenced) {
            setForeground(Color.blue);
        } else {
            boolean modified = false;
            switch (((Fs1rLibraryTableModel) this.table.model).getTableType()) {
                case VOICE_TABLE :
                    modified = this.table.library.getVoices().getVoiceEntry(
                            row)
                            .isModified();
                    break;
                case PERFORMANCE_TABLE :
                    modified = this.table.library.getPerformances().getEntryAt(
                            row)
                            .isModified();
                    break;
                case FILE_TABLE :
                    modified = this.table.library.getFiles().getEntry(row)
                            .isModified();
                    break;
                case AUTHOR_TABLE :
                    modified = this.table.library.getAuthors().getEntry(row).isModified();
                    break;
                default :
                    // An unknown table type counts as modified and is drawn red.
                    modified = true;
                    break;
            }
            if (modified) {
                setForeground(Color.red);
            } else {
                setForeground(Color.black);
            }
        }
        if (highlight == null) {
            highlight = Color.yellow;
        }
        return this;
    }
    
    @Override
    public final void paintComponent(Graphics g) {
        // The fill is drawn before the label paints its text, so the text stays on top of the
        // highlight.
        if (selected) {
            g.setColor(highlight);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        super.paintComponent(g);
    }
    
}
