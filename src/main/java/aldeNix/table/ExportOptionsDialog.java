/*
 * Asks, through a modal dialog, whether voices and performances should be exported. showOptions
 * builds the checkbox panel and the OK and Cancel buttons, binds Escape, and blocks in setVisible
 * until OkListener, CancelListener, EscapeAction or the close box ends it. Those helpers write
 * straight into the package-visible fields cancelled, exportVoices, exportPerformances,
 * optionsPanel and dialog. The caller reads them afterwards through the getters. Both export flags
 * stay true after a cancel, so check isCancelled before using them.
 */
package aldeNix.table;

import common.ui.ContentPanel;

import aldeNix.Fs1rSynth;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public final class ExportOptionsDialog {

    /**
     * Stays false until Cancel, Escape or the close box sets it; OK clears it again.
     */
    boolean cancelled = false;

    ExportOptionsPanel optionsPanel;
    JDialog dialog;
    private javax.swing.JFrame frame;
    private Fs1rSynth document;
    /**
     * Both start false, and each showOptions call sets them to true. Only OkListener replaces them
     * with the checkbox states.
     */
    boolean exportVoices = false, exportPerformances = false;

    public ExportOptionsDialog(Fs1rSynth doc) {
        document = doc;
    }

    public final boolean isExportPerformances() {
        return exportPerformances;
    }

    public final boolean isExportVoices() {
        return exportVoices;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final void showOptions(javax.swing.JFrame parent, String name) {
        frame = parent;

// Show Save options
        exportVoices = true;
        // These defaults must be set before the panel is built, because ExportOptionsPanel reads
        // them as the initial checkbox states.
        exportPerformances = true;

        Fs1rSynth doc = document;

// Create the options panel
        optionsPanel = new ExportOptionsPanel(this);
        javax.swing.JPanel outerPanel = new javax.swing.JPanel();
        outerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        outerPanel.add(optionsPanel);

// Buttons
        javax.swing.JButton cancelButton = new javax.swing.JButton("Cancel");
        cancelButton.addActionListener(new CancelListener(this));

        javax.swing.JButton okButton = new javax.swing.JButton("OK");
        okButton.setMaximumSize(cancelButton.getPreferredSize());
        okButton.addActionListener(new OkListener(this));

// Add buttons to panel
        javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
        buttonPanel.setLayout(new javax.swing.BoxLayout(buttonPanel, javax.swing.BoxLayout.Y_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.add(javax.swing.Box.createVerticalStrut(10));

        buttonPanel.add(okButton);
        buttonPanel.add(javax.swing.Box.createVerticalStrut(10));

        buttonPanel.add(cancelButton);
        buttonPanel.add(javax.swing.Box.createVerticalStrut(10));
        buttonPanel.add(javax.swing.Box.createVerticalGlue());

        outerPanel.setOpaque(false);
        optionsPanel.setOpaque(false);
        buttonPanel.setOpaque(false);

        // The third argument makes the dialog modal, so setVisible(true) at the end does not
        // return until one of the handlers hides the dialog.
        dialog = new JDialog(this.frame, "fs.factory " + name + " Options", true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing through the window's close box counts as a cancel; DISPOSE_ON_CLOSE then
                // disposes the dialog.
                cancelled = true;
            }
        });

        ContentPanel ncontentPane = new ContentPanel();
        ncontentPane.setLayout(new BorderLayout(10, 10));

        dialog.setContentPane(ncontentPane);

        dialog.getContentPane().add(outerPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttonPanel, BorderLayout.EAST);

        dialog.pack();
        dialog.setResizable(false);
// Center on the parent window
        java.awt.Dimension parentSize = this.frame.getSize();
        java.awt.Dimension dialogSize = dialog.getSize();
        // Runs after pack so the dialog size is known, and needs a non-null parent. Example: a
        // parent at x = 100 that is 800 wide, with a 300-wide dialog, gives x = 100 + (800 - 300)
        // / 2 = 350; y is worked out the same way.
        dialog.setLocation(this.frame.getX()
                + (parentSize.width - dialogSize.width) / 2,
                this.frame.getY() + (parentSize.height - dialogSize.height)
                / 2);

        common.AppInfo.setHelpId(dialog.getRootPane(), "EditExport");

// Escape
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // The binding covers the whole focused window, so Escape cancels whichever control has
        // focus.
        dialog.getRootPane().getInputMap(
                javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke,
                "ESCAPE");
        dialog.getRootPane().getActionMap().put("ESCAPE",
                new aldeNix.table.EscapeAction(this));

        dialog.setVisible(true);

    }
}
