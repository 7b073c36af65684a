/*
 * Wizard page that asks for the directory to scan and two yes/no options, and keeps the wizard
 * from moving on until the directory entry names an existing directory. Each component's name is
 * the key under which Dx7ImportTask later reads its value from the settings map.
 */
package aldeNix.dataImport;

import aldeNix.table.FileChooserDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;

import org.netbeans.spi.wizard.WizardPage;

public class Dx7BatchImporterSourceDirectoryPage
   extends WizardPage
   {
   private FileChooserDialog sourceDirectory;
   private JCheckBox scanSubdirectories;
   private JCheckBox ignoreFileErrors;
    
   public Dx7BatchImporterSourceDirectoryPage()
      {
      setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      
      sourceDirectory = new FileChooserDialog(this, "fs.factory", "Select Source Directory");
      // These names must match the keys read in Dx7ImportTask.start: sourceDirectory,
      // scanSubdirectories and ignoreFileErrors.
      sourceDirectory.setFieldName("sourceDirectory");  //$NON-NLS-1$
      sourceDirectory.setMaximumSize(new Dimension(500, 20));
      sourceDirectory.setAlignmentX(0);
   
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
    * Returns null when the page is valid, otherwise the message to show. A blank or all-space name
    * is rejected first. A path that is missing or that names a plain file is rejected next, and
    * both get the same message.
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
