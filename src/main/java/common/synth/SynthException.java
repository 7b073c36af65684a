package common.synth;

/**
 * Raised when synthesizer data cannot be read, written or transferred.
 */
public class SynthException extends Exception
{
	/**
	 * Made with no message; getMessage then answers null.
	 */
	public SynthException()
	{
	}

	public SynthException(String message)
	{
		super(message);
	}
}
