/*
 * Writes an HTML page listing the names of a DxSynth's voices and performances. exportHtmlListing
 * first decides which sections to include, asking through ExportOptions only when more than one
 * section is enabled. It then asks for a target file, opens the stream into fields and writes, in
 * one pass, the header, an index, a voices table, a performances table and a footer, and then
 * closes the file. escapeHtml is applied to the source path and to every name, so markup
 * characters in them show as text. The include flags are fields set on each call, so an instance
 * runs one export at a time.
 */
package alveVio.export;

import common.AppInfo;

import common.synth.Item;
import alveVio.DxSynth;
import alveVio.table.ExportOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class HtmlListingWriter {

  // ************************************************************************
  // FIELDS

  // --------------------------------------------------------------------------------
  private String fileName = null;

  private FileOutputStream stream = null;
  private PrintStream printer = null;

  /**
   * Created fresh for each export from the synth. It shows the choice dialog and reports which
   * sections were ticked.
   */
  private ExportOptions exportOptions;

  /**
   * These flags decide which parts go into the listing. Every call sets them before the file
   * dialog, either from the user's choice or from the synth's enabled flags.
   */
  private boolean includeFirstBank = false;
  private boolean includeSecondBank = false;
  private boolean includePerformances = false;

  // ************************************************************************
  // METHODS

  public final void exportHtmlListing(javax.swing.JFrame frame, DxSynth origPatches, File origFilePath, File origSaveDirectory) {

    // preconditions
    assert frame != null;
    assert origPatches != null;
    assert origFilePath != null;
    assert origSaveDirectory != null;

    final alveVio.DxSynth patches = origPatches;
    final File filePath = origFilePath;
    final File saveDirectory = origSaveDirectory;
    final JFrame parent = frame;

    exportOptions = new ExportOptions(patches);
    int sectionCount = 0;
    if (patches.isBank1Enabled()) sectionCount++;
    if (patches.isBank2Enabled()) sectionCount++;
    if (patches.isPerformanceEnabled()) sectionCount++;
    // Example: with bank 1 and performances enabled, sectionCount is 2, so the user is asked. With
    // only bank 2 enabled the count is 1, and no dialog appears.
    if (sectionCount > 1) {
      exportOptions.showOptions(parent, "HTML");
      // Cancelling ends the export before any file dialog is shown.
      if (exportOptions.isCancelled()) return;
      includeFirstBank = exportOptions.isIncludeVoicesA();
      this.includeSecondBank = exportOptions.isIncludeVoicesB();
      this.includePerformances = exportOptions.isIncludePerformances();
    }
    else {
      // With one enabled section or none there is nothing to choose, so the flags copy the synth's
      // settings directly.
      this.includeFirstBank = patches.isBank1Enabled();
      this.includeSecondBank = patches.isBank2Enabled();
      this.includePerformances = patches.isPerformanceEnabled();
    }

    // preconditions
    assert parent != null;
    assert filePath != null;
    assert saveDirectory != null;

    boolean ok = false;

    final JFileChooser fc = new JFileChooser();
    fc.addChoosableFileFilter(new HtmlFileFilter());

    fc.setDialogTitle("Select Output HTML File");
    if (saveDirectory != null) fc.setCurrentDirectory(saveDirectory);

    fileName = filePath.getName();

    // Set the basic output file name.
    final int ext = fileName.lastIndexOf('.');
    // Example: "bank.syx" is suggested as "bank.html", and "bank" as "bank.html".
    if (ext != -1) {
      fileName = fileName.substring(0, ext) + ".html";
    }
    else {
      fileName = fileName + ".html";
    }
    fc.setSelectedFile(new File(fileName));

    // Get the output file name from the user.
    if (fc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {

      // Get the entered file name.
      fileName = fc.getSelectedFile().getAbsolutePath();

      // Add the extension if not entered
      if (!fileName.endsWith(".htm") && !fileName.endsWith(".html")) {
        // A typed name ending in ".htm" or ".html" is kept as it is. Any other name gets ".htm",
        // so "list" becomes "list.htm", even though the suggested name used ".html".
        fileName = fileName + ".htm";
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

      // -----------------
      // Write the header.

      assert filePath != null;

      // The heading shows the full path, not just the name. The path is escaped because it may
      // contain characters such as '&' or quotes.
      final String sysExFileName = filePath.getAbsolutePath();

      printer.println("<HTML>");
      printer.println("<HEAD>");
      printer.println("  <TITLE>DX File Listing</TITLE>");
      printer.println("</HEAD>");
      printer.println("<BODY>");
      printer.println("<H1>DX Synthesiser Listing of " + "\"" + escapeHtml(sysExFileName) + "\"</H1>");
      printer.println("<P><SMALL><I>HTML Listing created by <B>" + AppInfo.getAppName() + "</B>; the Java DX7/DX7II librarian brought to you by ");
      printer.println("<A HREF=\"http://www.patchsmith.example\"><B>Patchsmith</B></A></I></SMALL>");
      printer.println("<P><HR><P>");

      // -------------------
      // Write the HTML TOC.

      printer.println("<H2><B>Index</B></H2><P><P>");
      // Each index entry links to the VOICES or PERFORMANCES anchor written with the tables below.
      // An entry appears only if its section is written.
      if (includeFirstBank || includeSecondBank) {
        printer.println("<LI><A HREF=\"#VOICES\">Voices </A>");
      }
      if (includePerformances) {
        printer.println("<LI><A HREF=\"#PERFORMANCES\">Performances </A>");
      }
      printer.println("</UL><P><HR><P>");

      // ----------------
      // Write the voices.

      if (includeFirstBank || includeSecondBank) {

        // -----------------------------
        // Write the patch name listing.

        assert patches != null;

        final DxSynth finalPatches = patches;

        printer.println("<CAPTION ALIGN=LEFT><A NAME=\"VOICES\"><B>Voice Index/Overview</B></A></CAPTION><P>");
        printer.println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // Write the patch table headings.
        printer.print("<TR>");
        printer.print("<TD><B> Number </B></TD>");
        printer.print("<TD><B> Category </B></TD>");
        printer.print("<TD><B> Name </B></TD>");
        printer.println("</TR>");

        // Same range rule as in the other writers: indices 0..31 are bank 1 and 32..63 are bank 2.
        // Excluding bank 1 starts the loop at 32; excluding bank 2 stops it before 32.
        int bank1Start = 0;
        int bank2End = 64;
        if (includeFirstBank == false) {
          bank1Start = 32;
        }
        if (includeSecondBank == false) {
          bank2End = 32;
        }
        // Both flags false would give an empty range, but the enclosing check already skips the
        // table in that case.
        for (int i = bank1Start; i < bank2End; i++) {
          // Write the voice information to the file.
          final Item patch = finalPatches.getVoiceBank().getItem(i);
          printer.print("<TR>");
          // The Number column shows the voice's own index, not the loop counter. The Category
          // column is always a placeholder.
          printer.print("<TD>" + patch.getIndex() + "</TD>");
          printer.print("<TD> -- </TD>");
          printer.print("<TD>" + escapeHtml(patch.getName()) + "</TD>");
          printer.println("</TR>");
        }

        printer.println("</TABLE>");
        printer.println("<P><HR><P>");

      }

      // ------------------
      // Write performances

      if (includePerformances) {

        // -----------------------------
        // Write the patch name listing.

        assert patches != null;

        final DxSynth finalPatches = patches;

        printer.println("<CAPTION ALIGN=LEFT><A NAME=\"PERFORMANCES\"><B>Performance Index/Overview</B></A></CAPTION><P>");
        printer.println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        // Write the patch table headings.
        printer.print("<TR>");
        printer.print("<TD><B> Number </B></TD>");
        printer.print("<TD><B> Category </B></TD>");
        printer.print("<TD><B> Name </B></TD>");
        printer.println("</TR>");

        // Every item the bank counts through getCount() is listed, with no range trimming.
        for (int i = 0; i < patches.getPerformanceBank().getCount(); i++) {
          // Write the performance information to the file.
          Item perf = finalPatches.getPerformanceBank().getItem(i);
          printer.print("<TR>");
          printer.print("<TD>" + perf.getIndex() + "</TD>");
          printer.print("<TD> -- </TD>");
          printer.print("<TD>" + escapeHtml(perf.getName()) + "</TD>");
          printer.println("</TR>");
        }

        printer.println("</TABLE>");
        printer.println("<P><HR><P>");

      }

      // ----------------
      // Write the footer.

      printer.println("<SMALL><I>HTML Listing created by <B>" + AppInfo.getAppName() + "</B>; the Java DX7/DX7II librarian brought to you by ");
      printer.println("<A HREF=\"http://www.patchsmith.example\"><B>Patchsmith</B></A></I></SMALL>");
      printer.println("</BODY>");
      printer.println("</HTML>");

      // Closing the printer also closes the underlying file stream.
      printer.close();
    }
  }

  // ************************************************************************

  // PRIVATE METHODS

  // --------------------------------------------------------------------------------
  // Escapes the characters that have a special meaning in HTML text.
  private static String escapeHtml(String text) {
    // Null passes through as null; the callers' string concatenation would then print the text
    // "null".
    if (text == null) return null;
    // The capacity starts at the input length. Escapes make the result longer, and the buffer
    // grows as needed.
    final StringBuffer buffer = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      final char ch = text.charAt(i);
      // The checks are independent per character, so "&lt;" in a name is written as "&amp;lt;" and
      // shows literally.
      if (ch == '<') buffer.append("&lt;");
      else if (ch == '>') buffer.append("&gt;");
      else if (ch == '&') buffer.append("&amp;");
      else if (ch == '\"') buffer.append("&quot;");
      else buffer.append(ch);
    }
    return buffer.toString();
  }
}
