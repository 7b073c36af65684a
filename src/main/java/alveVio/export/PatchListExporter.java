package alveVio.export;

import common.AppInfo;
import common.FileType;

import alveVio.DxSynth;
import alveVio.table.PatchListFrame;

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
 * Background thread writing the master patch list: one patch-name script holding, for every SYX
 * file of the patch list, a group named after the file with the names of its voices. Progress is
 * shown in the monitor, which also lets the user stop the export between files.
 */
final class PatchListExporter extends Thread {

  private final CubaseScriptWriter writer;
  private final PatchListFrame frame;
  private final String fileName;
  private final Vector patchList;
  private final ProgressMonitor progressMonitor;
  private final Component parent;

  // --------------------------------------------------------------------------------
  PatchListExporter(CubaseScriptWriter writer, PatchListFrame frame, String fileName, Vector patchList,
      ProgressMonitor progressMonitor, Component parent) {
    super("Patch List Export");
    this.writer = writer;
    this.frame = frame;
    this.fileName = fileName;
    this.patchList = patchList;
    this.progressMonitor = progressMonitor;
    this.parent = parent;
  }

  // --------------------------------------------------------------------------------
  @Override
  public void run() {
    try {
      writeList(outputFile());
    }
    catch (final Exception error) {
      common.ErrorLog.log("Application Error", error);
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          JOptionPane.showMessageDialog(parent, error.getMessage(), AppInfo.getAppName() + " Error",
              JOptionPane.ERROR_MESSAGE);
        }
      });
    }
    finally {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          progressMonitor.close();
        }
      });
    }
  }

  // --------------------------------------------------------------------------------
  /** The export path names the script file, or a directory to write "Master Patch List.txt" into. */
  private File outputFile() {
    File file = new File(fileName == null ? "" : fileName);
    if (file.isDirectory()) {
      file = new File(file, "Master Patch List.txt");
    }
    return file;
  }

  // --------------------------------------------------------------------------------
  private void writeList(File output) throws IOException {
    writer.stream = new FileOutputStream(output);
    writer.printer = new PrintStream(writer.stream);
    try {
      writer.writeHeader(output.getName());

      for (int i = 0; i < patchList.size(); i++) {
        if (progressMonitor.isCanceled()) {
          break;
        }

        Object entry = patchList.get(i);
        final File file = (entry instanceof File) ? (File) entry : new File(String.valueOf(entry));
        final int step = i;
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            progressMonitor.setNote(file.getName());
            progressMonitor.setProgress(step);
          }
        });

        // Every file of the list is read as a DX7 sysex file with both voice banks
        DxSynth synth = new DxSynth(file, FileType.SYX, true, true, true);
        try {
          synth.readFileInto(frame, true);
        }
        catch (Exception error) {
          common.ErrorLog.log("Application Error: " + file.getPath(), error);
          continue;
        }

        // One group per file: "[g1] file name", then its voices as "[p2, number,0] name"
        writer.printer.println();
        writer.printer.println("[g1] " + file.getName());
        for (int v = 0; v < synth.getVoiceBank().getCount(); v++) {
          writer.writePatchLine(synth.getVoiceBank().getVoice(v), 1);
        }
      }

      writer.writeFooter();
    }
    finally {
      // Closing the PrintStream also closes the FileOutputStream under it.
      writer.printer.close();
    }
  }
}
