package common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the tips, one at a time, from the tips text shipped with the program (tips/tips.txt, or
 * the program's own: one tip per paragraph, paragraphs parted by a blank line). The next tip and
 * the "show at startup" choice are read back after the dialog closes.
 */
public final class TipsDialog extends JDialog
{
	/**
	 * Looked up through the class loader, so the path is from the classpath root without a leading
	 * slash.
	 */
	private static final String TIPS_RESOURCE = "tips/tips.txt";

	private final List<String> tips = new ArrayList<String>();
	private final JTextArea tipArea = new JTextArea(8, 40);
	private final JCheckBox showCheck = new JCheckBox("Show tips at startup");
	private int tipNumber;

	/**
	 * @param	frame		The main window
	 * @param	title		Title of the dialog
	 * @param	enabled		Whether tips are shown at startup
	 * @param	tipNumber	Number of the tip to show first
	 */
	public TipsDialog(AppInfo frame, String title, boolean enabled, int tipNumber)
	{
		this(frame, title, enabled, tipNumber, TIPS_RESOURCE);
	}

	/**
	 * @param	resource	The program's tips text
	 */
	public TipsDialog(AppInfo frame, String title, boolean enabled, int tipNumber, String resource)
	{
		// Modal: setVisible(true) blocks until the dialog closes, and the getters are read after
		// that.
		super(frame, title, true);

		readTips(resource);
		// floorMod maps any stored number into range, negatives too. With 5 tips, 7 gives 2 and -1
		// gives 4. With no tips it stays 0.
		this.tipNumber = tips.isEmpty() ? 0 : Math.floorMod(tipNumber, tips.size());

		tipArea.setEditable(false);
		tipArea.setLineWrap(true);
		tipArea.setWrapStyleWord(true);
		tipArea.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		showCheck.setSelected(enabled);

		JButton nextButton = new JButton("Next Tip");
		nextButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				showTip();
			}
		});
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// After dispose the getters still work, since they read this object's fields and
				// check box.
				setVisible(false);
				dispose();
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(showCheck);
		buttons.add(nextButton);
		buttons.add(closeButton);

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JScrollPane(tipArea), BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		setContentPane(panel);
		// Enter closes the dialog.
		getRootPane().setDefaultButton(closeButton);

		// Shows the first tip and already moves tipNumber on to the next.
		showTip();
		pack();
		setMinimumSize(new Dimension(400, 200));
		setLocationRelativeTo(frame);
	}

	/**
	 * @return	the number of the tip to show the next time
	 */
	public final int getTipNumber()
	{
		return tipNumber;
	}

	/**
	 * @return	whether tips are to be shown at startup
	 */
	public final boolean isTipsEnabled()
	{
		return showCheck.isSelected();
	}

	/**
	 * Shows the current tip and moves on to the next, starting again after the last.
	 */
	private void showTip()
	{
		if (tips.isEmpty())
		{
			tipArea.setText("No tips are available.");
			return;
		}
		tipArea.setText(tips.get(tipNumber));
		tipArea.setCaretPosition(0);
		// Advanced after showing, so tipNumber always names a tip not yet seen. It wraps to 0
		// after the last.
		tipNumber = (tipNumber + 1) % tips.size();
	}

	private void readTips(String resource)
	{
		// A missing resource is logged and leaves the list empty, so the dialog says that no tips
		// are available.
		InputStream stream = TipsDialog.class.getClassLoader().getResourceAsStream(resource);
		if (stream == null)
		{
			ErrorLog.log("Tips text not found: " + resource);
			return;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)))
		{
			StringBuilder tip = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Whitespace-only lines also end a paragraph. Several in a row make no empty tips,
				// because addTip skips empty text.
				if (line.trim().isEmpty())
				{
					addTip(tip);
				}
				else
				{
					if (tip.length() > 0)
					{
						// Trimmed lines are joined with one space: "a" and "  b" make "a b".
						tip.append(' ');
					}
					tip.append(line.trim());
				}
			}
			// Keeps the last paragraph when the text does not end with a blank line.
			addTip(tip);
		}
		catch (IOException e)
		{
			// On a read error the tips read so far are kept.
			ErrorLog.log("Application Error", e);
		}
	}

	private void addTip(StringBuilder tip)
	{
		if (tip.length() > 0)
		{
			tips.add(tip.toString());
			// The builder is reused for the next paragraph.
			tip.setLength(0);
		}
	}
}
