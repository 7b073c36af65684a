/*
 * Applies one progress update to the import task's bar; it runs on the event thread through
 * Dx7ImportTask.runOnEventThread.
 */
package aldeNix.dataImport;

import javax.swing.JProgressBar;

final class ProgressBarUpdater
   implements Runnable
   {
   private int maximum;
   private int value;
   private Dx7ImportTask importTask;

   ProgressBarUpdater(Dx7ImportTask importTask, int maximum, int value)
      {
      this.importTask = importTask;
      this.maximum = maximum;
      this.value = value;
      }
   
   @Override
   public final void run()
      {
      JProgressBar b = importTask.progressBar;
      
      // A maximum of -1 switches to an indeterminate bar. A value from 0 to maximum sets a
      // determinate bar, so 3 of 8 shows 3/8. Anything else, such as 9 of 8, throws
      // IllegalArgumentException, which reaches invokeAndWait and is logged by the caller.
      if (maximum == -1)
         {
         b.setIndeterminate(true);
         }
      else if (value <= maximum && value >= 0)
         {
         b.setIndeterminate(false);
         b.setMaximum(maximum);
         b.setValue(value);
         b.setStringPainted(true);
         }
      else if (value == -1 && maximum == -1)
         {
         /*
          * definite progress, but neither step nor status is available
          * -> UI may indicate that the computation is still busy
          */
         }
      else
         {
         throw new IllegalArgumentException("Bad step values: " + value + " out of " + maximum);
         }
      }
   }
