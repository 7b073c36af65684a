package aldeNix.table;

import common.ui.ContentPanel;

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

/**
 * The part picker: a modal dialog choosing which of the FS1R's four part edit buffers a voice is
 * sent to (EditBufferPanel). getSelection gives the part, 0 to 3, or -1 after Cancel, Escape or
 * closing the window.
 */
final class BufferPicker
{
	/** The part chosen, or -1; set by the OK and close listeners. */
	int selected = -1;

	JDialog dialog;

	/**
	 * Replaced by a new panel on every show.
	 */
	EditBufferPanel panel;

	/**
	 * @return the part chosen, 0 to 3, or -1 when the dialog was dismissed
	 */
	public final int getSelection()
	{
		return selected;
	}

	/**
	 * Blocks until the dialog closes; after that, getSelection holds the result.
	 *
	 * @param owner the window the dialog is centred on
	 * @param title the title of the dialog and its panel ("Export to")
	 */
	public final void show(JFrame owner, String title)
	{
		// Reset before every show, so a second call on the same picker cannot return the previous
		// choice.
		selected = -1;

		panel = new EditBufferPanel(title);
		JPanel content = new JPanel();
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(panel);

		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new DialogCloseListener(this));
		JButton ok = new JButton("OK");
		// OK is capped at Cancel's preferred size so the two stacked buttons have one width.
		ok.setMaximumSize(cancel.getPreferredSize());
		ok.addActionListener(new DialogOkListener(this));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(ok);
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(cancel);
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(Box.createVerticalGlue());

		content.setOpaque(false);
		panel.setOpaque(false);
		buttonPanel.setOpaque(false);

		// The dialog is modal (true), so setVisible at the end blocks until the dialog is
		// disposed.
		dialog = new JDialog(owner, "FS1R Librarian " + title, true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		ContentPanel dialogContent = new ContentPanel();
		dialogContent.setLayout(new BorderLayout(10, 10));
		dialog.setContentPane(dialogContent);
		dialog.getContentPane().add(content, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.EAST);

		// The dialog is packed before it is centred, because the centring below reads the packed
		// size.
		dialog.pack();
		dialog.setResizable(false);

		if (owner != null)
		{
			Dimension ownerSize = owner.getSize();
			Dimension dialogSize = dialog.getSize();
			// Example: an owner at x 100 and 800 wide, with a dialog 300 wide, gives x = 100 +
			// (800 − 300) / 2 = 350. Without an owner the dialog keeps its default place.
			dialog.setLocation(owner.getX() + (ownerSize.width - dialogSize.width) / 2,
				owner.getY() + (ownerSize.height - dialogSize.height) / 2);
		}

		// Escape has the same result as Cancel.
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has focus.
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeStroke, "ESCAPE");
		dialog.getRootPane().getActionMap().put("ESCAPE", new DialogCloseAction(this));

		// Returns only after the dialog closes. By then the listeners have set selected.
		dialog.setVisible(true);
	}
}
