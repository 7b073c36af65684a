package common.synth.sysex;

/**
 * Raised when a dump read from a file or received from the synthesizer cannot be loaded.
 */
public class LoadException extends SysexException
{
	/**
	 * As a SysexException, it is also caught by handlers of SysexException or IOException.
	 */
	public LoadException()
	{
	}

	public LoadException(String message)
	{
		super(message);
	}
}
