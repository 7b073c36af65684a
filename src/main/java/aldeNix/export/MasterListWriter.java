package aldeNix.export;

import common.ErrorLog;
import common.FileType;
import common.PatchListThread;
import aldeNix.Fs1rSynth;
import aldeNix.table.PatchListFrame;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.ProgressMonitor;

/**
 * Writes the FS1R master patch list on a thread of its own: one Cubase patch script holding the
 * preset voice and performance banks (unless only the listed files are wanted) and, for every
 * FS1R file of the patch list, a group named after the file with the names of its voices and
 * performances.
 */
final class MasterListWriter extends PatchListThread {

   /**
    * The Cubase writer whose stream and line writers are used.
    */
   private final CubasePatchWriter writer;

   /**
    * The patch list window; the files are read with it as their parent.
    */
   private final PatchListFrame frame;

   /**
    * True to write only the files of the patch list, without the preset banks.
    */
   private final boolean selectedOnly;

   MasterListWriter(CubasePatchWriter writer, PatchListFrame frame, String fileName,
         boolean selectedOnly, ProgressMonitor progress, Vector<String> patches, Component parent) {

      super("FS1R Master Patch List", fileName, "FS1R Master Patch List.txt", patches, progress, parent);
      this.writer = writer;
      this.frame = frame;
      this.selectedOnly = selectedOnly;
   }

   /**
    * Starts writing the master list in the background; the progress monitor is closed at the end.
    */
   final void write() {

      // start runs the thread, so write returns at once. The open, header, file and end steps then
      // run on that thread.
      start();
   }

   @Override
   protected PrintStream open(File output) throws IOException {

      // The stream and printer are kept on the writer because its line writers print through
      // writer.printer. open must therefore run before writeHeader, writeFile or writeEnd.
      writer.stream = new FileOutputStream(output);
      writer.printer = new PrintStream(writer.stream);
      return writer.printer;
   }

   /**
    * Writes the header and, unless only the listed files are wanted, the preset banks.
    */
   @Override
   protected void writeHeader(String name) {

      // The preset banks follow the header, before any file group, and are written only once for
      // the whole list.
      writer.writeHeader(name);

      if (!selectedOnly) {
         writer.printer.println();
         writer.writePresetVoices();
         writer.printer.println();
         writer.writePresetPerformances();
      }
   }

   @Override
   protected void writeFile(File file) {

      // Files that are not FS1R data, or cannot be read, are logged and left out.
      Fs1rSynth synth;
      try {
         // Any exception while detecting or loading is caught below and logged with its cause. One
         // unreadable file only drops its own group and does not end the list.
         FileType type = Fs1rSynth.detectFormat(file);
         if (type == FileType.EMPTY) {
            ErrorLog.log("Not an FS1R file: " + file.getPath());
            return;
         }
         synth = new Fs1rSynth(file, type);
         synth.loadFile(frame, true, false);
      } catch (Exception error) {
         ErrorLog.log("Application Error: " + file.getPath(), error);
         return;
      }

      // A file that loads but holds neither voices nor performances gets no group at all, not even
      // its name line.
      if (!synth.hasVoices() && !synth.hasPerformances()) {
         return;
      }

      // One group per file, "[g1] file name", with its voices under "[g2] Voices" and its
      // performances under "[g2] Performances", as the Cubase patch script export writes them.
      writer.printer.println();
      writer.printer.println("[g1] " + file.getName());
      // Level 2 puts the voices and performances under this file's [g1] line.
      writer.writeVoices(synth, 2);
      writer.writePerformances(synth, 2);
   }

   @Override
   protected void writeEnd() {

      writer.writeEnd();
   }
}
