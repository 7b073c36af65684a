package common;

import javax.swing.JTextField;

/**
 * A text field for names and comments, as wide as and holding at most the given number of
 * characters (a DX voice name has 10, an FS1R performance name 12).
 */
public class TextField extends JTextField
{
	private final int maxLength;

	public TextField(int maxLength)
	{
		super(maxLength);
		this.maxLength = maxLength;
	}

	/**
	 * Replaces the selection with the typed or pasted text, cut to what the length allows.
	 */
	@Override
	public void replaceSelection(String content)
	{
		if (content != null)
		{
			int selected = getSelectionEnd() - getSelectionStart();
			// Room is what is left once the selection is gone: limit 10, 8 held and 3 selected
			// leave room for 5.
			int room = maxLength - (getDocument().getLength() - selected);
			if (content.length() > room)
			{
				// When the field already holds more than the limit, room is negative and nothing
				// is inserted.
				content = content.substring(0, Math.max(room, 0));
			}
		}
		super.replaceSelection(content);
	}
}
