/*
 * Runs a modal dialog in which the user picks which banks of a DxSynth to export, then holds that
 * choice for the caller. showOptions seeds the three flags from the synth, builds the dialog
 * around an ExportOptionsPanel with OK and Cancel buttons, and blocks until the dialog closes.
 * OkListener copies the check box states back into the flags and clears cancelled; CancelListener
 * and the Escape action leave the flags alone and set cancelled. The package-private fields are
 * the state these helpers share, so the getters give the user's choice only after showOptions
 * returns.
 */
package alveVio.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import alveVio.DxSynth;

public final class ExportOptions
{
	/**
	 * Only OK clears this, so closing from the title bar cancels as Cancel and Escape do.
	 */
	boolean				cancelled = true;		
	/**
	 * A new panel is built on each showOptions call; OkListener reads its check boxes.
	 */
	ExportOptionsPanel	optionsPanel;
	/**
	 * The modal dialog, hidden and disposed of by whichever of OK, Cancel or Escape fires.
	 */
	JDialog				dialog;
	private JFrame		frame;
	private DxSynth editor;

	/**
	 * All three flags are false until showOptions runs; on cancel they keep the values that
	 * showOptions seeded.
	 */
	boolean	voiceBankA	= false;
	boolean	voiceBankB	= false;
	boolean performanceBank	= false;

	//----------------------------------------------------------------
	public ExportOptions(DxSynth editor)
	{		
		this.editor	= editor;		
	}

	//----------------------------------------------------------------
	public final boolean isIncludePerformances()
	{
		return performanceBank;
	}

	//----------------------------------------------------------------
	public final boolean isIncludeVoicesA()
	{
		return voiceBankA;
	}

	//----------------------------------------------------------------
	public final boolean isIncludeVoicesB()
	{
		return voiceBankB;
	}

	//----------------------------------------------------------------
	public final boolean isCancelled()
	{
		return cancelled;
	}

	//----------------------------------------------------------------
	public final void showOptions(JFrame parent, String title)
	{
		this.frame = parent;

		// On OK, each flag is read back from its check box, even a box the panel did not add. So a
		// seeded value carries through for a bank the synth does not enable: with performances
		// disabled, performanceBank still comes back true.
		voiceBankA = editor.isBank1Enabled();
		voiceBankB = editor.isBank2Enabled();
		performanceBank = true;

		//----------------------------------------------------------------
		//	Create the export options panel
		//----------------------------------------------------------------
		optionsPanel = new ExportOptionsPanel(this, editor);
		JPanel rawArea = new JPanel();
		rawArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		rawArea.add(optionsPanel);

		//----------------------------------------------------------------
		//	Set up the dialog buttons	
		//----------------------------------------------------------------
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new CancelListener(this));

		JButton okButton = new JButton("OK");
		// OK is capped at Cancel's preferred size so the two buttons stack at matching widths in
		// the vertical box.
		okButton.setMaximumSize(cancelButton.getPreferredSize());
		okButton.addActionListener(new OkListener(this));

		JPanel buttonArea = new JPanel();
		buttonArea.setLayout(new BoxLayout(buttonArea, BoxLayout.Y_AXIS));
		buttonArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonArea.add(Box.createVerticalStrut(10));
		buttonArea.add(okButton);
		buttonArea.add(Box.createVerticalStrut(10));
		buttonArea.add(cancelButton);
		buttonArea.add(Box.createVerticalStrut(10));
		buttonArea.add(Box.createVerticalGlue());

		//----------------------------------------------------------------
		//	Layout Components
		//----------------------------------------------------------------
		rawArea.setOpaque(false);
		optionsPanel.setOpaque(false);
		buttonArea.setOpaque(false);

		//----------------------------------------------------------------
		//	Build the dialog
		//----------------------------------------------------------------
		dialog = new JDialog(frame, "dx.factory " + title + " Options", true);
		// Closing from the title bar disposes of the dialog without touching the flags.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		common.ui.ContentPanel content = new common.ui.ContentPanel();
		content.setLayout(new BorderLayout(10,10));
		dialog.setContentPane(content);

		dialog.getContentPane().add(rawArea, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonArea, BorderLayout.EAST);
		dialog.pack();
		dialog.setResizable(false);

		// The parent must be non-null, since its size and position are read here to center the
		// dialog. For example, an 800x600 frame at (100,50) and a 300x200 dialog give (100+250,
		// 50+200) = (350,250).
		Dimension parentSize = frame.getSize();
		Dimension dialogSize = dialog.getSize();

		dialog.setLocation(	frame.getX() + (parentSize.width - dialogSize.width) / 2, 
							frame.getY() + (parentSize.height - dialogSize.height) / 2);
		

		common.AppInfo.setHelpId(dialog.getRootPane(), "EditExport");				

		// add an escape action
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

		// WHEN_IN_FOCUSED_WINDOW lets Escape fire whichever component in the dialog has focus.
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
		dialog.getRootPane().getActionMap().put("ESCAPE", new EscapeExportOptionsAction(this));

		// The dialog is modal, so this call blocks until OK, Cancel, Escape or the close box ends
		// it.
		dialog.setVisible(true);
	}
}
