package common;

/**
 * The program's error and message log: progress messages and errors with their exceptions go to
 * the standard error stream.
 */
public final class ErrorLog
{
	private ErrorLog()
	{
	}

	public static void log(String message)
	{
		System.err.println(message);
	}

	public static void log(String message, Throwable exception)
	{
		System.err.println(message);
		if (exception != null)
		{
			// The stack trace also goes to standard error, after the message.
			exception.printStackTrace();
		}
	}
}
