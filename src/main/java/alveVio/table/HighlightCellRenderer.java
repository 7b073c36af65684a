/*
 * Renders the table's cells, colouring text blue in the voice view when the synth data contains
 * that row's voice and black otherwise, and painting its own selection fill. The selection flag
 * seen in getTableCellRendererComponent is kept in a field and read back by paintComponent, which
 * fills the cell before the label text is drawn. With translucent selection on, the fill is the
 * table's selection background at half alpha; otherwise it falls back to yellow.
 */
package alveVio.table;

import common.synth.Settings;
import common.synth.SynthTableType;
import app.synth.model.Voice;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class HighlightCellRenderer extends DefaultTableCellRenderer
{
  /**
   * Set on every render call and read by the next paint; one renderer instance serves many cells,
   * so it holds the state of the cell last prepared.
   */
  private boolean selected = false;
  private Color selectionColor;
  private VoiceTable table;

  public HighlightCellRenderer(VoiceTable argTable)
  {
    super();

    table = argTable;

    // translucent selection background, painted in paintComponent()
    if (Settings.translucentSelection)
    {
      Color background = argTable.getSelectionBackground();
      // Alpha 128 of 255 lets about half of the underlying content show through; the label is made
      // non-opaque so its own background painting does not cover this fill.
      selectionColor = new Color(background.getRed(), background.getGreen(), background.getBlue(), 128);
      setOpaque(false);
    }
    else
    {
      setOpaque(true);
    }
  }

  @Override
  public final Component getTableCellRendererComponent(JTable t,
                         Object obj,
                         boolean isSelected,
                         boolean hasFocus,
                         int row,
                         int column)
  {
    selected = isSelected; // indicate that yes, we're selected!
    super.getTableCellRendererComponent(t,
                                        obj,
                                        isSelected,
                                        hasFocus,
                                        row,
                                        column);

    Voice voice = null;

    boolean containsVoice;
    // Only the voice view looks up a voice; in the performance view the foreground stays black.
    if (((VoiceTableModel) table.tableModel).getTableType() == SynthTableType.VOICE_TABLE)
    {
      voice = table.synthData.getVoiceBank().getVoice(row);
      containsVoice = table.synthData.containsVoice(voice);
    }
    else
    {
      containsVoice = false;
    }
    if (containsVoice)
    {
      setForeground(Color.blue);
    }
    else
    {
      setForeground(Color.black);
    }

    // Without translucent selection the fill is solid yellow; the translucent colour from the
    // constructor is kept.
    if (selectionColor == null)
      selectionColor = Color.yellow;
    return this;
  }

  @Override
  public final void paintComponent(Graphics g)
  {
    // Filling before super.paintComponent keeps the text drawn on top of the selection colour.
    if (selected)
    {
      g.setColor(selectionColor);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    super.paintComponent(g);
  }
}
