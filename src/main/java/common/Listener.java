package common;

/**
 * Receives the progress messages an edit shows while it works, for example in a status line.
 */
public interface Listener
{
	/**
	 * Shows a message about the work in progress.
	 */
	void showMessage(String message);
}
