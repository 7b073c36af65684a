package aldeNix.dataImport;

import aldeNix.table.FileChooserDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

import org.netbeans.spi.wizard.WizardPage;

/**
 * First wizard page of the FS1R library batch import, where the user picks the directory of FS1R
 * files and two scan options.
 */
public class Fs1rLibraryBatchImporterSourceDirectoryPage
   extends WizardPage
   {
   private FileChooserDialog sourceDirectory;
   private JCheckBox scanSubdirectories;
   private JCheckBox ignoreFileErrors;
    
   public Fs1rLibraryBatchImporterSourceDirectoryPage()
      {
      setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      
      // The field name set below is the settings-map key that BatchImporter reads back as
      // "sourceDirectory".
      sourceDirectory = new FileChooserDialog(this, "fs.factory", "Select Source Directory");
      sourceDirectory.setFieldName("sourceDirectory");  //$NON-NLS-1$
      sourceDirectory.setMaximumSize(new Dimension(500, 20));
      sourceDirectory.setAlignmentX(0);
   
      // Both check boxes start ticked, and their component names become the "scanSubdirectories"
      // and "ignoreFileErrors" settings keys.
      scanSubdirectories = new JCheckBox("Scan Subdirectories", true);   //$NON-NLS-1$
      scanSubdirectories.setName("scanSubdirectories");  //$NON-NLS-1$
      
      ignoreFileErrors = new JCheckBox("Ignore File CRC Errors", true);  //$NON-NLS-1$
      ignoreFileErrors.setName("ignoreFileErrors");  //$NON-NLS-1$     
            
      add(sourceDirectory);
      add(scanSubdirectories);
      add(ignoreFileErrors);
      }
   
   public static final String getDescription()
      {
      return "Select Source Directory";
      }

   /**
    * Returns null when the page is valid; any non-null string is shown as the problem and blocks
    * moving on.
    */
   protected String validateContents(Component component, Object event)
      {
      String directoryName = sourceDirectory.getDirectory();
      File directory = new File(directoryName);
      
      if (directoryName.trim().length() == 0)
         return "Directory name is empty";
      
      if (!directory.exists())
         return "Directory does not exist";
      
      if (!directory.isDirectory())
         return "Directory does not exist";
      
      return null;
      }
   }
