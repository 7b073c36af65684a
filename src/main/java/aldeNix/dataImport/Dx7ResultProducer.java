/*
 * Supplies the DX7 wizard's finish and cancel behaviour. Finishing returns a new Dx7ImportTask,
 * which the wizard runs as a deferred result, and cancelling asks for confirmation first.
 */
package aldeNix.dataImport;

import java.awt.Component;
import java.util.Map;

import javax.swing.JOptionPane;

import org.netbeans.spi.wizard.WizardPage.WizardResultProducer;

final class Dx7ResultProducer
   implements WizardResultProducer
   {
   private Component parentComponent;
   private Dx7BatchImporter owner;

   public Dx7ResultProducer(Dx7BatchImporter owner, Component parent)
      {
      this.owner = owner;
      this.parentComponent = parent;
      }
   
   public final Object finish(Map settings)
      {
      Dx7BatchImporter o = owner;
      
      return new Dx7ImportTask(parentComponent);
      }

   public final boolean cancel(Map settings)
      {
      // Only Yes lets the wizard close; No, Cancel or closing the dialog return false.
      boolean proceed = JOptionPane.showConfirmDialog(null, "Are you sure?") == JOptionPane.YES_OPTION;
 
      return proceed;
      }
   }
