package aldeNix.table;

import common.AppInfo;
import common.Clipboard;
import common.ComponentThread;
import common.synth.SynthTableType;

import fs1r.performance.Performance;
import app.format.FS1RVoice;
import aldeNix.edit.PerformancePaste;
import aldeNix.edit.VoiceEdits;

import java.awt.datatransfer.Transferable;

/** Table Paste Task
 *
 * This provides the ability to perform FS1R Paste actions in the background.
 *
 */

final class PasteTask extends ComponentThread
  {
    /**
     * The drop action (move or copy) is kept apart from the selected row, which is read when the
     * task runs.
     */
    private int dropAction;
    private Transferable transferable;
    private Fs1rSynthTable table;

    /** Constructs a PasteTask
     * @param t Fs1rSynthTable to work over
     * @param window Application Window
     * @param action Drop action (move or copy)
     * @param data Transferable object being dragged
     */
    PasteTask(Fs1rSynthTable t, AppInfo window,
              int action, Transferable data)
      {
	/* Call super class constructor */

	super(window);

	/* Copy table reference and destination index */

	table = t;
	// The action and data are captured now, because the task runs later on another thread.
	dropAction = action;
	transferable = data;
      }

    /** Task to be executed
     */
    @Override
    public final void run()
      {
	/* Prepare destination Voice or Performance */

	int selectedRow = table.getSelectedRow();
	// The selection is read when the task runs, not when the paste was requested. With no
	// selection, nothing is pasted and nothing is refreshed.
	if (((Fs1rSynthTableModel)table.model).getTableType() ==
	    SynthTableType.VOICE_TABLE)
	  {
	    /* Check for sensible selection */

	    if (selectedRow == -1) return;

	    /* Paste the Voice in the normal manner */

	    FS1RVoice target =
	      table.fs1r.getVoices().getVoice(selectedRow);
	    // The voice paste takes both the drop action and the selected voice, and records its edits
	    // on the table's undo support.
	    VoiceEdits.pasteVoice(table.owner, table.fs1r,
                            dropAction, transferable,
                            target, table.undoSupport);
	  }
	else
	  {
	    /* Check for sensible selection */

	    if (selectedRow == -1) return;

            /* Paste the Element(s) in the normal manner */

	    Performance target =
	      table.fs1r.getPerformances().getPerformance(selectedRow);
            // The performance paste goes through PerformancePaste with the same drop action,
            // selected target and undo support.
            PerformancePaste.pastePerformance(table.owner,
                                             table.fs1r,
                                             dropAction,
                                             transferable, target,
                                             table.undoSupport);
	  }

	/* Re-initialise parts to make sure they are up to date */

	table.fs1r.refreshParts(table.owner.getApplication());
	// Parts are refreshed before the application view, so the view shows the rebuilt parts.
	table.owner.getApplication().refresh();
      }

    /** Tidy up after paste operation
     */
    @Override
    public final void finish()
      {
	/* Set up ownership of clipboard */

	Clipboard.clear();
        // Ownership is released and then claimed again by the table, which renews the claim made
        // before the paste started.
        Clipboard.setOwner (table);
      }
  }
