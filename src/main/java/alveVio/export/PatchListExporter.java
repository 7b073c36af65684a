package alveVio.export;

import common.FileType;
import common.PatchListThread;

import alveVio.DxSynth;
import alveVio.table.PatchListFrame;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.ProgressMonitor;

/**
 * Background thread writing the master patch list: one patch-name script holding, for every SYX
 * file of the patch list, a group named after the file with the names of its voices.
 */
final class PatchListExporter extends PatchListThread {

  private final CubaseScriptWriter writer;
  private final PatchListFrame frame;

  // --------------------------------------------------------------------------------
  PatchListExporter(CubaseScriptWriter writer, PatchListFrame frame, String fileName, Vector<String> patchList,
      ProgressMonitor progressMonitor, Component parent) {
    super("Patch List Export", fileName, "Master Patch List.txt", patchList, progressMonitor, parent);
    this.writer = writer;
    this.frame = frame;
  }

  // --------------------------------------------------------------------------------
  @Override
  protected PrintStream open(File output) throws IOException {
    // The stream and printer are kept on the writer, so its header, patch and footer writes all go
    // to this file.
    writer.stream = new FileOutputStream(output);
    writer.printer = new PrintStream(writer.stream);
    return writer.printer;
  }

  // --------------------------------------------------------------------------------
  @Override
  protected void writeHeader(String name) {
    // The header goes through the writer with the name given by the export.
    writer.writeHeader(name);
  }

  // --------------------------------------------------------------------------------
  @Override
  protected void writeFile(File file) {
    // Every file of the list is read as a DX7 sysex file with both voice banks
    DxSynth synth = new DxSynth(file, FileType.SYX, true, true, true);
    // A file that can't be read is logged and left out; the export goes on with the next file and
    // writes no group for this one.
    try {
      synth.readFileInto(frame, true);
    }
    catch (Exception error) {
      common.ErrorLog.log("Application Error: " + file.getPath(), error);
      return;
    }

    // One group per file: "[g1] file name", then its voices as "[p2, number,0] name"
    writer.printer.println();
    writer.printer.println("[g1] " + file.getName());
    // Every voice of the bank is written, in bank order, under the file's group.
    for (int v = 0; v < synth.getVoiceBank().getCount(); v++) {
      writer.writePatchLine(synth.getVoiceBank().getVoice(v), 1);
    }
  }

  // --------------------------------------------------------------------------------
  @Override
  protected void writeEnd() {
    writer.writeFooter();
  }
}
