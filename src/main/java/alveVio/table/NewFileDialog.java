/*
 * Modal dialog that asks which banks a new file should contain: Voice Bank A, Voice Bank B and the
 * Performance Bank. show builds the options panel and the OK and Cancel buttons, then blocks until
 * the window is hidden. The listeners then write into the package-visible fields, which the
 * getters read. Only the OK listener copies the check box states, so after a cancel the bank
 * fields keep the defaults from settings.
 */
package alveVio.table;

import alveVio.AlveVio;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import common.ui.ContentPanel;

/**
* New Document Options Dialog
 */
public final class NewFileDialog
{
	/**
	 * Read through isCancelled once show has returned.
	 */
	boolean cancelled = true;

	/**
	 * Taken from the synth settings when the dialog object is created; these values also seed the
	 * check boxes.
	 */
	boolean voiceBank1 = common.synth.Settings.voiceBankA;
	boolean voiceBank2 = common.synth.Settings.voiceBankB;
	boolean performanceBank = common.synth.Settings.performanceBank;
	
	private JFrame frame;
	
	/**
	 * Package-visible so ConfirmNewFileListener can read its check boxes.
	 */
	NewFileOptionsPanel optionsPanel;
	
	/**
	 * Package-visible so the listeners and the Escape action can hide and dispose it.
	 */
	JDialog dialog;

	public final boolean isPerformanceBank()
	{
		return performanceBank;
	}
	public final boolean isVoiceBank1()
	{
		return voiceBank1;
	}
	public final boolean isVoiceBank2()
	{
		return voiceBank2;
	}
	public final boolean isCancelled()
	{
		return cancelled;
	}
	
	/**
	* Show Dialog
	 */
	public final void show(AlveVio newFrame)
	{
		frame = newFrame;
		
		optionsPanel = new NewFileOptionsPanel(this);
		
		
		JPanel panel1 = new JPanel();
		panel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10,10,10,10));
		panel1.add(optionsPanel);
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new CancelNewFileListener(this));
		JButton okButton = new JButton("OK");
		// Caps OK at Cancel's preferred size so the two stacked buttons look alike in the vertical
		// box.
		okButton.setMaximumSize(cancelButton.getPreferredSize());
		okButton.addActionListener(new ConfirmNewFileListener(this));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10,10,10,10));
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(Box.createVerticalGlue());
	
		panel1.setOpaque(false);
		optionsPanel.setOpaque(false);
		buttonPanel.setOpaque(false);
		
		// Modal, so the setVisible(true) call at the end of show blocks until a listener or the
		// close box hides the window.
		dialog = new JDialog(frame, "dx.factory New File Options", true);
    	// Only OK clears cancelled, which starts true, so closing the window cancels, as Cancel
    	// and Escape do.
    	dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		ContentPanel contentPanel = new ContentPanel();
		contentPanel.setLayout(new BorderLayout(10, 10));
		dialog.setContentPane(contentPanel);
		dialog.getContentPane().add(panel1, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.EAST);
		dialog.pack();
		dialog.setResizable(false);
		java.awt.Dimension size = frame.getSize();
		java.awt.Dimension dlgSize = dialog.getSize();
		// Centres the dialog over the frame. For example, an 800 by 600 frame at (100, 50) with a
		// 200 by 100 dialog gives 100 + 600/2 = 400 and 50 + 500/2 = 300.
		dialog.setLocation(frame.getX() + (size.width - dlgSize.width)/2, frame.getY() + (size.height - dlgSize.height)/2);
		common.AppInfo.setHelpId(dialog.getRootPane(), "FileNew");
		
		// Bound at window level, so Escape works whichever component has focus.
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKey, "ESCAPE");
		dialog.getRootPane().getActionMap().put("ESCAPE", new EscapeNewFileAction(this));
		
		dialog.setVisible(true);
	}
}
