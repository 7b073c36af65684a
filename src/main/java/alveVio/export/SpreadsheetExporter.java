/*
 * Builds a spreadsheet workbook from a synth's voice and performance banks and saves it under an
 * XML file name the user picks. exportSpreadsheet first settles which parts to include: when more
 * than one part is enabled it asks through an ExportOptions dialog, otherwise it copies the
 * synth's enable flags. It then shows a save dialog and, per included voice bank, calls
 * addVoiceSheet then addAltVoiceSheet; performance sheets are built inline. The include flags are
 * fields overwritten on each export, so the helpers and the main method share them for one call.
 */
package alveVio.export;

import common.ErrorLog;
import common.XmlRow;
import common.XmlSheet;
import common.XmlWorkbook;

import app.performance.Performance;
import app.synth.model.Voice;

import alveVio.DxSynth;
import alveVio.table.ExportOptions;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/** Export the dx synth to a spread sheet
 */

public final class SpreadsheetExporter
{
 //------------------------------------------------------------------------------------------------

 /**	Name of the file export */
 private String fileName = null;


 /**	Names of the banks */
 private String[] bankNames    = { "Bank A", "Bank B", "Bank C", "Bank D", "Bank E", "Bank F", "Bank G", "Bank H" };

 /**	Suffixes of the voice banks */
 private String[] voiceSuffixes = { " A", " B" };

 /**
  * Created afresh for each export; its choices are read only when the options dialog was shown.
  */
 private ExportOptions options;

 /**	Include voices bank 1 */
 private boolean includeVoicesA = false;

 /**	Include voices bank 2 */
 private boolean includeVoicesB = false;

 /**	Include performances */
 private boolean includePerformances = false;

 private DxSynth synth;


 //-----------------------------------------------------------------------------------------

 public SpreadsheetExporter()
 {

 }

 /**
  * Returns without writing anything if the options dialog or the save dialog is cancelled.
  */
 public final void exportSpreadsheet(JFrame parent, DxSynth dxSynth, File selectedFile, File currentDirectory)
 {

  this.synth   = dxSynth;
  this.options = new ExportOptions(dxSynth);

  // If more tha one part is enabled ...
  int part = 0;
  // Counts enabled parts; for example, bank 1 plus performances gives 2, so the dialog is shown,
  // while bank 2 alone gives 1 and its flags are copied directly.
  if (dxSynth.isBank1Enabled() == true) part++;
  if (dxSynth.isBank2Enabled() == true) part++;
  if (dxSynth.isPerformanceEnabled() == true) part++;

  if (part > 1)
  {
   this.options.showOptions(parent, "SpreadSheetMl");
   if (this.options.isCancelled() == true)
   {
    return;
   }

   this.includeVoicesA      = this.options.isIncludeVoicesA();
   this.includeVoicesB      = this.options.isIncludeVoicesB();
   this.includePerformances = this.options.isIncludePerformances();
  }
  else
  {
   this.includeVoicesA = dxSynth.isBank1Enabled();
   this.includeVoicesB = dxSynth.isBank2Enabled();
   this.includePerformances = dxSynth.isPerformanceEnabled();
  }


  // Create and show file selection dialog
  JFileChooser chooser = new JFileChooser();
  chooser.addChoosableFileFilter(new XmlFileFilter());
  chooser.setDialogTitle("Select Output XML File");
  if (currentDirectory != null)
  {
   chooser.setCurrentDirectory(currentDirectory);
  }
  int returnVal;

  // Determine name of initially selected file
  fileName = selectedFile.getName();
  int pos;
  // Only the last extension is replaced, so "song.v1.syx" proposes "song.v1.xml"; a name without a
  // dot gets ".xml" appended.
  if ((pos = fileName.lastIndexOf('.')) != -1)
  {
   fileName = fileName.substring(0, pos) + ".xml";
  }
  else
  {
   fileName = fileName + ".xml";
  }
  chooser.setSelectedFile(new File(fileName));


  // Show file selection dialog
  boolean isOk = false;
  returnVal = chooser.showSaveDialog(parent);
  if (returnVal == JFileChooser.APPROVE_OPTION)
  {
   // Get file name
   fileName = chooser.getSelectedFile().getAbsolutePath();
   // The check is case-sensitive, so "out.XML" is saved as "out.XML.xml".
   if (!fileName.endsWith(".xml"))
   {
    fileName = fileName + ".xml";
   }

   isOk = true;
  }

  if (isOk == true)
  {
   try
   {
    String parNameFile = this.fileName;


    // Create workbook
    XmlWorkbook workbook = new XmlWorkbook();

    // Export each part
    if (this.includeVoicesA == true)
    {
     // Each voice bank yields two sheets, a numbered list and a two-column grid, added in that
     // call order.
     addVoiceSheet(workbook, dxSynth, 0);
     addAltVoiceSheet(workbook, dxSynth, 0);
    }

    if (this.includeVoicesB == true)
    {
     addVoiceSheet(workbook, dxSynth, 1);
     addAltVoiceSheet(workbook, dxSynth, 1);
    }

    if (this.includePerformances == true)
    {
     XmlSheet sheet = workbook.addSheet("Performances");

     sheet.setColumnWidth(1, 60);
     sheet.setColumnWidth(2, 100);
     sheet.setColumnWidth(3, 120);
     sheet.setColumnWidth(4, 400);

     // Add  header
     XmlRow row = sheet.getRow(1);
     int line = 0;
     row.addCell("String", "Number", 23);
     row.addCell("String", "Bank/Number", 22);
     row.addCell("String", "Name", 22);
     row.addCell("String", "Comment", 22);

     // Print performances
     for (int i = 0; i < dxSynth.getPerformanceBank().getCount(); i++)
     {
      row = sheet.getRow((i + 2));

      Performance performance = dxSynth.getPerformanceBank().getPerformance(i);

      // Determine style
      if ((performance.getIndex() % 16) == 0)
      {
       // The style offset changes only at indexes that are multiples of 16 and alternates per
       // block: index 0 gives 0, 16 gives 3, 32 gives 0 again, so rows keep the offset of their
       // block.
       line = (((performance.getIndex() / 16) & 1) == 0 ? 0 : 3);
      }

      // Numbers are shown from one, so index 0 appears as "1".
      row.addCell("Number", Integer.toString(performance.getIndex() + 1), line + 25);
      row.addCell("String", performance.label(),                        line + 24);
      row.addCell("String", performance.getName(),                         line + 24);
      row.addCell("String", "",                                            line + 26);
     }

     // Add sheet
     sheet = workbook.addSheet("Performances (ALT)");

     sheet.setColumnWidth(1, 70);
     sheet.setColumnWidth(2, 100);
     sheet.setColumnWidth(3, 100);

     // Add  header
     row = sheet.getRow(1);
     row.setHeader();

     // Only the first two bank names are written, matching the two grid columns filled below.
     for (int i = 0; i < 2; i++)
     {
      row.addCell("String", this.bankNames[i], 22);
     }

     for (int i = 0; i < 16; i++)
     {
      // Unlike the list sheet, the grid alternates style per row: even rows use offset 0, odd rows
      // 3.
      line = (((i & 1) == 0) ? 0 : 3);
      row = sheet.getRow((i + 2));

      row.addCell("Number", Integer.toString(i + 1), line + 25);

      for (int bnk = 0; bnk < 2; bnk++)
      {
       // Grid cell (bnk, i) takes item bnk*16+i, so bnk 1, row 5 reads item 21; the grid covers
       // items 0 to 31.
       Performance performance = (Performance) dxSynth.getPerformanceBank().getItem(((bnk << 4) + i));
       row.addCell("String", performance.getName(), line + 24);
      }

     }

    }


    // Save workbook
    workbook.save(parNameFile);

   }
   catch (Exception e)
   {
    // Any exception while building or saving the workbook is logged, and the method then returns
    // normally.
    ErrorLog.log("Application Error", e);
   }
  }
 }


 private void addVoiceSheet(XmlWorkbook workbook, DxSynth dxSynth, int bank)
 {
  // Add sheet
  XmlSheet sheet = workbook.addSheet("Voices" + voiceSuffixes[bank]);

  sheet.setColumnWidth(1, 60);
  sheet.setColumnWidth(2, 100);
  sheet.setColumnWidth(3, 100);
  sheet.setColumnWidth(4, 400);

  // Add  header
  XmlRow row = sheet.getRow(1);
  // Each bank spans 32 voices, so bank 1 starts at index 32 and its sheet lists voices 32 to 63.
  int startIndex = bank << 5;
  int line = 0;
  row.addCell("String", "Number",      23);
  row.addCell("String", "Bank/Number", 22);
  row.addCell("String", "Name",        22);
  row.addCell("String", "Comment",     22);

  // Print voices
  for (int i = 0; i < 32; i++)
  {
   row = sheet.getRow((i + 2));

   Voice voice = (Voice) dxSynth.getVoiceBank().getItem(startIndex + i);

   // Determine style
   if ((voice.getIndex() % 16) == 0)
   {
    // Same block banding as the performance list: voice 32 gives offset 0, voice 48 gives 3.
    line = (((voice.getIndex() / 16) & 1) == 0 ? 0 : 3);
   }

   row.addCell("Number", Integer.toString(voice.getIndex() + 1), line + 25);
   row.addCell("String", voice.getSlotLabel(),                   line + 24);
   row.addCell("String", voice.getName(),                         line + 24);
   row.addCell("String", "",                                      line + 26);
  }
 }


 private void addAltVoiceSheet(XmlWorkbook workbook, DxSynth dxSynth, int bank)
 {
  // Add sheet
  XmlSheet sheet = workbook.addSheet("Voices" + voiceSuffixes[bank] + " (ALT)");

  sheet.setColumnWidth(1, 70);
  sheet.setColumnWidth(2, 100);
  sheet.setColumnWidth(3, 100);

  // Add  header
  XmlRow row = sheet.getRow(1);
  // Only the grid sheets mark their first row as a header.
  row.setHeader();
  int startIndex = bank << 5;

  for (int i = 0; i < 2; i++)
  {
   row.addCell("String", this.bankNames[i], 22);
  }

  for (int i = 0; i < 16; i++)
  {
   int line = (((i & 1) == 0) ? 0 : 3);
   row = sheet.getRow((i + 2));

   row.addCell("Number", Integer.toString(i + 1), line + 25);

   for (int bnk = 0; bnk < 2; bnk++)
   {
    // The voice index combines bank, column and row: bank 1, bnk 1, row 3 gives 32+16+3 = 51.
    Voice voice = (Voice) dxSynth.getVoiceBank().getItem(startIndex + (bnk << 4) + i);
    row.addCell("String", voice.getName(), line + 24);
   }
  }
 }

}
