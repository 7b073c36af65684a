/*
 * Shows a dialog listing the library parts that are compatible with the item in the table's
 * selected row. run builds the list and shows the dialog; finish has no work.
 */
package aldeNix.table;

import common.AppInfo;
import common.synth.Item;
import common.synth.library.Patch;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

final class ListFileUsageThread extends common.ComponentThread {
    
    private ListFileUsageAction action;
    
    ListFileUsageThread(ListFileUsageAction action, LibraryTable component) {
        super(component);
        this.action = action;
    }
    
    @Override
    public final void run() {
        // A missing item ends the task without showing a dialog.
        Item item = action.table.getItem(action.table.getSelectedRow());
        if (item == null) {
            return;
        }
        String pre = "\"" + new String(item.getName());
        Vector list;
        String post;
        // With entries, the header reads "is used by" after the quoted name; with none, it reads
        // "is not used", and the empty list is still shown.
        if ((list = action.table.library.findCompatibleParts((Patch) item)).size() > 0) {
            post = "\" is used by     ";
        } else {
            post = "\" is not used      ";
        }
        JDialog dialog = new JDialog(action.table.owner.getApplication(), 
                "List File Usage");
        JList jList = new JList(list);
        JScrollPane scrollPane = new JScrollPane(jList);
        JLabel label = new JLabel(pre + post);
        AppInfo.setHelpId(dialog.getRootPane(), "EditList");
        dialog.getContentPane().add(label, BorderLayout.NORTH);
        dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
        // The dialog opens at the owner's screen position, sized to fit its label and list, and is
        // brought to the front.
        dialog.setLocation(action.table.owner.getLocationOnScreen());
        dialog.pack();
        dialog.setVisible(true);
        dialog.toFront();
    }
    
    @Override
    public final void finish() {
        
    }

}
