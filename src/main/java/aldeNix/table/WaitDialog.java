/*
 * Modal dialog shown while waiting for FS1R bulk MIDI data from Settings.inputPort. showDialog
 * builds a heading, status and data labels and OK/Cancel buttons, starts a MidiWaitThread, then
 * blocks in setVisible until the dialog closes. The thread hands this dialog to a WaitReceiver,
 * which can reach receivedData, the labels and the flags because they are package-private. OK,
 * Cancel, Escape and the window button all clear waiting, and only Cancel sets cancelled. After
 * the call the caller reads getReceivedData and isCancelled.
 */
package aldeNix.table;

import app.midi.events.BulkType;
import common.AppInfo;
import common.synth.Settings;
import common.ui.ContentPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public final class WaitDialog {
	/**
	 * Set only by WaitCancelListener. OK, Escape and the window button leave it false.
	 */
	boolean cancelled = false;

	/**
	 * Raw Vector that getReceivedData returns as this same object.
	 */
	Vector receivedData = new Vector();

	JLabel statusLabel;

	JLabel dataLabel;

	/**
	 * Cleared on the event thread by every way of closing and polled by MidiWaitThread every 50
	 * ms.
	 */
	boolean waiting = true;

	JDialog dialog;

	private JFrame owner = null;

	private MidiWaitThread midiThread;

	public final void showDialog(JFrame owner, BulkType bulkType) {
		this.owner = owner;

		JButton ok = new JButton("OK");
		ok.addActionListener(new WaitOkListener(this));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new WaitCancelListener(this));

		String heading = "Waiting for FS1r " + bulkType.getDescription()
				+ " MIDI data from \"" + Settings.inputPort + "\"";

		statusLabel = new JLabel("Status - Waiting for data");
		dataLabel = new JLabel("");

		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(Box.createVerticalStrut(10));
		content.add(new JLabel(heading));
		content.add(new JLabel(" "));
		content.add(statusLabel);
		content.add(dataLabel);
		content.add(Box.createVerticalStrut(10));
		content.add(Box.createVerticalGlue());

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(ok);
		buttonPanel.add(Box.createHorizontalStrut(10));
		buttonPanel.add(cancel);

		content.setOpaque(false);
		buttonPanel.setOpaque(false);

		dialog = new JDialog(this.owner, "Import FS1r "
				+ bulkType.getDescription() + " MIDI Data", true);

		// Closing with the window button disposes the dialog and sets waiting to false, so the MIDI
		// thread stops polling.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				waiting = false;
			}
		});

		ContentPanel dialogContent = new ContentPanel();
		dialogContent.setLayout(new BorderLayout(10, 10));

		dialog.setContentPane(dialogContent);
		dialog.getContentPane().add(content, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		dialog.pack();
		dialog.setResizable(false);

		Dimension ownerSize = this.owner.getSize();
		Dimension dialogSize = dialog.getSize();

		// Centres on the owner frame. For example, an owner 800 wide at x 0 and a dialog 400 wide
		// gives x 200.
		int dialogX = this.owner.getX() + ((ownerSize.width - dialogSize.width) / 2);
		int dialogY = this.owner.getY() + ((ownerSize.height - dialogSize.height) / 2);

		dialog.setLocation(dialogX, dialogY);

		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeStroke, "ESCAPE");
		dialog.getRootPane().getActionMap().put("ESCAPE", new EscapeCloseAction(this));

		AppInfo.setHelpId(dialog.getRootPane(), "Midi Listener");

		// Started before setVisible, because the modal call blocks until the dialog closes. The
		// owner frame also serves as the thread's owning window.
		midiThread = new MidiWaitThread(this, owner);
		midiThread.execute();

		dialog.setVisible(true);
	}

	public final Vector getReceivedData() {
		return receivedData;
	}

	public final boolean isCancelled() {
		return cancelled;
	}
}
