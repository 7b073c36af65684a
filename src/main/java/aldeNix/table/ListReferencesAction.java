package aldeNix.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import common.synth.Item;
import app.format.FS1RVoice;
import aldeNix.Fs1rSynth;

/**
 * Shows one window per selected voice, listing the entries that reference it.
 */
final class ListReferencesAction extends AbstractAction
{
    private DeviceTree tree;
    /** The library table whose selected row is listed (ListReferencesThread), or null. */
    LibraryTable table;
    
    ListReferencesAction(DeviceTree aViewer)
    {  
        super();
        this.tree = aViewer;
    }
    
    ListReferencesAction(LibraryTable table)
    {
        super();
        this.table = table;
    }
    
    /** The synth window's table whose selected voices are listed, or null. */
    private Fs1rSynthTable synthTable;
    
    ListReferencesAction(Fs1rSynthTable synthTable)
    {
        super();
        this.synthTable = synthTable;
    }
    
    /**
     * Invoked when an actionPerformed command is performed.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        TreePath records[] = null;
        String entityName = null;
        Vector references = null;
        
        // From the library table, the entries referring to the selected row are listed in the
        // background.
        if (table != null)
        {
            new ListReferencesThread(this, table).execute();
            return;
        }

        Fs1rSynth device;
        Component view;
        if (synthTable != null)
        {
            // The selected rows of the synth window's table stand for the selected nodes.
            int[] rows = synthTable.getSelectedRows();
            records = new TreePath[rows.length];
            for (int r = 0; r < rows.length; r++) records[r] = new TreePath(synthTable.getItem(rows[r]));
            device = synthTable.fs1r;
            view = synthTable.owner;
        }
        else
        {
            // Find out what the users wants to monitor
            // Return immediately if no selection
            if ((records = tree.getSelectionPaths()) == null) return;
            device = tree.device;
            view = tree.view;
        }

        for(int i = 0; i < records.length; i++)
        {
            // Null paths are skipped; any other selected node is cast to Item.
            if (records[i] == null) continue;
            Item selected = (Item)records[i].getLastPathComponent();

            if (selected instanceof FS1RVoice)
            {
                // The opening quote here is closed by the label text below.
                entityName = new String("Voice "+selected.getNumberLabel() + ": \""+selected.getName());
                references = device.describeUsage(selected);
            }
            // references keeps its value from earlier loop passes, so a later non-voice node can
            // open the previous voice's list again.
            if (references != null) // Weird that it might be
            {
                JFrame worksheet = new JFrame("List References");
                JList list = new JList(references);
                JScrollPane scroll =
                	new JScrollPane(list);
                JLabel entity = 
                	new JLabel(entityName+"\" is referenced by   ");
                worksheet.getContentPane().add(entity, BorderLayout.NORTH);
                worksheet.getContentPane().add(scroll, BorderLayout.CENTER);
                worksheet.setLocation(
                        view.getLocationOnScreen());
                worksheet.pack();
                worksheet.setVisible(true);
            }
        }
    }
}
