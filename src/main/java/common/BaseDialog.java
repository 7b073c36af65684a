package common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * A modal dialog with OK and Cancel buttons under the content that the subclass sets. OK calls
 * savePreferences and closes; Cancel, Escape and the window's close box close it as cancelled.
 */
public abstract class BaseDialog extends javax.swing.JDialog
{
	/**
	 * Starts true, so a dialog closed any way other than OK reports cancelled.
	 */
	private boolean cancelled = true;

	private final JButton okButton = new JButton("OK");
	private final JButton cancelButton = new JButton("Cancel");
	private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	public BaseDialog(JFrame owner, String title)
	{
		super(owner, title, true);

		// The close box must go through close(true) so that the cancelled flag is set.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent event)
			{
				close(true);
			}
		});

		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// This runs before close, so an exception here leaves the dialog open and still
				// marked cancelled.
				savePreferences();
				close(false);
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				close(true);
			}
		});
		buttonPanel.setOpaque(false);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getRootPane().setDefaultButton(okButton);
		// Bound in the window's input map so Escape works whichever component has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "CANCEL");
		getRootPane().getActionMap().put("CANCEL", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				close(true);
			}
		});
	}

	/**
	 * Sets the dialog's content; the OK and Cancel buttons are placed under it.
	 */
	@Override
	public void setContentPane(Container content)
	{
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(content, BorderLayout.CENTER);
		pane.add(buttonPanel, BorderLayout.SOUTH);
		super.setContentPane(pane);
	}

	/**
	 * Called when OK is pressed, before the dialog closes. Dialogs that keep settings write them
	 * here; the others are read through their getters after the dialog has closed.
	 */
	public void savePreferences()
	{
	}

	/**
	 * @return	true unless the dialog was closed with OK
	 */
	public final boolean isCancelled()
	{
		return cancelled;
	}

	private void close(boolean isCancel)
	{
		// Set before hiding: for a modal dialog, setVisible(false) lets the caller's
		// setVisible(true) return, and that caller then reads isCancelled.
		cancelled = isCancel;
		setVisible(false);
		dispose();
	}
}
