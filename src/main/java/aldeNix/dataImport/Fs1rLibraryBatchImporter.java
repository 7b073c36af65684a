/*
 * Shows the library-import wizard, a source directory page followed by an import options page. The
 * dialog is centred over the parent as in the DX7 importer, and finishing is handed to an
 * ImportResultProducer; the map showWizard returns is only printed.
 */
package aldeNix.dataImport;

import aldeNix.AldeNix;

import java.awt.Rectangle;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.modules.wizard.MergeMap;
import org.netbeans.spi.wizard.Wizard;

public class Fs1rLibraryBatchImporter
   {
   public final void show(AldeNix parent)
      {
      Class[] pages =
         {
         Fs1rLibraryBatchImporterSourceDirectoryPage.class,
         Fs1rLibraryBatchImporterImportOptionsPage.class,
         };

      Rectangle r = new Rectangle(0, 0, 800, 350);
      
      // For example, a parent at y 100 with height 200 gives 100 + (200 - 350) / 2 = 25.
      r.setLocation(parent.getX() + (parent.getWidth() - r.width) / 2, parent.getY() + (parent.getHeight() - r.height) / 2);

      // Keep the dialog from starting at a negative X coordinate
      if (r.getX() < 0)
         r.setLocation(0, (int)r.getY());
         
      Wizard wizard = Fs1rLibraryBatchImporterSourceDirectoryPage.createWizard("Batch Import FS1R Files to Library", pages, new ImportResultProducer(this, parent));  
      
      MergeMap o = (MergeMap) WizardDisplayer.showWizard(wizard, r);
      
      System.out.println("Finished: " + o);
      }
   }
