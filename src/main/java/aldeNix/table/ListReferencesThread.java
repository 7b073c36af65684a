/*
 * Shows which library objects refer to the item in the table's selected row. run reads the
 * selection and passes it to showReferences, which is static and takes the library and owner as
 * arguments, so no table is needed to call it. finish does nothing.
 */
package aldeNix.table;

import common.AppInfo;
import common.DocumentView;
import common.synth.Item;

import fs1r.FS1rLibrary;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

final class ListReferencesThread extends common.ComponentThread {
    
    private ListReferencesAction action;
    
    ListReferencesThread(ListReferencesAction action, LibraryTable component) {
        super(component);
        this.action = action;
    }
    
    @Override
    public final void run() {
        // A missing item ends the task and shows nothing.
        Item item = action.table.getItem(action.table.getSelectedRow());
        if (item == null) {
            return;
        }
        showReferences(action.table.library, item, action.table.owner);
    }

    /**
     * Shows the dialog listing what refers to the item, at the window (also for the library tree).
     */
    static void showReferences(FS1rLibrary library, Item item, DocumentView owner) {
        String pre = "\"" + new String(item.getName());
        Vector list;
        String post;
        // A non-empty list gets the "is referenced by" header; an empty one gets "is not
        // referenced" and is shown anyway.
        if ((list = library.getReferences(item)).size() > 0) {
            post = "\" is referenced by   ";
        } else {
            post = "\" is not referenced      ";
        }
        JDialog dialog = new JDialog(owner.getApplication(), 
                "List References");
        JList jList = new JList(list);
        JScrollPane scrollPane = new JScrollPane(jList);
        JLabel label = new JLabel(pre + post);
        AppInfo.setHelpId(dialog.getRootPane(), "EditList");
        dialog.getContentPane().add(label, BorderLayout.NORTH);
        dialog.getContentPane().add(scrollPane, BorderLayout.CENTER);
        // The dialog opens at the owner's screen position, packed to its content, and is brought
        // to the front.
        dialog.setLocation(owner.getLocationOnScreen());
        dialog.pack();
        dialog.setVisible(true);
        dialog.toFront();
    }
    
    @Override
    public final void finish() {
        
    }

}
