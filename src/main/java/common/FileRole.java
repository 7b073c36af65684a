package common;

/**
 * What a document file dialog is asked for: a file to open, or a file to save to.
 */
public enum FileRole
{
	/**
	 * The patch list window asks its document dialog only with OPEN.
	 */
	OPEN, SAVE
}
