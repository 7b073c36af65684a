package common;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A small window that shows what a background task is doing. It opens when it is made and stays
 * until the task hides it; it does not block the window it belongs to.
 */
public final class ProgressDialog extends JDialog
{
	private final JLabel messageLabel;

	public ProgressDialog(JFrame frame, String message)
	{
		// Not modal, so the code that made it carries on while it is shown.
		super(frame, AppInfo.getAppName(), false);

		messageLabel = new JLabel(message);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(messageLabel, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		setContentPane(panel);
		// The user can't close it. It goes away only when the task hides it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		// At least 300 pixels wide, so a short message does not give a narrow window.
		setSize(new Dimension(Math.max(getWidth(), 300), getHeight()));
		setLocationRelativeTo(frame);
		// Shown at once. Being modeless, this returns straight away.
		setVisible(true);
	}

	/**
	 * Shows the next step of the task.
	 */
	public final void setMessage(final String message)
	{
		// May be called from the task's thread, so the label is changed on the event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				messageLabel.setText(message);
			}
		});
	}
}
