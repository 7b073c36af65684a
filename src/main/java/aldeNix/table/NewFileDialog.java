/*
 * Modal dialog that asks which kind of new FS1R file to create. showNewFileDialog builds a
 * FileTypePanel and OK/Cancel buttons, centres the dialog on the owner and blocks in setVisible
 * until a handler disposes it. OK copies the panel's current type into fileType, while Cancel and
 * Escape set FileType.EMPTY. The caller reads getFileType after the call returns.
 */
package aldeNix.table;

import common.AppInfo;
import common.FileType;
import common.ui.ContentPanel;
import aldeNix.AldeNix;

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

public final class NewFileDialog {
	/**
	 * Result read through getFileType. Closing with the window button leaves it unchanged, which
	 * is null on first use.
	 */
	FileType fileType;

	private JFrame owner = null;

	JDialog dialog;

	/**
	 * Its fileType is set by the Mid and Syx select listeners and read by ConfirmNewFileListener.
	 */
	FileTypePanel typeSelector;

	public final FileType getFileType() {
		return fileType;
	}

	public final void showNewFileDialog(AldeNix _owner) {
		owner = _owner;

		typeSelector = new FileTypePanel(this);
		JPanel content = new JPanel();
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(typeSelector);

		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new CancelNewFileListener(this));
		JButton ok = new JButton("OK");
		// JButton's maximum size defaults to its preferred size. Capping OK at Cancel's preferred
		// size lets the vertical BoxLayout widen the shorter OK button up to Cancel's width.
		ok.setMaximumSize(cancel.getPreferredSize());
		ok.addActionListener(new ConfirmNewFileListener(this));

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
		typeSelector.setOpaque(false);
		buttonPanel.setOpaque(false);

		dialog = new JDialog(owner, "fs.factory Create New File", true);

		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		ContentPanel dialogContent = new ContentPanel();
		dialogContent.setLayout(new BorderLayout(10, 10));

		dialog.setContentPane(dialogContent);
		dialog.getContentPane().add(content, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.EAST);

		dialog.pack();
		dialog.setResizable(false);

		Dimension ownerSize = owner.getSize();
		Dimension dialogSize = dialog.getSize();

		// Centres on the owner. Example: owner at x 100, width 800, dialog width 300 gives 100 +
		// 250 = 350. A dialog larger than the owner gets a negative offset.
		int dialogX = owner.getX()
				+ ((ownerSize.width - dialogSize.width) / 2);
		int dialogY = owner.getY()
				+ ((ownerSize.height - dialogSize.height) / 2);

		dialog.setLocation(dialogX, dialogY);

		AppInfo.setHelpId(dialog.getRootPane(), "FileNew");

		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,
				false);
		dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(escapeStroke, "ESCAPE");
		dialog.getRootPane().getActionMap().put("ESCAPE",
				new EscapeNewFileAction(this));

		// The dialog is modal, so this call blocks until a handler or the window button disposes
		// it.
		dialog.setVisible(true);

	}

}
