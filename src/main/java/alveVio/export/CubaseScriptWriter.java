/*
 * Writes a plain-text patch-name script that lists the voice and performance names of a DxSynth.
 * exportPatchScript asks the user for a target file and opens stream and printer into the shared
 * fields. It then calls writeHeader, writeVoices (which calls writePatchLine once per voice),
 * writePerformances and writeFooter in that order, and closes the printer. Those helpers write
 * only to printer, so they must run after it is opened and before it is closed.
 * exportMotifMasterList is a separate path: it takes the shared patch list and hands it, with a
 * progress monitor, to a PatchListExporter.
 */
package alveVio.export;

import common.AppInfo;
import common.PatchListSource;

import alveVio.DxSynth;
import alveVio.table.PatchListFrame;

import app.synth.model.Voice;
import common.synth.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;

/**
 * Writes a Cubase patch-name script for the voice and performance banks of a DX synth. The output stream is held in
 * fields, so one instance must not run two exports at once.
 */
public class CubaseScriptWriter {

  // ************************************************************************
  // FIELDS

  // --------------------------------------------------------------------------------
  private String fileName = null;

  /**
   * Opened anew for each export. The printer wraps it, so closing the printer at the end of
   * exportPatchScript also closes this stream.
   */
  FileOutputStream stream = null;
  /**
   * Every write helper in this class prints here. It is null until exportPatchScript has opened
   * the output file.
   */
  PrintStream printer = null;

  // ************************************************************************
  // METHODS

  // --------------------------------------------------------------------------------
  public final void exportPatchScript(javax.swing.JFrame frame, alveVio.DxSynth origPatches, File origFilePath, File origSaveDirectory) {

    // preconditions
    assert frame != null;
    assert origPatches != null;
    assert origFilePath != null;
    assert origSaveDirectory != null;

    // If no bank and no performance section is enabled, the method returns without showing a
    // dialog or creating a file.
    if (origPatches.isBank1Enabled() || origPatches.isBank2Enabled() || origPatches.isPerformanceEnabled()) {

      final alveVio.DxSynth patches = origPatches;
      final File filePath = origFilePath;
      final File saveDirectory = origSaveDirectory;
      final JFrame parent = frame;

      // preconditions
      assert parent != null;
      assert filePath != null;
      assert saveDirectory != null;

      boolean ok = false;

      final JFileChooser fc = new JFileChooser();
      fc.addChoosableFileFilter(new TextFileFilter());

      fc.setDialogTitle("Select Output Cubase Patch Script File");
      if (saveDirectory != null) fc.setCurrentDirectory(saveDirectory);

      fileName = filePath.getName();

      // Set the basic output file name.
      final int ext = fileName.lastIndexOf('.');
      // The suggested name is the source file name with its last extension replaced: "bank.syx"
      // becomes "bank.txt" and "bank" becomes "bank.txt". Only getName() is used, so a dot in a
      // directory name is never cut.
      if (ext != -1) {
        fileName = fileName.substring(0, ext) + ".txt";
      }
      else {
        fileName = fileName + ".txt";
      }
      // Only the name is preset here; the folder comes from saveDirectory, set above.
      fc.setSelectedFile(new File(fileName));

      // Get the output file name from the user.
      if (fc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {

        // Get the entered file name.
        fileName = fc.getSelectedFile().getAbsolutePath();

        // Add the extension if not entered
        if (!fileName.endsWith(".txt")) {
          // The check is case-sensitive, so "out" becomes "out.txt" and "out.TXT" becomes
          // "out.TXT.txt".
          fileName = fileName + ".txt";
        }
        // ok stays false when the dialog is cancelled or closed, and then no file is created.
        ok = true;
      }

      // Write the file contents.
      if (ok == true) {
        try {
          // If opening fails, the error is logged and nothing is written.
          stream = new java.io.FileOutputStream(fileName);
          printer = new java.io.PrintStream(stream);
        }
        catch(IOException ioErr) {
          // FileOutputStream reports a path it cannot open with FileNotFoundException, a subclass
          // of IOException, which this catch handles.
          common.ErrorLog.log("Application Error", ioErr);
          return;
        }

        // The header gets only the source file's name, not its path, for the device and script
        // name lines.
        this.writeHeader(filePath.getName());

        // Voice indices 0 to 31 are bank 1 and 32 to 63 are bank 2. With bank 1 off the range
        // becomes 32..63; with bank 2 off it becomes 0..31.
        int bank1Start = 0;
        int bank2End = 64;
        if (patches.isBank1Enabled() == false) {
          bank1Start = 32;
        }
        if (patches.isBank2Enabled() == false) {
          bank2End = 32;
        }

        // Both banks off would give the empty range 32..32, but this guard skips the voice group
        // entirely in that case.
        if (patches.isBank1Enabled() || patches.isBank2Enabled()) {
          this.writeVoices(patches, bank1Start, bank2End, 1);
        }

        // The performances follow under group 2.
        if (patches.isPerformanceEnabled()) {
          this.writePerformances(patches, 2);
        }

        // The end marker has to follow every group section, so the footer is written last.
        this.writeFooter();

        printer.close();

      }

    }

  }

  // --------------------------------------------------------------------------------
  final void writeFooter() {
    // A blank line separates the last entry from the end marker that closes the script.
    printer.println();
    printer.println("[end]");
  }

  // --------------------------------------------------------------------------------
  final void writeHeader(String origSysExFileName) {

    // These lines, down to "[define patchnames]", must come before any group or patch line written
    // by writeVoices and writePerformances.
    this.printer.println("[cubase parse file]");
    this.printer.println("[parser version 0001]");
    this.printer.println();
    this.printer.println("[creators first name]Alex");
    this.printer.println("[creators last name]Doe");
    this.printer.println("[device manufacturer]Yamaha");
    // origSysExFileName is appended unchanged to the device name and the script name.
    this.printer.println("[device name]DX7 - " + origSysExFileName);
    this.printer.println("[script name]DX7 - " + origSysExFileName);
    this.printer.println("[script version]version 1.00");
    this.printer.println();
    this.printer.println("[define patchnames]");
    this.printer.println("[mode] Yamaha DX7 User Patches");

  }

  // --------------------------------------------------------------------------------
  public final void exportMotifMasterList(PatchListFrame frame, String origFileName) {

    final PatchListFrame parent = frame;
    final String filename = origFileName;
    // The list comes from PatchListSource rather than from a DxSynth; its size sets the maximum of
    // the progress monitor.
    final Vector patchBank = PatchListSource.getPatchList();
    final ProgressMonitor progressMonitor = new ProgressMonitor(parent,"Writing Data to the Motif Master Patch List. Please Wait ...", "", 0, patchBank.size());

    try {
      progressMonitor.setProgress(0);
      // With both delays set to zero, the monitor may pop up at once instead of waiting out its
      // default decision time.
      progressMonitor.setMillisToDecideToPopup(0);
      progressMonitor.setMillisToPopup(0);

      // The exporter receives this writer, the frame twice (as frame and as parent), the file
      // name, the list and the monitor; start() begins the export.
      final PatchListExporter plExporter = new PatchListExporter(this, frame, filename, patchBank, progressMonitor, parent);
      plExporter.start();
    }
    catch(Exception exp) {
      // Any exception from building or starting the exporter is logged and also shown to the user
      // in an error dialog titled with the application name.
      common.ErrorLog.log("Application Error", exp);
      JOptionPane.showMessageDialog(parent, exp.getMessage(), AppInfo.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  // --------------------------------------------------------------------------------
  private void writePerformances(DxSynth patches, int group) {
    String groupNo = Integer.toString(2);

    this.printer.println();
    this.printer.println("[g" + groupNo + "] Performances");
    // Writes one line per performance, in bank order from 0 up to getCount() - 1.
    for (int i = 0; i < patches.getPerformanceBank().getCount(); i++) {
      Item perf = patches.getPerformanceBank().getItem(i);
      int index = 2;

      // preconditions
      assert perf != null;

      final int voiceNo = perf.getIndex();
      StringBuffer voiceNoStr = new StringBuffer(50);
      index++;
      final String p = Integer.toString(index);
      // Numbers below 10 get one leading space, so single-digit and two-digit numbers line up.
      if (voiceNo < 10) voiceNoStr.append(" ");
      voiceNoStr.append(voiceNo);

      this.printer.println("[p" + p + ", " + voiceNoStr + ",0] " + perf.getName());
    }
  }

  // --------------------------------------------------------------------------------
  void writePatchLine(Voice patch, int group) {
    // preconditions
    assert patch != null;
    // The p field is one above the given group. writeVoices passes group 1, so voice lines are
    // written as p2.
    final String p = Integer.toString(group + 1);
    final int voiceNo = patch.getIndex();
    StringBuffer voiceNoStr = new StringBuffer(50);
    // Example: voice 7 named "Brass" gives "[p2,  7,0] Brass", and voice 12 gives "[p2, 12,0] "
    // followed by its name.
    if (voiceNo < 10) voiceNoStr.append(" ");
    voiceNoStr.append(voiceNo);
    this.printer.println("[p" + p + ", " + voiceNoStr + ",0] " + patch.getName());
  }

  // --------------------------------------------------------------------------------
  private void writeVoices(DxSynth patches, int firstIndex, int maxIndex, int group) {

    // Writes a "[gN] Voices" heading, then one line per voice index from firstIndex inclusive to
    // maxIndex exclusive.
    String groupNo = Integer.toString(group);

    this.printer.println();
    this.printer.println("[g" + groupNo + "] Voices");

    for (int i = firstIndex; i < maxIndex; i++) {
      // Each voice prints its own getIndex() as its number; the loop index only selects which
      // voice to fetch.
      this.writePatchLine(patches.getVoiceBank().getVoice(i), group);
    }
  }
}
