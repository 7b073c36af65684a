package alveVio.export;

import common.ErrorLog;
import common.synth.Item;

import alveVio.DxSynth;
import alveVio.table.ExportOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**	Exports DX synth patch and performances to XML format
 */

public class XmlExporter
{
	//------------------------------------------------------------------------------------------------

	/**	Name of the file export 		*/
	private String fileName = null;

	/**	Stream to write the file			*/
	private FileOutputStream outputStream = null;

	/**	Helper to print to the output stream 	*/
	private PrintStream printer = null;
	
    /**     Options for the export      */
    private ExportOptions options;
    
	/**	Include voices bank 1 */
	private boolean includeVoicesA = false;

    /**	Include voices bank 2 */
    private boolean includeVoicesB = false;

	/**	Include performances */
	private boolean includePerformances = false;

	/**	File the last XML export was written to, proposed again until another window is selected */
	private static File lastExport = null;
    
	//-----------------------------------------------------------------------------------------
	
	/** Constructor 
	 */
	public XmlExporter()
	{
	
	}


	/** Method to export data to XML format
	 */
	public final void exportXml(JFrame parent, DxSynth dxSynth, File selectedFile, File currentDirectory)
	{
        
        // These asserts run only when assertions are enabled. The currentDirectory null check
        // below still guards the case where they are off.
        assert parent != null;
        assert dxSynth != null;
        assert selectedFile != null;
        assert currentDirectory != null;
        
        this.options = new ExportOptions(dxSynth);
        
        // If more tha one part is enabled ...
        int part = 0;
        if (dxSynth.isBank1Enabled() == true) part++;
        if (dxSynth.isBank2Enabled() == true) part++;
        if (dxSynth.isPerformanceEnabled() == true) part++;

        // The options dialog appears only when more than one part is enabled. A single enabled
        // part is exported without asking.
        if (part > 1)
        {
            this.options.showOptions(parent, "XML");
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
		if ((pos = fileName.lastIndexOf('.')) != -1)
		{
			fileName = fileName.substring(0, pos) + ".xml";
		}
		else
		{
			fileName = fileName + ".xml";
		}
		chooser.setSelectedFile(lastExport != null ? lastExport : new File(fileName));

		// Show file selection dialog
		boolean isOk = false;
		returnVal = chooser.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			// Get file name
			fileName = chooser.getSelectedFile().getAbsolutePath();
			if (!fileName.endsWith(".xml"))
			{
				fileName = fileName + ".xml";
			}

			isOk = true;
			lastExport = new File(fileName);
		}
		
		if (isOk == true)
		{
			// A failure to open the file is logged and the export is abandoned.
			try
			{
				// Create stream
				outputStream = new FileOutputStream(fileName);
				printer      = new PrintStream(outputStream);
			}
			catch (IOException e)
			{
				ErrorLog.log("Application Error", e);
				return;
			}
			
			printer.println("<?xml version=\"1.0\" ?>");
			printer.println();		
			printer.println("<dxSynthFile>");

            // exportVoices itself narrows the range to the banks selected here.
            if (includeVoicesA == true || includeVoicesB == true)
            {
                exportVoices(dxSynth);
            }

            if (includePerformances == true)
            {
                exportPerformances(dxSynth);
            }

			printer.println();
			printer.println("</dxSynthFile>");
			printer.close();
		}

	}


    /** Export voices
     */
    private void exportVoices(DxSynth dxSynth)
    {
        assert dxSynth != null;

        printer.println();
        printer.println("  <voices>");
        printer.println();

        Item item = null;

        int firstItem = 0;
        int lastItem  = 64;

        // The range is 0..63 when both banks are included and 32..63 when only B is included. It
        // is 0..31 when only A is included.
        if (includeVoicesA == false)
        {
            firstItem = 32;
        }

        if (includeVoicesB == false)
        {
            lastItem = 32;
        }

        for (int index = firstItem; index < lastItem; index++)
        {
            item = dxSynth.getVoiceBank().getItem(index);
            // The number attribute is the 0-based bank index, not item.getNumber().
            printer.println("    <voice number=\"" + index + "\">");
            // The category element always has the literal text "--". The category is stored only
            // in the value attribute and is not escaped.
            printer.println("      <category value=\"" + item.getCategory() + "\">--</category>");
            printer.println("      <name>" + escapeXml(item.getName()) + "</name>");

            printer.println("    </voice>");
        }

        printer.println();
        printer.println("  </voices>");
        printer.println();
    }


	/** Export performances
	 */
	private void exportPerformances(DxSynth dxSynth)
	{
		assert dxSynth != null;

		printer.println("  <performances>");

		Item item = null;

		for (int index = 0; index < dxSynth.getPerformanceBank().getCount(); index++)
		{
			item = dxSynth.getPerformanceBank().getItem(index);
			printer.println("    <performance number=\"" + index + "\">");

			printer.println("      <category value=\"" + item.getCategory() + "\">--</category>");
			printer.println("      <name>" + escapeXml(item.getName()) + "</name>");

			printer.println("    </performance>");
		}

		printer.println("  </performances>");
	}


	/** Forgets the file of the last XML export, so that the next export proposes a name made
	 *  from the document then selected; called when the status follows another window.
	 */
	public static void refresh()
	{
		lastExport = null;
	}


	/** Escape a string such it can be saved in an XML file
	 */
	private static String escapeXml(String value)
	{
		assert value != null;

		StringBuffer buffer = new StringBuffer(50);

		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);

			// Write the next character
			if (c == '<')
			{
				buffer.append("&lt;");
			}
			else if (c == '>')
			{
				buffer.append("&gt;");
			}
			else if (c == '&')
			{
				buffer.append("&amp;");
			}
			else if (c == '\'')
			{
				buffer.append("&apos;");
			}
			else if (c == '\"')
			{
				buffer.append("&quot;");
			}
			else
			{
				buffer.append(c);
			}
		}

		return buffer.toString();
	}

}
