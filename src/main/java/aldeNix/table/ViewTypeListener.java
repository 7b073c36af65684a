package aldeNix.table;

import common.synth.SynthTableType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Switches the table's view to the type stored on the menu item that was clicked.
 */
final class ViewTypeListener implements ActionListener
{
  private Fs1rSynthTable table;

  /** Constructs an Action Listener for this table */

  ViewTypeListener(Fs1rSynthTable table)
  {
    this.table = table;
  }

  /** Perform the View Selection ... */

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    /* Get View Type */

    JMenuItem item = (JMenuItem)e.getSource();
    // The menu item must carry a SynthTableType under "ViewNumber"; createPopupMenu sets this
    // property.
    SynthTableType tableType =
      (SynthTableType)item.getClientProperty("ViewNumber");

    /* Apply selection to current table */

    ((Fs1rSynthTableModel)table.model).setTableType(tableType);
  }
}
