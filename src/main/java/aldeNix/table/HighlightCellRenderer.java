package aldeNix.table;

import common.synth.Settings;
import common.synth.SynthTableType;

import app.format.FS1RVoice;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Table Cell Renderer
 *
 * This displays the contents of a row of the table in a more convenient form.
 *
 */

final class HighlightCellRenderer extends DefaultTableCellRenderer
  {
    /**
     * The selected flag holds the last row this renderer prepared, and paintComponent reads it.
     */
    private boolean selected = false;
    private Color highlight;
    private Fs1rSynthTable table;

    /** Construct a Highlight Cell Renderer
     * @param table Object Table
     */
    public HighlightCellRenderer(Fs1rSynthTable table)
      {
        /* Call Super Class */

        super();

        /* Take table reference */

        this.table = table;

        /* Translucent Selection? */

        if (Settings.translucentSelection)
          {
            /* Translucent Rendering */

            Color normal = table.getSelectionBackground();

    	    // The translucent highlight is the selection colour at alpha 128, about half opacity.
    	    this.highlight = new Color(normal.getRed(), normal.getGreen(),
                                       normal.getBlue(), 128);
    
            /* Not opaque */
    
            setOpaque(false);
          }
        else setOpaque(true);
      }

    /* Obtain the Table Cell Renderer component */

    @Override
    public final Component getTableCellRendererComponent
    (JTable table, Object value, boolean isSelected,
     boolean hasFocus, int row, int col)
      {
        /* Note if row selected */

        selected = isSelected; 

        /* Let the default renderer set up the label */

        super.getTableCellRendererComponent
          (table, value, isSelected, hasFocus, row, col);

        // Performance rows always use black, because in-use tracking exists only for voices.
        boolean inUse = false;

        if (((Fs1rSynthTableModel)this.table.model).getTableType() ==
            SynthTableType.VOICE_TABLE)
          {
            FS1RVoice voice =
              this.table.fs1r.getVoices().getVoice(row);
            inUse = this.table.fs1r.isVoiceUsed(voice);
          }

        /* Show voices which are in use in blue */

        if ( inUse ) this.setForeground(Color.blue);
        else this.setForeground(Color.black);
        // Without translucent selection the highlight is opaque yellow; the translucent colour
        // built in the constructor is kept.
        if (this.highlight == null)
            this.highlight = Color.yellow;

        /* Construct the Table Cell Component */

        return this;
     }

    /* This implements the paintComponent() method of the
       JLabel which displays the text. */

    @Override
    public final void paintComponent(Graphics g)
      {
        /* Is row selected? */

        if (selected)
          {
            /* Paint Highlight Rectangle */

            g.setColor(highlight);
            // The highlight is filled before the text is painted, so the text draws on top of it.
            g.fillRect(0, 0, getWidth(), getHeight());
          }

        /* Pass to Super-Class */

        super.paintComponent(g);
      }
  }
