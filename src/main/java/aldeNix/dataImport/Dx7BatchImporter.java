/*
 * Shows a two-page wizard that gathers the source and destination directories for a DX7 batch
 * conversion and hands finishing to a Dx7ResultProducer; the map showWizard returns is only
 * printed.
 */
package aldeNix.dataImport;

import aldeNix.AldeNix;

import java.awt.Rectangle;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.modules.wizard.MergeMap;
import org.netbeans.spi.wizard.Wizard;

public class Dx7BatchImporter
   {
   public final void show(AldeNix parent)
      {
      Class[] pages =
         {
         Dx7BatchImporterSourceDirectoryPage.class,
         Dx7BatchImporterDestinationDirectoryPage.class,
         };

      Rectangle r = new Rectangle(0, 0, 800, 350);
      
      // Centres the 800 by 350 dialog on the parent: a parent at x 50 with width 600 gives 50 +
      // (600 - 800) / 2 = -50, which the check below raises to 0; Y is not clamped.
      r.setLocation(parent.getX() + (parent.getWidth() - r.width) / 2, parent.getY() + (parent.getHeight() - r.height) / 2);
      
      // Keep the dialog from starting at a negative X coordinate
      if (r.getX() < 0)
         r.setLocation(0, (int)r.getY());
         
      Wizard wizard = Dx7BatchImporterSourceDirectoryPage.createWizard("Batch Import DX7 Files", pages, new Dx7ResultProducer(this, parent));  
      
      MergeMap o = (MergeMap) WizardDisplayer.showWizard(wizard, r);
      
      System.out.println("Finished: " + o);
      }
   }
