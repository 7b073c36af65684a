package aldeNix.dataImport;

import aldeNix.table.FileChooserDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

import org.netbeans.spi.wizard.WizardPage;

/**
 * Second wizard page of the DX7 batch import, where the user picks the directory the converted
 * FS1R files (and the log file) are written to, and two options.
 */
public class Dx7BatchImporterDestinationDirectoryPage
   extends WizardPage
   {
   private FileChooserDialog destinationDirectory;
   private JCheckBox createLogFile;
   private JCheckBox ignoreMidiErrors;
    
   public Dx7BatchImporterDestinationDirectoryPage()
      {
      // The page is a single vertical column.
      setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      
      // The field name set below is the settings-map key that Dx7ImportTask reads back as
      // "destinationDirectory".
      destinationDirectory = new FileChooserDialog(this, "FS1R Librarian", "Select Destination Directory");
      destinationDirectory.setFieldName("destinationDirectory");  //$NON-NLS-1$
      // BoxLayout honours the maximum size, so the chooser stays 20 pixels high and is not
      // stretched to fill the page.
      destinationDirectory.setMaximumSize(new Dimension(500, 20));
      // This left alignment matches the check boxes, so the column lines up.
      destinationDirectory.setAlignmentX(0);
   
      // Both check boxes start ticked, and their component names become the "createLogFile"
      // and "ignoreMidiErrors" settings keys.
      createLogFile = new JCheckBox("Create Log File", true);   //$NON-NLS-1$
      createLogFile.setName("createLogFile");  //$NON-NLS-1$
      
      ignoreMidiErrors = new JCheckBox("Ignore MIDI Errors", true);  //$NON-NLS-1$
      ignoreMidiErrors.setName("ignoreMidiErrors");  //$NON-NLS-1$     
            
      add(destinationDirectory);
      add(createLogFile);
      add(ignoreMidiErrors);
      }
   
   /**
    * The wizard shows this text as the page title.
    */
   public static final String getDescription()
      {
      return "Select Destination Directory";
      }

   /**
    * Returns null when the page is valid; the log file is created in the destination directory,
    * so it must already exist.
    */
   protected String validateContents(Component component, Object event)
      {
      String directoryName = destinationDirectory.getDirectory();
      File directory = new File(directoryName);
      
      // Tested first so that a blank name gets its own message. A path naming an ordinary file
      // fails the second test and shows the same message as a missing directory.
      if (directoryName.trim().length() == 0)
         return "Directory name is empty";
      
      if (!directory.exists())
         return "Directory does not exist";
      
      if (!directory.isDirectory())
         return "Directory does not exist";
      
      return null;
      }
   }
