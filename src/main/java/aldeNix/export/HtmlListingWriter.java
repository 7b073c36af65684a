package aldeNix.export;

import common.AppInfo;
import common.ErrorLog;
import fs1r.performance.Performance;
import app.format.FS1RVoice;
import aldeNix.Fs1rSynth;
import aldeNix.table.ExportOptionsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * A non-editable listing in HTML.
 */
public class HtmlListingWriter {

   /**************************************************************************
    *
    *  Members
    *
    **************************************************************************/

   /**
    * The output path for the HTML file.
    */
   private String outputPath = null;

   /**
    * The output stream for the HTML file.
    */
   private FileOutputStream stream = null;

   /**
    * The print stream for the HTML file.
    */
   private PrintStream printer = null;

   /**
    * The export options.
    */
   private ExportOptionsDialog listingOptions;

   private boolean includeVoices = false;
   private boolean includePerformances = false;

   /**************************************************************************
    *
    *  Methods
    *
    **************************************************************************/

   /**
    * Exports a HTML file from the FS1R synthesiser data.
    *
    * @param  parent      The parent frame.
    * @param  synth       The synthesiser to export.
    * @param  input_file  The file to export.
    * @param  last_dir    The last directory used by a FileChooser.
    */
   public final void exportHtml(JFrame parent, Fs1rSynth synth,
            File input_file, File last_dir) {

      assert parent != null;
      assert synth  != null;
      assert input_file  != null;
      assert last_dir != null;

      // The options dialog comes first; cancelling it returns before any file chooser appears.
      listingOptions = new ExportOptionsDialog(synth);
      listingOptions.showOptions(parent, "HTML");

      if (listingOptions.isCancelled()) {
         return;
      }

      // A bank the file does not hold is neither listed nor indexed.
      includeVoices = listingOptions.isExportVoices() && synth.hasVoices();
      includePerformances = listingOptions.isExportPerformances() && synth.hasPerformances();

      final JFrame parent_window = parent;
      final File input_file_source = input_file;
      final File starting_directory  = last_dir;

      assert parent_window != null;
      assert input_file_source != null;
      assert starting_directory  != null;

      JFileChooser file_chooser;
      boolean file_chosen;
      int file_chooser_return_code;

      file_chooser = new JFileChooser();
      file_chooser.addChoosableFileFilter(new HtmlFileFilter());
      file_chooser.setDialogTitle("Select Output HTML File");

      if (starting_directory != null) {
         file_chooser.setCurrentDirectory(starting_directory);
      }

      int index = -1;

      // The suggested name swaps the last extension for .html, e.g. "bank.syx" becomes
      // "bank.html".
      outputPath = input_file_source.getName();
      index  = outputPath.lastIndexOf('.');
      if (index != -1) {
         outputPath = outputPath.substring(0, index) + ".html";
      } else {
         outputPath = outputPath + ".html";
      }
      file_chooser.setSelectedFile(new File(outputPath));

      file_chosen = false;
      file_chooser_return_code =
         file_chooser.showSaveDialog(parent_window);

      if (file_chooser_return_code == JFileChooser.APPROVE_OPTION) {
         outputPath = file_chooser.getSelectedFile().getAbsolutePath();

         // Names ending in .htm or .html are kept; any other name gets .htm appended, not the
         // .html used for the suggestion.
         if (    !outputPath.endsWith(".htm")
               && !outputPath.endsWith(".html")) {
            outputPath = outputPath + ".htm";
         }
         file_chosen = true;
      }

      if (file_chosen == true) {

         // open the output file
         try {
            // If opening fails the error is logged and nothing is written.
            stream = new FileOutputStream(outputPath);
            printer = new PrintStream(stream);
         } catch (IOException error) {
            ErrorLog.log("Application Error", error);
            return;
         }

         // write the html file
         writeInfo(synth, input_file.getAbsolutePath());

         // write the cleanup ...

         printer.close();
      }
   }

    /**
     * Writes information about the current settings to the file.
     *
     * @param  synth      The synthesizer with the settings to write.
     * @param  file_path     The path to the synthesizer settings file.
     */
    private void writeInfo(Fs1rSynth synth, String file_path) {

        // The path and every name below are written into the HTML as they are, without escaping.
        assert file_path != null;

        // write general file information
        this.printer.println("<HTML>");
        this.printer.println("<HEAD>");
        this.printer.println("  <TITLE>FS1R File Listing</TITLE>");
        this.printer.println("</HEAD>");
        this.printer.println("<BODY>");
        this.printer.println("<H1>FS1R Synthesiser Listing of \""+file_path+"\"</H1>");
        this.printer.println("<P><SMALL><I>HTML Listing created by <B>"+
              AppInfo.getAppName()+"</B>; the Java FS1R librarian brought to you by ");
        this.printer.println("<A HREF=\"http://www.synthwright.example\"><B>Synthwright</B></A></I></SMALL>");
        this.printer.println("<P><HR><P>");
        this.printer.println("<H2><B>Index</B></H2><P><P>");

        // Index entries appear only for the parts chosen in the options dialog, so every link
        // points at a section that is actually written.
        if (this.includeVoices) {
           this.printer.println("<LI><A HREF=\"#VOICES\">Voices </A>");
        }
        if (this.includePerformances) {
           this.printer.println("<LI><A HREF=\"#PERFORMANCES\">Performances </A>");
        }
        // Only a closing list tag is written here; no matching opening tag comes before the index
        // entries.
        this.printer.println("</UL><P><HR><P>");
        if (includeVoices) {
            writeVoices(synth);
        }
        if (includePerformances) {
            writePerformances(synth);
        }
        writeFooter();
    }

    /**
     * Writes information about the voices to the file.
     *
     * @param  synth      The synthesizer with the settings to write.
     */
    private void writeVoices(Fs1rSynth synth) {

        assert synth != null;

        FS1RVoice voice;

        // The anchor names VOICES and PERFORMANCES must match the index links written by
        // writeInfo.
        this.printer.println("<CAPTION ALIGN=LEFT><A NAME=\"VOICES\"><B>Voice Index/Overview</B></A></CAPTION><P>");

        this.printer.println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        this.printer.print("<TR>");
        this.printer.print("<TD><B> Number </B></TD>");
        this.printer.print("<TD><B> Category </B></TD>");
        this.printer.print("<TD><B> Name </B></TD>");
        this.printer.println("</TR>");

        // A fixed 128 voices are listed, while performances follow the bank size.
        for (int n = 0; n < 128; n++) {

            voice = synth.getVoices().getVoice(n);

            this.printer.print("<TR>");
            this.printer.print("<TD>"+voice.getNumberLabel()+"</TD>");
            this.printer.print("<TD> "+voice.getCategoryName()+" </TD>");
            this.printer.print("<TD>"+voice.getName()+"</TD>");
            this.printer.println("</TR>");
        }

        this.printer.println("</TABLE>");
        this.printer.println("<P><HR><P>");
    }

    /**
     * Writes Index/Overview information about the Performances to the file.
     *
     * @param  synth      The synthesizer with the settings to write.
     */
    private void writePerformances(Fs1rSynth synth) {

        assert synth != null;

        Performance performance;

        this.printer.println("<CAPTION ALIGN=LEFT><A NAME=\"PERFORMANCES\"><B>Performance Index/Overview</B></A></CAPTION><P>");

        this.printer.println("<TABLE BORDER=1 BGCOLOR=#E0E0E0 BORDERCOLORLIGHT=black BORDERCOLORDARK=white CELLSPACING=3 CELLPADDING=6>");

        this.printer.print("<TR>");
        this.printer.print("<TD><B> Number </B></TD>");
        this.printer.print("<TD><B> Category </B></TD>");
        this.printer.print("<TD><B> Name </B></TD>");
        this.printer.println("</TR>");

        for (int n = 0; n < synth.getPerformances().getCount(); n++) {

            performance = synth.getPerformances().getPerformance(n);

            this.printer.print("<TR>");
            this.printer.print("<TD>"+performance.getNumberLabel()+"</TD>");
            // The Category column holds the performance title, since performances are listed by
            // getTitle rather than a category.
            this.printer.print("<TD> "+performance.getCategoryName()+" </TD>");
            this.printer.print("<TD>"+performance.getName()+"</TD>");
            this.printer.println("</TR>");
        }

        this.printer.println("</TABLE>");
        this.printer.println("<P><HR><P>");
    }

    /**
     * Writes the end of the information to the file.
     */
    private void writeFooter() {

        this.printer.println("<SMALL><I>HTML Listing created by <B>"+
              AppInfo.getAppName()+"</B>; the Java FS1R librarian brought to you by ");
        this.printer.println("<A HREF=\"http://www.synthwright.example\"><B>Synthwright</B></A></I></SMALL>");
        this.printer.println("</BODY>");
        this.printer.println("</HTML>");
    }
}
