package common.synth.midi;

import common.synth.sysex.LoadException;

/**
 * Raised when the synthesizer does not answer a request within the session's timeout.
 */
public class MidiTimeoutException extends LoadException
{
	/**
	 * Also raised when the wait for a reply is interrupted.
	 */
	public MidiTimeoutException(String message)
	{
		super(message);
	}
}
