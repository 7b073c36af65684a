package aldeNix.export;

import common.AppInfo;
import common.ErrorLog;
import common.FileType;
import aldeNix.Fs1rSynth;
import aldeNix.table.FactoryFileType;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Writes the FS1R master patch list on a thread of its own: one Cubase patch script holding the
 * preset voice and performance banks (unless only the listed files are wanted) and, for every
 * FS1R file of the patch list, a group named after the file with the names of its voices.
 * Progress is shown in the monitor, which also lets the user stop between files.
 */
final class MasterListWriter implements Runnable {

   /**
    * The Cubase writer whose stream and line writers are used.
    */
   private final CubasePatchWriter writer;

   /**
    * The patch list window; the files are read with it as their parent.
    */
   private final FactoryFileType frame;

   /**
    * The output path: the script file, or a directory to write it into.
    */
   private final String fileName;

   /**
    * True to write only the files of the patch list, without the preset banks.
    */
   private final boolean selectedOnly;

   private final ProgressMonitor progress;

   /**
    * The paths of the files in the patch list.
    */
   private final Vector patches;

   /**
    * The parent of the error message.
    */
   private final Component parent;

   MasterListWriter(CubasePatchWriter writer, FactoryFileType frame, String fileName,
         boolean selectedOnly, ProgressMonitor progress, Vector patches, Component parent) {

      this.writer = writer;
      this.frame = frame;
      this.fileName = fileName;
      this.selectedOnly = selectedOnly;
      this.progress = progress;
      this.patches = patches;
      this.parent = parent;
   }

   /**
    * Starts writing the master list in the background; the progress monitor is closed at the end.
    */
   final void write() {

      Thread thread = new Thread(this, "FS1R Master Patch List");
      thread.start();
   }

   @Override
   public void run() {

      try {
         writeList(outputFile());
      } catch (final Exception error) {
         ErrorLog.log("Application Error", error);
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               JOptionPane.showMessageDialog(parent, error.getMessage(),
                     AppInfo.getAppName()+" Error", JOptionPane.ERROR_MESSAGE);
            }
         });
      } finally {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               progress.close();
            }
         });
      }
   }

   /**
    * The output path names the script file, or a directory to write "FS1R Master Patch List.txt"
    * into.
    */
   private File outputFile() {

      File file = new File(fileName == null ? "" : fileName);
      if (file.isDirectory()) {
         file = new File(file, "FS1R Master Patch List.txt");
      }
      return file;
   }

   /**
    * Writes the script: header, preset banks, one group per FS1R file with its voices, end.
    *
    * @param  output  The script file.
    */
   private void writeList(File output) throws IOException {

      writer.stream = new FileOutputStream(output);
      writer.printer = new PrintStream(writer.stream);

      try {
         writer.writeHeader(output.getName());

         if (!selectedOnly) {
            writer.printer.println();
            writer.writePresetVoices();
            writer.printer.println();
            writer.writePresetPerformances();
         }

         for (int i = 0; i < patches.size(); i++) {

            if (progress.isCanceled()) {
               break;
            }

            Object entry = patches.get(i);
            final File file = (entry instanceof File) ? (File) entry : new File(String.valueOf(entry));
            final int step = i;
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  progress.setNote(file.getName());
                  progress.setProgress(step);
               }
            });

            // Files that are not FS1R data, or cannot be read, are logged and left out.
            Fs1rSynth synth;
            try {
               FileType type = Fs1rSynth.detectFormat(file);
               if (type == FileType.EMPTY) {
                  ErrorLog.log("Not an FS1R file: " + file.getPath());
                  continue;
               }
               synth = new Fs1rSynth(file, type);
               synth.loadFile(frame, true, false);
            } catch (Exception error) {
               ErrorLog.log("Application Error: " + file.getPath(), error);
               continue;
            }

            if (!synth.hasVoices()) {
               continue;
            }

            // One group per file, "[g1] file name", with its voices under "[g2] Voices".
            writer.printer.println();
            writer.printer.println("[g1] " + file.getName());
            writer.writeVoices(synth, 2);
         }

         writer.writeEnd();
      } finally {
         // Closing the PrintStream also closes the FileOutputStream under it.
         writer.printer.close();
      }
   }
}
