package common;

/**
 * The licence gate of the library tree's "Export to DX Edit Buffer" item. This build holds no
 * licence, so it answers false.
 */
public final class Jsyn
{
	private Jsyn()
	{
	}

	/**
	 * @return	whether the library tree offers to send an entry to the edit buffer; false without a licence
	 */
	public static boolean isSupported()
	{
		// Gives the same answer as Platform.isSupported, since both ask Capabilities.isLicensed.
		return Capabilities.isLicensed();
	}
}
