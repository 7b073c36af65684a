package aldeNix.export;

import common.AppInfo;
import common.ErrorLog;
import common.synth.Item;
import aldeNix.Fs1rSynth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Exports voice and performance names as a Sonar instrument definition file (.ins).
 */
public final class SonarPatchExporter
{
    private String outputPath = null;
    private FileOutputStream fileStream = null;
    private PrintStream writer = null;


    /**
     * Asks the user for an output file and writes the patch names to it.
     *
     * @param parentFrame parent of the file dialog
     * @param synth synth data to export
     * @param file file the output name is derived from
     * @param cd initial directory of the file dialog
     */
    public final void export(final JFrame parentFrame,
                             final Fs1rSynth synth,
                             final File file,
                             final File cd)
    {
        // Ask User for Path
        boolean outputPathChosen = false;
        JFileChooser chooser = new JFileChooser();

        chooser.addChoosableFileFilter(new InsFileFilter());
        chooser.setDialogTitle("Select Output Sonar Patch Script File");

        if (cd != null)
        {
            chooser.setCurrentDirectory(cd);
        }

        // The suggested name swaps only the last extension. For example "bank.syx" becomes
        // "bank.ins", and a name without a dot just gets ".ins" appended.
        outputPath = file.getName();
        int posn = outputPath.lastIndexOf('.');
        if (posn != -1)
        {
            outputPath = outputPath.substring(0, posn) + ".ins";
        }
        else
        {
            outputPath = outputPath + ".ins";
        }
        chooser.setSelectedFile(new File(outputPath));

        AppInfo.setupChooser(chooser, "EditSonarCubase");

        int option = chooser.showSaveDialog(parentFrame);

        if (option == JFileChooser.APPROVE_OPTION)
        {
            File f = chooser.getSelectedFile();
            outputPath = f.getAbsolutePath();
            if (!outputPath.endsWith(".ins"))
            {
                outputPath = outputPath + ".ins";
            }
            outputPathChosen = true;
        }

        // Generate output file
        if (outputPathChosen)
        {
            try
            {
                // An existing file is overwritten. Only a failure to open it is logged, and
                // nothing is written in that case.
                fileStream = new FileOutputStream(outputPath);
                writer = new PrintStream(fileStream);
            }
            catch (IOException e)
            {
                ErrorLog.log("Application Error", e);
                return;
            }

            writer.println("; ----------------------------------------------------------------------");
            writer.println();
            writer.println(".Patch Names");
            writer.println();
            writer.println();
            // The section titles take the source file's base name, such as "[bank Voices ...]" for
            // bank.syx, so different source files produce distinct sections.
            writer.println("[" + baseName(file) + " Voices >8064]");
            for (int i = 0; synth.hasVoices() && i < synth.getVoices().getCount(); i++)
            {
                Item item = synth.getVoices().getVoice(i);

                // Each line is the item's own index, then "=", then its patch number and name.
                // Names are written raw, with no escaping.
                writer.println(Integer.toString(item.getIndex()) + "=" +
                               item.getSlotLabel() + " " +
                               item.getName());
            }
            writer.println();
            writer.println("[" + baseName(file) + " Performances >8128]");
            for (int i = 0; synth.hasPerformances() && i < synth.getPerformances().getCount(); i++)
            {
                Item item = synth.getPerformances().getPerformance(i);

                writer.println(Integer.toString(item.getIndex()) + "=" +
                               item.getSlotLabel() + " " +
                               item.getName());
            }

            writer.close();
        }
    }

    /**
     * Returns the file name without its extension.
     *
     * @param f file
     * @return name without extension
     */
    private static String baseName(final File f)
    {
        String name = f.getName();

        int posn = name.lastIndexOf('.');
        if (posn != -1)
        {
            return name.substring(0, posn);
        }
        else
        {
            return name;
        }
    }

}
