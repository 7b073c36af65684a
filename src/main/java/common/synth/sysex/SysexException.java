package common.synth.sysex;

import java.io.IOException;

/**
 * Raised when a system exclusive message is malformed or cannot be exchanged with the synthesizer.
 * It is an IOException, so readers that declare only IOException may pass it on.
 */
public class SysexException extends IOException
{
	/**
	 * Without a message, getMessage answers null.
	 */
	public SysexException()
	{
	}

	public SysexException(String message)
	{
		super(message);
	}
}
