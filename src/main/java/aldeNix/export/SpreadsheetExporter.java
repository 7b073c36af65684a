/*
 * Builds an XML spreadsheet workbook of the synth's voice and performance names and saves it to a
 * file the user picks. export first shows an options dialog: cancelling ends the call, and its
 * choices decide which of the two sections are built. A save dialog then proposes a .xml name
 * derived from the given file. For each enabled section that has data, one sheet lists the entries
 * row by row with number, bank slot, category, name and an empty comment column. A second sheet
 * lays out the same names as a grid of 16 rows by 8 bank columns, and the workbook is saved last,
 * with any exception on the way logged.
 */
package aldeNix.export;

import common.XmlRow;
import common.XmlSheet;
import common.XmlWorkbook;
import common.ErrorLog;
import app.format.FS1RVoice;
import fs1r.performance.Performance;
import aldeNix.Fs1rSynth;
import aldeNix.table.ExportOptionsDialog;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public final class SpreadsheetExporter
{
    /**
     * Path the workbook is saved to; it is set anew on every call.
     */
    private String outputPath = null;

    /**
     * Options dialog of the latest call. Its voice and performance choices are copied into the two
     * flags below.
     */
    private ExportOptionsDialog options;

    private boolean voicesEnabled = false;
    private boolean performancesEnabled = false;

    /**
     * Column headers of the grid sheets. The grid code reads indices 0 to 7, one per bank of 16
     * entries.
     */
    private String[] bankNames =
    {
        "Bank A",
        "Bank B",
        "Bank C",
        "Bank D",
        "Bank E",
        "Bank F",
        "Bank G",
        "Bank H",
    };

    /**
     * Synth passed to the latest export call, kept in a field for the sheet-building code.
     */
    private Fs1rSynth synth;


    public final void export(final JFrame parentFrame,
                             final Fs1rSynth synthData,
                             final File file,
                             final File cd)
    {
        // Create Dialog
        synth = synthData;

        // The dialog is built for the synth assigned just above, so that assignment must come
        // first. A cancel returns before any file dialog appears.
        options = new ExportOptionsDialog(synth);
        options.showOptions(parentFrame, "SpreadSheetML");
        if (options.isCancelled())
        {
            return;
        }

        voicesEnabled = options.isExportVoices();
        performancesEnabled = options.isExportPerformances();


        // Ask User for Path
        boolean outputPathChosen = false;
        JFileChooser chooser = new JFileChooser();

        chooser.addChoosableFileFilter(new XmlFileFilter());
        chooser.setDialogTitle("Select Output XML File");

        if (cd != null)
        {
            chooser.setCurrentDirectory(cd);
        }

        // The proposed name replaces the source name's last extension with .xml, so bank.syx
        // becomes bank.xml and bank becomes bank.xml.
        outputPath = file.getName();
        int posn = outputPath.lastIndexOf('.');
        if (posn != -1)
        {
            outputPath = outputPath.substring(0, posn) + ".xml";
        }
        else
        {
            outputPath = outputPath + ".xml";
        }
        chooser.setSelectedFile(new File(outputPath));


        int option = chooser.showSaveDialog(parentFrame);

        if (option == JFileChooser.APPROVE_OPTION)
        {
            File f = chooser.getSelectedFile();
            outputPath = f.getAbsolutePath();
            // A chosen name without the .xml ending gets it appended, so out becomes out.xml.
            if (!outputPath.endsWith(".xml"))
            {
                outputPath = outputPath + ".xml";
            }
            outputPathChosen = true;
        }

        // Generate output file

        if (outputPathChosen)
        {
            try
            {
                // Sheets are added in the order they are built, with Voices first. The file is
                // written by save at the end, so an exception before that point skips the save.
                XmlWorkbook wb = new XmlWorkbook();

                if (voicesEnabled && synth.hasVoices())
                {
                    // EXPORT VOICES AS SPREADSHEET
                    XmlSheet voices = wb.addSheet("Voices");
                    // Widths are set for five columns, numbered from 1, matching the five header
                    // cells below.
                    voices.setColumnWidth(1, 60);
                    voices.setColumnWidth(2, 100);
                    voices.setColumnWidth(3, 60);
                    voices.setColumnWidth(4, 100);
                    voices.setColumnWidth(5, 400);

                    // Print column headers
                    XmlRow cols = voices.getRow(1);
                    // Header cells use style 23 for the first column and 22 for the rest. Data
                    // rows start at row 2 because row 1 holds these headers.
                    cols.addCell("String", "Number", 23);
                    cols.addCell("String", "Bank/Number", 22);
                    cols.addCell("String", "Category", 22);
                    cols.addCell("String", "Name", 22);
                    cols.addCell("String", "Comment", 22);

                    // odd is an offset of 0 or 3 added to each data style, so a row uses styles 24
                    // to 26 or 27 to 29. The loop reads every voice from index 0 to 127.
                    int odd = 0;
                    // Print data rows
                    for (int i = 0; i < 128; i++)
                    {
                        // Generate new row for each
                        XmlRow row = voices.getRow(i + 2);

                        // Get voice information
                        FS1RVoice data = synth.getVoices().getVoice(i);

                        // Select style based on bank number
                        if ((data.getIndex() % 16) == 0)
                        {
                            // The offset is recomputed only at indices that are multiples of 16,
                            // so it holds for a whole block of 16 rows: indices 0 to 15 get 0, 16
                            // to 31 get 3, and 32 to 47 get 0 again. Until an index that is a
                            // multiple of 16 appears, the offset stays 0.
                            odd = ((data.getIndex() / 16) & 1) == 0 ? 0 : 3;
                        }

                        // The Number column shows the index plus one, so index 0 appears as 1. The
                        // comment cell is left empty, with its own style 26 or 29.
                        row.addCell("Number", Integer.toString(data.getIndex() + 1), 25 + odd);
                        row.addCell("String", data.getSlotLabel(), 24 + odd);
                        row.addCell("String", data.getCategoryName(), 24 + odd);
                        row.addCell("String", data.getName(), 24 + odd);
                        row.addCell("String", "", 26 + odd);
                    }

                    // EXPORT VOICES (ALT) AS SPREADSHEET
                    XmlSheet xmlAlternativeVoices = wb.addSheet("Voices (ALT)");
                    // Set column widths
                    xmlAlternativeVoices.setColumnWidth(1, 70);
                    xmlAlternativeVoices.setColumnWidth(2, 100);
                    xmlAlternativeVoices.setColumnWidth(3, 100);
                    xmlAlternativeVoices.setColumnWidth(4, 100);
                    xmlAlternativeVoices.setColumnWidth(5, 100);
                    xmlAlternativeVoices.setColumnWidth(6, 100);
                    xmlAlternativeVoices.setColumnWidth(7, 100);
                    xmlAlternativeVoices.setColumnWidth(8, 100);
                    xmlAlternativeVoices.setColumnWidth(9, 100);

                    // Print column headers
                    XmlRow columns2 = xmlAlternativeVoices.getRow(1);
                    // An empty corner cell shifts the bank headers to columns 2 to 9, above the
                    // row numbers in column 1, which is why nine widths are set.
                    columns2.addEmptyCell();

                    // Print "Bank A" - "Bank H"
                    for (int bank = 0; bank < 8; bank++)
                    {
                        columns2.addCell("String", bankNames[bank], 22);
                    }

                    // Print data rows
                    for (int i = 0; i < 16; i++)
                    {
                        // Grid rows alternate styles row by row: an even i uses the base styles,
                        // and an odd i adds 3.
                        int odd2 = (i & 1) == 0 ? 0 : 3;

                        // Generate new row for each
                        XmlRow row = xmlAlternativeVoices.getRow(i + 2);

                        // First column is number for row
                        row.addCell("Number", Integer.toString(i + 1), 25 + odd2);

                        // Output one cell for each bank
                        for (int bank = 0; bank < 8; bank++)
                        {
                            int column = bank;
                            // Each bank owns 16 consecutive indices, so the cell for bank b and
                            // row i reads index b times 16 plus i. Bank C (b is 2) in displayed
                            // row 6 (i is 5) shows voice 37.
                            int idx = (column << 4) + i;

                            row.addCell("String", synth.getVoices().getVoice(idx).getName(), 24 + odd2);
                        }
                    }
                }

                // Performances use the same layout. The list sheet runs to getCount entries, while
                // the grid reads indices 0 to 127.
                if (performancesEnabled && synth.hasPerformances())
                {
                    // EXPORT PERFORMANCES AS SPREADSHEET
                    XmlSheet performances = wb.addSheet("Performances");
                    performances.setColumnWidth(1, 60);
                    performances.setColumnWidth(2, 100);
                    performances.setColumnWidth(3, 60);
                    performances.setColumnWidth(4, 100);
                    performances.setColumnWidth(5, 400);

                    // Print column headers
                    XmlRow cols3 = performances.getRow(1);
                    cols3.addCell("String", "Number", 23);
                    cols3.addCell("String", "Bank/Number", 22);
                    cols3.addCell("String", "Category", 22);
                    cols3.addCell("String", "Name", 22);
                    cols3.addCell("String", "Comment", 22);

                    int odd3 = 0;
                    // Print data rows
                    for (int i = 0; i < synth.getPerformances().getCount(); i++)
                    {
                        // Generate new row for each
                        XmlRow row = performances.getRow(i + 2);

                        // Get performance information
                        Performance data = synth.getPerformances().getPerformance(i);

                        // Select style based on bank number
                        if ((data.getIndex() % 16) == 0)
                        {
                            // Same block-of-16 striping as in the voice list.
                            odd3 = ((data.getIndex() / 16) & 1) == 0 ? 0 : 3;
                        }

                        row.addCell("Number", Integer.toString(data.getIndex() + 1), 25 + odd3);
                        row.addCell("String", data.getSlotLabel(), 24 + odd3);
                        row.addCell("String", data.getCategoryName(), 24 + odd3);
                        row.addCell("String", data.getName(), 24 + odd3);
                        row.addCell("String", "", 26 + odd3);
                    }

                    // EXPORT PERFORMANCES (ALT) AS SPREADSHEET
                    XmlSheet alternativePerformances = wb.addSheet("Performances (ALT)");
                    // Set column widths
                    alternativePerformances.setColumnWidth(1, 70);
                    alternativePerformances.setColumnWidth(2, 100);
                    alternativePerformances.setColumnWidth(3, 100);
                    alternativePerformances.setColumnWidth(4, 100);
                    alternativePerformances.setColumnWidth(5, 100);
                    alternativePerformances.setColumnWidth(6, 100);
                    alternativePerformances.setColumnWidth(7, 100);
                    alternativePerformances.setColumnWidth(8, 100);
                    alternativePerformances.setColumnWidth(9, 100);

                    // Print column headers
                    XmlRow columns4 = alternativePerformances.getRow(1);
                    columns4.addEmptyCell();

                    // Print "Bank A" - "Bank H"
                    for (int bank = 0; bank < 8; bank++)
                    {
                        columns4.addCell("String", bankNames[bank], 22);
                    }

                    // Print data rows
                    for (int i = 0; i < 16; i++)
                    {
                        int odd4 = (i & 1) == 0 ? 0 : 3;

                        // Generate new row for each
                        XmlRow row = alternativePerformances.getRow(i + 2);

                        // First column is number for row
                        row.addCell("Number", Integer.toString(i + 1), 25 + odd4);

                        // Output one cell for each bank
                        for (int bank = 0; bank < 8; bank++)
                        {
                            final int column = bank;
                            // Same index arithmetic as the voice grid: bank times 16 plus the row
                            // position.
                            final int idx = (column << 4) + i;

                            row.addCell("String", synth.getPerformances().getPerformance(idx).getName(), 24 + odd4);
                        }
                    }
                }

                // save receives the absolute path chosen above. A failure here, like any exception
                // while filling the sheets, is caught below and only logged, and the method
                // returns without telling the caller.
                wb.save(outputPath);
            }
            catch (Exception e)
            {
                ErrorLog.log("Application Error", e);
            }
        }
    }

}
