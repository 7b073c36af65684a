/*
 * Writes the synth's voice and performance names to a MIDI name document, an XML file a sequencer
 * can read to show patch names. One export call does the whole job. A save dialog proposes a name
 * derived from the given file, then the chosen file is opened and the document is printed line by
 * line in a fixed order, ending with close. Voice names and performance names each fill one patch
 * bank of up to 128 entries, inside one channel name set assigned to all 16 MIDI channels. The
 * static escape helper makes each name fit inside a double-quoted XML attribute.
 */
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
 * Exports voice and performance names as a ProTools MIDI name document (.midnam).
 */
public class MidiNameExporter
{
    /**
     * Path of the file being written. Each call first sets it from the source file's name, then
     * replaces it with the dialog's choice when the user approves.
     */
    private String outputPath = null;
    /**
     * Stream and printer for the chosen path. They are reassigned on every export call and closed
     * through writer once the document is complete.
     */
    private FileOutputStream fileStream = null;
    private PrintStream writer = null;


    /**
     * Asks the user for an output file and writes the name document to it.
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
        // The arguments are required to be non-null. With assertions disabled, a null file fails
        // at file.getName() below with a NullPointerException, while a null cd only skips setting
        // the start directory.
        assert (parentFrame != null);
        assert (synth != null);
        assert (file != null);
        assert (cd != null);

        // Ask User for Path
        boolean outputPathChosen = false;
        JFileChooser chooser = new JFileChooser();

        chooser.addChoosableFileFilter(new MidnamFileFilter());
        chooser.setDialogTitle("Select Output ProTools File");

        if (cd != null)
        {
            chooser.setCurrentDirectory(cd);
        }

        // The proposed name replaces the source name's last extension with .midnam, or appends
        // .midnam when there is none: bank.syx becomes bank.midnam, my.bank.syx becomes
        // my.bank.midnam, and bank becomes bank.midnam.
        outputPath = file.getName();
        int posn = outputPath.lastIndexOf('.');
        if (posn != -1)
        {
            outputPath = outputPath.substring(0, posn) + ".midnam";
        }
        else
        {
            outputPath = outputPath + ".midnam";
        }
        chooser.setSelectedFile(new File(outputPath));


        // showSaveDialog blocks until the dialog closes. Any result other than approval, such as
        // cancel or an error, leaves outputPathChosen false, and the method then writes nothing.
        int option = chooser.showSaveDialog(parentFrame);

        if (option == JFileChooser.APPROVE_OPTION)
        {
            File f = chooser.getSelectedFile();
            // The approved path is made absolute and gets the .midnam suffix if the typed name
            // lacks it, so out becomes out.midnam and out.txt becomes out.txt.midnam.
            outputPath = f.getAbsolutePath();
            if (!outputPath.endsWith(".midnam"))
            {
                outputPath = outputPath + ".midnam";
            }
            outputPathChosen = true;
        }

        // Generate output file
        if (outputPathChosen)
        {
            try
            {
                // Opening the stream creates or truncates the file. If the file cannot be opened,
                // the constructor throws FileNotFoundException, which is an IOException, so the
                // error is logged and nothing is written. Later println calls never throw
                // IOException, because PrintStream records write failures in its error flag
                // instead.
                fileStream = new FileOutputStream(outputPath);
                writer = new PrintStream(fileStream);
            }
            catch (IOException e)
            {
                ErrorLog.log("Application Error", e);
                return;
            }

            // Every element below is printed in document order with fixed indentation, so opening
            // and closing tags must stay paired in this sequence. The root element opened here is
            // closed just before the stream is closed.
            writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            writer.println("<!DOCTYPE MIDINameDocument PUBLIC \"-//MIDI Manufacturers Association//DTD MIDINameDocument 0.7//EN\" \"http://www.sonosphere.com/dtds/MIDINameDocument.dtd\">");
            writer.println();
            writer.println("<MIDINameDocument>");
            writer.println("  <Author>" + AppInfo.getAppName() + "</Author>");
            writer.println("  <MasterDeviceNames>");
            writer.println("    <Manufacturer>Yamaha</Manufacturer>");
            writer.println("    <Model>FS1R</Model>");
            // Within the device mode, each of the 16 MIDI channels is assigned the name set called
            // Voices. That NameSet value must match the Name attribute of the ChannelNameSet
            // declared further down.
            writer.println("    <CustomDeviceMode Name=\"\">");
            writer.println("      <ChannelNameSetAssignments>");
            writer.println("        <ChannelNameSetAssign Channel=\"1\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"2\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"3\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"4\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"5\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"6\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"7\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"8\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"9\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"10\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"11\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"12\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"13\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"14\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"15\" NameSet=\"Voices\" />");
            writer.println("        <ChannelNameSetAssign Channel=\"16\" NameSet=\"Voices\" />");
            writer.println("      </ChannelNameSetAssignments>");
            writer.println("    </CustomDeviceMode>");
            // This single name set holds both patch banks below and is declared available on all
            // 16 channels, so performance names are offered on every channel as well.
            writer.println("    <ChannelNameSet Name=\"Voices\">");
            writer.println("      <AvailableForChannels>");
            writer.println("        <AvailableChannel Channel=\"1\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"2\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"3\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"4\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"5\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"6\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"7\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"8\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"9\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"10\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"11\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"12\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"13\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"14\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"15\" Available=\"true\" />");
            writer.println("        <AvailableChannel Channel=\"16\" Available=\"true\" />");
            writer.println("      </AvailableForChannels>");


            assert (synth != null);
            // Each patch bank first lists the MIDI commands that select it: control changes 0 and
            // 32, the MIDI bank select pair, here with values 63 and 0. The performance bank
            // differs only in the control 32 value, 64.
            writer.println("      <PatchBank Name=\"Voices\" ROM=\"false\">");
            writer.println("        <MIDICommands>");
            writer.println("          <ControlChange Control=\"0\" Value=\"63\" />");
            writer.println("          <ControlChange Control=\"32\" Value=\"0\" />");
            writer.println("        </MIDICommands>");
            writer.println("        <PatchNameList>");
            // The loop emits up to 128 patches and checks hasVoices on every pass, so with no
            // voices it stops at once and leaves an empty PatchNameList. When voices exist,
            // getVoice is called for each index from 0 to 127, so the voice list must serve that
            // whole range.
            for (int i = 0; synth.hasVoices() && i < 128; i++)
            {
                assert (synth != null);
                assert ((i >= 0) && (i < 128));
                Item item = synth.getVoices().getVoice(i);

                // Number comes from the item's own index, while ProgramChange is the loop
                // position, so entry i sends program change i. Escaping keeps a name such as Lo"Fi
                // from ending the double-quoted attribute early: it is written as Lo&quot;Fi.
                writer.println("          <Patch Number=\"" + item.getIndex() + "\" Name=\"" + escape(item.getName()) + "\" ProgramChange=\"" + Integer.valueOf(i) + "\" />");
            }
            writer.println("        </PatchNameList>");
            writer.println("      </PatchBank>");


            assert (synth != null);
            writer.println("      <PatchBank Name=\"Performances\" ROM=\"false\">");
            writer.println("        <MIDICommands>");
            writer.println("          <ControlChange Control=\"0\" Value=\"63\" />");
            writer.println("          <ControlChange Control=\"32\" Value=\"64\" />");
            writer.println("        </MIDICommands>");
            writer.println("        <PatchNameList>");
            // Performances follow the same pattern as voices: up to 128 entries, read by
            // getPerformance from index 0.
            for (int i = 0; synth.hasPerformances() && i < 128; i++)
            {
                assert (synth != null);
                assert ((i >= 0) && (i < 128));
                Item item = synth.getPerformances().getPerformance(i);

                writer.println("          <Patch Number=\"" + item.getIndex() + "\" Name=\"" + escape(item.getName()) + "\" ProgramChange=\"" + Integer.valueOf(i) + "\" />");
            }
            writer.println("        </PatchNameList>");
            writer.println("      </PatchBank>");

            writer.println("    </ChannelNameSet>");
            writer.println("  </MasterDeviceNames>");
            writer.println("</MIDINameDocument>");

            // Closing the PrintStream also closes the FileOutputStream under it.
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
        // value is required to be non-null. With assertions disabled, a null fails at
        // value.length() with a NullPointerException.
        assert (value != null);

        // The capacity of 50 only sizes the first buffer; longer names make it grow.
        StringBuffer output = new StringBuffer(50);

        // This covers the five characters XML predefines as entities. All other characters are
        // copied unchanged. For example, a"b&c becomes a&quot;b&amp;c.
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

        // An empty input returns an empty string.
        return output.toString();
    }

}
