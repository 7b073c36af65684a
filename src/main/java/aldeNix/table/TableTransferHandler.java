package aldeNix.table;

import common.DocumentView;
import common.synth.Item;
import common.synth.SynthTableType;
import common.synth.SynthTransferHandler;

import fs1r.performance.Performance;
import app.format.FS1RVoice;
import fs1r.PerformanceEntry;
import fs1r.VoiceEntry;
import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.PerformanceSelection;
import aldeNix.transfer.VoiceNodeSelection;
import aldeNix.transfer.VoiceSelection;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/** Synth Table Transfer Handler
 *
 * This provides an implementation of the table class specific functionality of
 * Transferable Cut/Copy/Paste actions, and Drag And Drop.
 *
 * This supports both the Voice and Performance tables.
 *
 */

public final class TableTransferHandler extends SynthTransferHandler
{
  /** Drag Start Point */
  private Point dragStartPoint = null;

  /** Row selected at Drag Start */
  private int dragStartRow = 0;

  /** Synth Table */
  private Fs1rSynthTable table;

  /** Construct a Synth Table Transfer Handler
   * @param table Synth Table
   * @param owner Document Window ...
   * @param table2 Synth Table passed to the super class
   */
  public TableTransferHandler(Fs1rSynthTable table, DocumentView owner,
                              Fs1rSynthTable table2)
  {
    // The table given to the super class and the table kept here are separate arguments, and
    // Fs1rSynthTable passes the same table for both.
    super(owner, table2);
    this.table = table;
  }

  /** Is the DataFlavor supported (and valid) for this Synth Table
   * @param df The DataFlavor of this data object
   * @return true if supported
   * @return false otherwise
   */
  @Override
  protected final boolean isSupportedFlavor(DataFlavor df)
  {
    // Every accepted flavor is listed here, covering both voices and performances. Whether a drop
    // is allowed at a given row is decided by Fs1rSynthTable.canImport.
    if (df.equals(FS1RVoice.flavor))          return true;
    if (df.equals(VoiceNodeSelection.voiceFlavor))  return true;
    if (df.equals(Performance.flavor))    return true;
    if (df.equals(PerformancePathSelection.performanceFlavor))
      return true;
    if (df.equals (VoiceEntry.flavor))        return true;
    if (df.equals(VoiceSelection.voiceFlavor))            return true;
    if (df.equals(PerformanceEntry.flavor)) return true;
    if (df.equals(PerformanceSelection.performanceFlavor))
      return true;
    return false;
  }

  /** Create the Transferable object
   */
  @Override
  protected final Transferable createTransferable()
  {
    /* Returns either single or multiple ... */

    Transferable data;
    // One selected row transfers the object itself. Several rows transfer a selection object built
    // from the row indices.
    if (((Fs1rSynthTableModel)table.model).getTableType() ==
        SynthTableType.VOICE_TABLE)
      {
        if (table.getSelectedRowCount() == 1)
          {
            /* Select necessary Voice */

            data =
              table.fs1r.getVoices().getVoice(table.getSelectedRow());
          }
        else
          /* Select Voice Node(s) */
          data = new VoiceNodeSelection(table.fs1r, table.getSelectedRows());
      }
    else
      {
        if (table.getSelectedRowCount() == 1)
          {
            /* Select necessary Performance */

            data = table.fs1r.getPerformances().
              getPerformance(table.getSelectedRow());
          }
        else
        /* Select Performance Node(s) */
        data = new PerformancePathSelection
          (table.fs1r, table.getSelectedRows());
      }
    // This is never null, because both table types produce an object.
    return data;
  }

  /** Invoked after data has been exported; remove items that have been moved
   * @param text The action name
   */
  @Override
  protected final void performAction(String text)
  {
    /* Perform Delete Action */

    new DeleteAction(table, text).actionPerformed(null);
  }
}
