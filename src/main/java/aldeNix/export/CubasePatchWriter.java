package aldeNix.export;

import common.AppInfo;
import common.ErrorLog;
import common.PatchListSource;
import fs1r.performance.Performance;
import fs1r.preset.ParamFormatter;
import fs1r.preset.PresetTables;
import app.format.FS1RVoice;
import aldeNix.Fs1rSynth;
import aldeNix.table.PatchListFrame;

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
 * A non-editable listing of patch names in Cubase format.
 */
public class CubasePatchWriter {

   /**************************************************************************
    *
    *  Members
    *
    **************************************************************************/

   /**
    * The output path for the Cubase file.
    */
   private String outputPath = null;

   /**
    * The output stream for the Cubase file.
    */
   FileOutputStream stream = null;

   /**
    * The print stream for the Cubase file.
    */
   PrintStream printer = null;

   /**
    * Eleven bank labels; the preset writers index this array with their bank counter, so their
    * bank counts must not exceed its length.
    */
   private String[] bankNames =
      {
         "PA", "PB", "PC", "PD", "PE", "PF", "PG", "PH", "PI", "PJ", "PK"
      };

   /**************************************************************************
    *
    *  Methods
    *
    **************************************************************************/

   /**
    * Exports the synthesiser's patch names as a Cubase patch script.
    *
    * @param  parent      The parent frame.
    * @param  synth       The synthesiser to export.
    * @param  input_file  The file with the patches.
    * @param  last_dir    The last directory used by a FileChooser.
    */
   public final void export(JFrame parent, Fs1rSynth synth, File input_file, File last_dir) {

      assert parent != null;
      assert synth  != null;
      assert input_file  != null;
      assert last_dir != null;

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
      file_chooser.addChoosableFileFilter(new TextFileFilter());
      file_chooser.setDialogTitle("Select Output Cubase Patch Script File");

      if (starting_directory != null) {
         file_chooser.setCurrentDirectory(starting_directory);
      }

      int index = -1;

      // The suggested file name is the input name with its last extension swapped for .txt, e.g.
      // "bank.syx" becomes "bank.txt" and "bank" becomes "bank.txt".
      outputPath = input_file_source.getName();
      index  = outputPath.lastIndexOf('.');
      if (index != -1) {
         outputPath = outputPath.substring(0, index) + ".txt";
      } else {
         outputPath = outputPath + ".txt";
      }
      file_chooser.setSelectedFile(new File(outputPath));

      file_chosen = false;
      file_chooser_return_code =
         file_chooser.showSaveDialog(parent_window);

      if (file_chooser_return_code == JFileChooser.APPROVE_OPTION) {
         outputPath = file_chooser.getSelectedFile().getAbsolutePath();

         // A .txt suffix is appended unless the chosen path already ends with it exactly, so
         // "list.TXT" becomes "list.TXT.txt".
         if (!outputPath.endsWith(".txt")) {
            outputPath = outputPath + ".txt";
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

         // write the patch script
         writeHeader(input_file.getName());
         // User voices and performances are both written as group 1, while their patch lines use
         // bank 1 plus one.
         writeVoices(synth, 1);
         writePerformances(synth, 1);
         writeEnd();

         // write the cleanup ...

         printer.close();
      }
   }

   /**
    * Writes the end data for the Cubase patch script.
    */
   final void writeEnd() {

      printer.println();
      printer.println("[end]");
   }

   /**
    * Writes the header at the top of the cubase patch script.
    *
    * @param  filename  The original filename.
    */
   final void writeHeader(String filename) {

      printer.println("[cubase parse file]");
      printer.println("[parser version 0001]");
      printer.println();
      printer.println("[creators first name]Alex");
      printer.println("[creators last name]Morgan");
      printer.println("[device manufacturer]Yamaha");
      printer.println("[device name]FS1R - "+filename);
      printer.println("[script name]FS1R - "+filename);
      printer.println("[script version]version 1.00");
      printer.println();
      printer.println("[define patchnames]");
      printer.println("[mode] Yamaha FS1R Patches");
   }

   /**
    * Writes the master patch list with a progress dialog.
    *
    * @param  owner          The dialog's parent window.
    * @param  filename       The file name handed to the writer.
    * @param  selected_only  The flag handed to the writer.
    */
   public final void writeMasterList(PatchListFrame owner, String filename,
         boolean selected_only) {

      ProgressMonitor progress;

      // The whole patch list is fetched once; its size sets the progress range handed to the
      // writer.
      Vector patches = PatchListSource.getPatchList();

      progress = new ProgressMonitor(owner,
            "Writing Data to the FS1R Master Patch List. Please Wait ...", "", 0,
            patches.size());

      try {

         // show progress dialog ...
         progress.setProgress(0);
         progress.setMillisToDecideToPopup(0);
         progress.setMillisToPopup(0);

         final MasterListWriter writer = new MasterListWriter(
            this, owner, filename, selected_only, progress, patches, owner);
         writer.write();

      } catch (Exception error) {

         ErrorLog.log("Application Error", error);
         JOptionPane.showMessageDialog(owner, error.getMessage(),
               AppInfo.getAppName()+" Error", JOptionPane.ERROR_MESSAGE);

      }
   }

   /**
    * Writes a performance to the cubase patch script.
    *
    * @param  performance  The performance to write.
    * @param  bank         The bank to save the performance to.
    */
   private void writePerformance(Performance performance, int bank) {

      assert performance != null;

      // The patch line uses bank + 1, so the bank argument is zero-based here although the group
      // header uses it unchanged.
      String bank_string = Integer.toString(bank + 1);
      String program_string = null;
      int value = performance.getIndex();

      StringBuffer buffer = new StringBuffer(50);

      // Numbers are right-aligned to three characters: 5 becomes "  5", 42 becomes " 42", 120
      // stays "120".
      if (value < 10) {
         buffer.append(" ");
      }
      if (value < 100) {
         buffer.append(" ");
      }
      buffer.append(value);
      program_string = buffer.toString();

      // 8128 is the fixed value written into every user performance line; preset performance banks
      // count up from 8129.
      printer.println("[p" + bank_string + ", "+program_string+", 8128] "
            + performance.getName());
   }

   /**
    * Writes user performances to the Cubase patch script.
    *
    * @param  source  The source synthesiser.
    * @param  bank    The bank to write the voices to.
    */
   final void writePerformances(Fs1rSynth source, int bank) {

      // A file may hold no performances: then nothing is written.
      if (!source.hasPerformances()) {
         return;
      }

      String bank_string = Integer.toString(bank);

      printer.println();
      printer.println("[g"+bank_string+"] Performances");

      for (int n = 0; n < source.getPerformances().getCount(); n++) {
         writePerformance(source.getPerformances().getPerformance(n), bank);
      }
   }

   /**
    * Writes all preset performances to the Cubase patch script.
    */
   final void writePresetPerformances() {

      printer.println("[g"+1+"] Preset Performances");

      int category = 63;
      // Three preset performance banks of 128 entries each; the table lookup uses bank + 65 and
      // the line value uses bank + 8129.
      int hundreds = 3;
      int bank_number;

      int factor = 65;
      int offset = 8129;

      for (int bank = 0; bank < hundreds; bank++) {

         bank_number = bank;
         printer.println("[g"+2+"] Preset Performance Bank "+bankNames[bank]);

         for (int n = 0; n < 128; n++) {

            int index = n;
            StringBuffer buffer = new StringBuffer(50);

            if (index < 10) {
               buffer.append(" ");
            }
            if (index < 100) {
               buffer.append(" ");
            }
            buffer.append(index);

            printer.println("[p"+3+", "+buffer+", "
                  +(bank_number+offset)+"] "
                  +PresetTables.getCategory(category,
                        bank_number+factor, n)
                  +":"+
                  PresetTables.getName(category,
                        bank_number+factor, n));
         }
      }
   }

   /**
    * Writes preset voices to the Cubase patch script.
    */
   final void writePresetVoices() {

      printer.println("[g"+1+"] Preset Voices");

      int category = 63;
      // Eleven preset voice banks of 128 entries each, one per bankNames label; each line carries
      // 8065 plus the bank index.
      int hundreds = 11;
      int bank_number;

      int offset = 8065;

      for (int bank = 0; bank < hundreds; bank++) {

         bank_number = bank;
         printer.println("[g"+2+"] Preset Voice Bank "+bankNames[bank]);

         for (int n = 0; n < 128; n++) {

            int index = n;
            StringBuffer buffer = new StringBuffer(50);

            if (index < 10) {
               buffer.append(" ");
            }
            if (index < 100) {
               buffer.append(" ");
            }
            buffer.append(index);

            printer.println("[p"+3+", "+buffer+", "+
                  (bank_number+offset)+"] "
                  +ParamFormatter.getCategoryCode(category, 1+(bank+1),
                        n)
                  +":"+
                  ParamFormatter.getVoiceName(category, 1+(bank+1),
                        n));
         }
      }
   }

   /**
    * Writes a voice to the Cubase patch script.
    *
    * @param  voice       The voice to write.
    * @param  bank        The bank to save the voice to.
    */
   private void writeVoice(FS1RVoice voice, int bank) {

      assert voice != null;

      String bank_string = Integer.toString(bank + 1);
      String program_string = null;
      int value = voice.getIndex();

      StringBuffer buffer = new StringBuffer(50);

      if (value < 10) {
         buffer.append(" ");
      }
      if (value < 100) {
         buffer.append(" ");
      }
      buffer.append(value);
      program_string = buffer.toString();

      // 8064 is the fixed value written into every user voice line, one below the first preset
      // voice bank value.
      printer.println("[p" + bank_string + ", "+program_string+", 8064] "
            + voice.getName());
   }

   /**
    * Writes user voices to the Cubase patch script.
    *
    * @param  source  The source synthesiser.
    * @param  bank    The bank to write the voices to.
    */
   final void writeVoices(Fs1rSynth source, int bank) {

      // A file may hold no voices: then nothing is written.
      if (!source.hasVoices()) {
         return;
      }

      String bank_string = Integer.toString(bank);

      printer.println();
      printer.println("[g"+bank_string+"] Voices");

      // Exactly 128 entries are read, so the voice bank must hold at least 128 voices.
      for (int n = 0; n < 128; n++) {
         writeVoice(source.getVoices().getVoice(n), bank);
      }
   }
}
