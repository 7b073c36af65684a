/*
 * Writes the synth's voice and performance names, with their category values and category names,
 * to a simple XML file. export shows an options dialog and then a save dialog, and a cancel in the
 * options dialog ends the call. The chosen file is then opened and printed in order: declaration,
 * root element, a voices section and a performances section. Each section is written only when the
 * user enabled it and the synth has that data. The static escape helper converts the five
 * predefined XML characters in names.
 */
package aldeNix.export;

import common.ErrorLog;
import app.format.FS1RVoice;
import fs1r.performance.Performance;
import aldeNix.Fs1rSynth;
import aldeNix.table.ExportOptionsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Exports voice and performance names and categories as a plain XML file.
 */
public class XmlExporter
{
    /**
     * Path, stream and printer of the current export. Each call reassigns them, and writer is
     * closed once the document is complete.
     */
    private String outputPath = null;
    private FileOutputStream fileStream = null;
    private PrintStream writer = null;

    private ExportOptionsDialog options;

    /**
     * Copied from the options dialog after it closes without a cancel.
     */
    private boolean voicesEnabled = false;
    private boolean performancesEnabled = false;

    /**
     * Asks for the export options and an output file, then writes the XML file.
     *
     * @param parentFrame parent of the dialogs
     * @param synth synth data to export
     * @param file file the output name is derived from
     * @param cd initial directory of the file dialog
     */
    public final void export(final JFrame parentFrame,
                             final Fs1rSynth synth,
                             final File file,
                             final File cd)
    {
        // Arguments are expected to be non-null. With assertions disabled, a null file fails at
        // file.getName() with a NullPointerException, and a null cd only skips setting the start
        // directory.
        assert (parentFrame != null);
        assert (synth != null);
        assert (file != null);
        assert (cd != null);

        // Create Dialog
        options = new ExportOptionsDialog(synth);
        options.showOptions(parentFrame, "XML");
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

        // The proposed name replaces the last extension with .xml, so song.syx becomes song.xml.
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
                // A file that cannot be opened raises FileNotFoundException, an IOException. It is
                // logged, and the method returns with nothing written.
                fileStream = new FileOutputStream(outputPath);
                writer = new PrintStream(fileStream);
            }
            catch (IOException e)
            {
                ErrorLog.log("Application Error", e);
                return;
            }

            writer.println("<?xml version=\"1.0\" ?>");
            writer.println();
            writer.println("<fs1rSynthFile>");

            if (voicesEnabled && synth.hasVoices())
            {
                assert (synth != null);
                writer.println();
                writer.println("  <voices>");
                writer.println();
                // Exactly 128 voices are read, by index 0 to 127. The number attribute is the loop
                // position, not the item's own index.
                for (int i = 0; i < 128; i++)
                {
                    FS1RVoice item = synth.getVoices().getVoice(i);

                    writer.println("    <voice number=\"" + Integer.valueOf(i) + "\">");
                    // The category value and category name are written as returned; only the voice
                    // name passes through escape.
                    writer.println("      <category value=\"" + item.getCategory() + "\">" + item.getCategoryName() + "</category>");
                    writer.println("      <name>" + escape(item.getName()) + "</name>");
                    writer.println("    </voice>");
                }
                writer.println();
                writer.println("  </voices>");
                writer.println();
            }

            if (performancesEnabled && synth.hasPerformances())
            {
                assert (synth != null);
                writer.println("  <performances>");
                // Performances run from 0 to getCount minus 1, so with a count of zero the element
                // is left empty.
                for (int i = 0; i < synth.getPerformances().getCount(); i++)
                {
                    Performance item = synth.getPerformances().getPerformance(i);

                    writer.println("    <performance number=\"" + Integer.valueOf(i) + "\">");
                    writer.println("      <category value=\"" + item.getCategory() + "\">" + item.getCategoryName() + "</category>");
                    writer.println("      <name>" + escape(item.getName()) + "</name>");
                    writer.println("    </performance>");
                }
                writer.println("  </performances>");
            }

            writer.println();
            writer.println("</fs1rSynthFile>");

            // Closing the printer also closes the file stream under it.
            writer.close();
        }
    }


    /**
     * Replaces XML special characters by their entities.
     *
     * @param value text to escape
     * @return escaped text
     */
    private static String escape(final String value)
    {
        // With assertions disabled, a null value fails at value.length() with a
        // NullPointerException.
        assert (value != null);

        StringBuffer output = new StringBuffer(50);

        // Each character is checked in turn, so R&B <1> becomes R&amp;B &lt;1&gt;, and all other
        // characters are copied unchanged.
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '<')
            {
                output.append("&lt;");
            }
            else if (c == '>')
            {
                output.append("&gt;");
            }
            else if (c == '&')
            {
                output.append("&amp;");
            }
            else if (c == '\'')
            {
                output.append("&apos;");
            }
            else if (c == '"')
            {
                output.append("&quot;");
            }
            else
            {
                output.append(c);
            }
        }

        return output.toString();
    }

}
