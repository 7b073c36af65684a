/*
 * Shows one voice's name on the import task's message label and moves the bar to its index out of
 * the count; it runs on the event thread.
 */
package aldeNix.dataImport;

final class ProgressMessageUpdater
   implements Runnable
   {
   private String messageText;
   private int index;
   private int count;
   private Dx7ImportTask importTask;

   ProgressMessageUpdater(Dx7ImportTask importTask, String message, int index, int count)
      {
      this.importTask = importTask;
      this.messageText = message;
      this.index = index;
      this.count = count;
      }
   
   @Override
   public final void run()
      {
      importTask.messageLabel.setText(messageText == null ? " " : messageText);
      // Because this already runs on the event thread, updateProgress applies the bar update at
      // once.
      importTask.updateProgress(index, count);
      }            
   }
