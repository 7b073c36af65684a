package common.synth.sysex;

/**
 * Raised when the checksum of a dump does not match its data.
 */
public class ChecksumException extends LoadException
{
	/**
	 * For callers with no message to give.
	 */
	public ChecksumException()
	{
	}

	public ChecksumException(String message)
	{
		super(message);
	}
}
