/*
 * Wizard page for library-import options: what to do with an object already in the library or one
 * sharing a name, whether to prompt for an author, and whether to write a log. Initial choices
 * come from Settings, and each component's name is its key in the wizard's settings map.
 */
package aldeNix.dataImport;

import common.synth.Settings;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.netbeans.spi.wizard.WizardPage;

public class Fs1rLibraryBatchImporterImportOptionsPage
   extends WizardPage
   {
   private JCheckBox createLogFile;
   private JCheckBox promptForAuthor;
   private JComboBox duplicateActionComboBox;
   private JComboBox duplicateNameActionComboBox;
   
   /**
    * Labels shared by both combo boxes. A choice's index is its position here, 0 to 2, and
    * getImportOptionFromString turns a label back into that index.
    */
   private static String[] duplicateActions = { "Add to Library", "Do not add to Library", "Overwrite Object in the Library" };  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
   
   private int duplicateAction;
   private int duplicateNameAction;
   private boolean databasePromptForAuthor;  
   
   public Fs1rLibraryBatchImporterImportOptionsPage()
      {
      setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      
      createLogFile = new JCheckBox("Create Log File", true);    //$NON-NLS-1$
      createLogFile.setName("createLogFile");                    //$NON-NLS-1$
      
      // Stored settings above 2 fall back to 0, Add to Library, before being used as a combo
      // index.
      duplicateAction = Settings.ifInLibrary;
      
      if (duplicateAction > 2)
         duplicateAction = 0;
      
      duplicateNameAction = Settings.ifSameName;
      
      if (duplicateNameAction > 2)
         duplicateNameAction = 0;
      
      databasePromptForAuthor = Settings.promptAuthor;
      
      // Starts checked or unchecked from the saved author-prompt setting.
      promptForAuthor = new JCheckBox("Prompt for File Author", databasePromptForAuthor);  //$NON-NLS-1$
      promptForAuthor.setName("promptForAuthor");    //$NON-NLS-1$
      
      duplicateActionComboBox = new JComboBox(duplicateActions);  
      duplicateActionComboBox.setSelectedIndex(duplicateAction);
      // The names duplicateAction, duplicateNameAction, promptForAuthor and createLogFile are the
      // settings-map keys for these choices.
      duplicateActionComboBox.setName("duplicateAction");  
      duplicateActionComboBox.setMaximumSize(new Dimension(500, 20));
      duplicateActionComboBox.setAlignmentX(0);         
      
      duplicateNameActionComboBox = new JComboBox(duplicateActions);  
      duplicateNameActionComboBox.setSelectedIndex(duplicateNameAction);
      duplicateNameActionComboBox.setName("duplicateNameAction");  
      duplicateNameActionComboBox.setMaximumSize(new Dimension(500, 20));
      duplicateNameActionComboBox.setAlignmentX(0);        
      
      // Components stack top to bottom in the order added, each combo box under its label, with
      // 5-pixel spacers between.
      add(Box.createRigidArea(new Dimension(0, 5)));   
      add(new JLabel("When an object being added is already in the Library:"));
      add(Box.createRigidArea(new Dimension(0, 5)));      
      add(duplicateActionComboBox);
      
      add(Box.createRigidArea(new Dimension(0, 5)));           
      add(new JLabel("When an object being added has the same name as an object already in the Library:"));
      add(Box.createRigidArea(new Dimension(0, 5)));      
      add(duplicateNameActionComboBox);
      
      add(Box.createRigidArea(new Dimension(0, 5)));         
      add(promptForAuthor); 
      
      add(Box.createRigidArea(new Dimension(0, 5)));      
      add(createLogFile);
      }
   
   public static final String getDescription()
      {
      return "Select Import Options";
      }
   
   /**
    * Linear search over the labels: "Overwrite Object in the Library" gives 2, and any unmatched
    * string gives -1.
    */
   public static int getImportOptionFromString(String s)
      {
      for (int i = 0; i < duplicateActions.length; i++)
         {
         if (s.equals(duplicateActions[i]))
            return i;
         }
      
      return -1;
      }
   }
