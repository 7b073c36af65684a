package common;

/**
 * The licence gate of the library table's "Export to DX Edit Buffer" item. This build holds no
 * licence, so it answers false.
 */
public final class EditBufferSupport
{
	private EditBufferSupport()
	{
	}

	/**
	 * @return	whether the library table offers to send an entry to the edit buffer; false without a licence
	 */
	public static boolean isAvailable()
	{
		// Capabilities is asked on every call; nothing is cached here.
		return Capabilities.isLicensed();
	}
}
