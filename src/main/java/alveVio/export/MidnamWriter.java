/*
 * Writes an XML MIDI name document that names a DxSynth's voices and performances on all 16 MIDI
 * channels. exportMidnam asks for a target file and opens stream and printer into fields. It then
 * writes a fixed device section and a channel name set, adds a Voices patch bank for the enabled
 * voice banks and a Performances patch bank if performances are enabled, and closes the output.
 * escapeXml makes each name fit inside a double-quoted XML attribute.
 */
package alveVio.export;

import common.AppInfo;

import common.synth.Item;
import alveVio.DxSynth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * The output stream and file name live in fields, so one instance runs one export at a time.
 */
public class MidnamWriter {

  // ************************************************************************
  // FIELDS

  // --------------------------------------------------------------------------------
  private String fileName = null;

  private FileOutputStream stream = null;
  private PrintStream printer = null;

  // ************************************************************************
  // METHODS

  // --------------------------------------------------------------------------------
  public final void exportMidnam(javax.swing.JFrame frame, DxSynth originalPatchBank, File origFilePath, File origSaveDirectory) {

    // preconditions
    assert frame != null;
    assert originalPatchBank != null;
    assert origFilePath != null;
    assert origSaveDirectory != null;

    final alveVio.DxSynth patches = originalPatchBank;
    final File filePath = origFilePath;
    final File saveDirectory = origSaveDirectory;
    final JFrame parent = frame;

    // preconditions
    assert parent != null;
    assert filePath != null;
    assert saveDirectory != null;

    boolean ok = false;

    final JFileChooser fc = new JFileChooser();
    fc.addChoosableFileFilter(new MidnamFileFilter());

    // Unlike the other writers, the file dialog here is shown without asking which sections to
    // include; the synth's enabled flags decide that later.
    fc.setDialogTitle("Select Output ProTools File");
    if (saveDirectory != null) fc.setCurrentDirectory(saveDirectory);

    fileName = filePath.getName();

    // Set the basic output file name.
    final int ext = fileName.lastIndexOf('.');
    // Example: "bank.syx" is suggested as "bank.midnam", and "bank" as "bank.midnam".
    if (ext != -1) {
      fileName = fileName.substring(0, ext) + ".midnam";
    }
    else {
      fileName = fileName + ".midnam";
    }
    fc.setSelectedFile(new File(fileName));

    // Get the output file name from the user.
    if (fc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {

      // Get the entered file name.
      fileName = fc.getSelectedFile().getAbsolutePath();

      // Add the extension if not entered
      if (!fileName.endsWith(".midnam")) {
        // The check is case-sensitive, so "names" becomes "names.midnam" and "names.MIDNAM" gets
        // the extension added a second time.
        fileName = fileName + ".midnam";
      }
      ok = true;
    }

    // Write the file contents.
    if (ok == true) {
      try {
        stream = new java.io.FileOutputStream(fileName);
        printer = new java.io.PrintStream(stream);
      }
      catch(IOException ioErr) {
        // If opening fails, the error is logged and nothing is written.
        common.ErrorLog.log("Application Error", ioErr);
        return;
      }


      // The XML declaration has to be the very first output of the file, so nothing may be printed
      // before this line.
      printer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      printer.println("<!DOCTYPE MIDINameDocument PUBLIC \"-//MIDI Manufacturers Association//DTD MIDINameDocument 0.7//EN\" \"http://www.sonosphere.com/dtds/MIDINameDocument.dtd\">");
      printer.println();
      printer.println("<MIDINameDocument>");
      printer.println("  <Author>" + AppInfo.getAppName() + "</Author>");
      printer.println("  <MasterDeviceNames>");
      printer.println("    <Manufacturer>Yamaha</Manufacturer>");
      printer.println("    <Model>DX7</Model>");
      // A single device mode assigns the one name set "Voices", defined below, to each of the 16
      // channels.
      printer.println("    <CustomDeviceMode Name=\"\">");
      printer.println("      <ChannelNameSetAssignments>");
      printer.println("        <ChannelNameSetAssign Channel=\"1\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"2\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"3\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"4\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"5\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"6\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"7\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"8\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"9\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"10\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"11\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"12\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"13\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"14\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"15\" NameSet=\"Voices\" />");
      printer.println("        <ChannelNameSetAssign Channel=\"16\" NameSet=\"Voices\" />");
      printer.println("      </ChannelNameSetAssignments>");
      printer.println("    </CustomDeviceMode>");
      // The name set opened here is closed only after both patch banks, so the banks are nested
      // inside it.
      printer.println("    <ChannelNameSet Name=\"Voices\">");
      printer.println("      <AvailableForChannels>");
      // All 16 channels are marked as available for this name set.
      printer.println("        <AvailableChannel Channel=\"1\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"2\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"3\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"4\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"5\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"6\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"7\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"8\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"9\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"10\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"11\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"12\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"13\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"14\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"15\" Available=\"true\" />");
      printer.println("        <AvailableChannel Channel=\"16\" Available=\"true\" />");
      printer.println("      </AvailableForChannels>");

      // ---------------------------
      // Write the patch name lists.

      if ((patches.isBank1Enabled() || patches.isBank2Enabled())) {

        // -----------------------------
        // Write the patch name listing.

        assert patches != null;

        final DxSynth finalPatches = patches;

        // Indices 0..31 are bank 1 and 32..63 are bank 2. With bank 1 off the loop runs 32..63;
        // with bank 2 off it runs 0..31.
        int bank1Start = 0;
        int bank2End = 64;
        if (patches.isBank1Enabled() == false) {
          bank1Start = 32;
        }
        if (patches.isBank2Enabled() == false) {
          bank2End = 32;
        }

        // The patch bank is written only when at least one voice bank is enabled, so the document
        // never holds an empty Voices bank.
        printer.println("      <PatchBank Name=\"Voices\" ROM=\"false\">");
        printer.println("        <PatchNameList>");

        for (int i = bank1Start; i < bank2End; i++) {
          // Write the voice information to the file.

          assert finalPatches != null;
          // For every combination of enabled banks the range stays inside 0..63, which this
          // assertion states per index.
          assert (i >= 0) && (i < 64);

          final Item patch = finalPatches.getVoiceBank().getItem(i);

          // Number takes the voice's own index, while ProgramChange takes the loop index. With
          // bank 1 disabled, the first ProgramChange written is 32.
          printer.println("          <Patch Number=\"" + patch.getIndex() + "\" Name=\"" + escapeXml(patch.getName()) + "\" ProgramChange=\"" + i + "\" />");
        }

        printer.println("        </PatchNameList>");
        printer.println("      </PatchBank>");

      }


      // ---------------------------
      // Write the performance name list.

      if (patches.isPerformanceEnabled()) {

        // -----------------------------
        // Write the patch name listing.

        assert patches != null;

        final DxSynth finalPatches = patches;

        // Performances form a second patch bank inside the same name set, after the voices.
        printer.println("      <PatchBank Name=\"Performances\" ROM=\"false\">");
        printer.println("        <PatchNameList>");

        // Walks exactly 32 performance slots, 0 to 31, whatever count the bank itself reports.
        for (int i = 0; i < 32; i++) {
          // Write the performance information to the file.

          assert finalPatches != null;
          assert (i >= 0) && (i < 32);

          final Item perf = finalPatches.getPerformanceBank().getItem(i);

          // ProgramChange runs from 0 to 31 here, counted separately from the voice bank's 0 to
          // 63.
          printer.println("          <Patch Number=\"" + perf.getIndex() + "\" Name=\"" + escapeXml(perf.getName()) + "\" ProgramChange=\"" + i + "\" />");
        }

        printer.println("        </PatchNameList>");
        printer.println("      </PatchBank>");

      }


      // The closing tags mirror the opening order: first the name set, then the device names, then
      // the document.
      printer.println("    </ChannelNameSet>");
      printer.println("  </MasterDeviceNames>");
      printer.println("</MIDINameDocument>");

      // Closing the printer flushes the text and also closes the underlying file stream.
      printer.close();
    }
  }

  // ************************************************************************

  // PRIVATE METHODS

  // --------------------------------------------------------------------------------
  private static String escapeXml(String origStringBuffer) {

    // preconditions
    assert origStringBuffer != null;

    // With assertions disabled, a null input reaches val.length() and throws NullPointerException.
    final String val = origStringBuffer;

    String returnVal = null;

    // The buffer starts at capacity 50 and grows as needed, so longer names are never cut short.
    java.lang.StringBuffer buffer = new java.lang.StringBuffer(50);
    for (int i = 0; i < val.length(); i++) {
      char ch = val.charAt(i);
      // All five XML special characters are replaced, quotes of both kinds included, so a name
      // stays valid inside the double-quoted Name attribute. Example: A&B's becomes
      // A&amp;B&apos;s.
      if (ch == '<') {
        buffer.append("&lt;");
      } else if (ch == '>') {
        buffer.append("&gt;");
      } else if (ch == '&') {
        buffer.append("&amp;");
      } else if (ch == '\'') {
        buffer.append("&apos;");
      } else if (ch == '\"') {
        buffer.append("&quot;");
      } else {
        buffer.append(ch);
      }
    }

    // Characters other than these five are copied unchanged, in their original order.
    returnVal = buffer.toString();

    return returnVal;
  }
}
