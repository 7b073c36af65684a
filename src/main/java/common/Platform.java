package common;

/**
 * The licence gate of the FS1R library tree's "Export to FS1R Edit Buffer" item. This build holds
 * no licence, so it answers false.
 */
public final class Platform
{
	private Platform()
	{
	}

	/**
	 * @return	whether the FS1R library tree offers to send an entry to the edit buffer; false without a licence
	 */
	public static boolean isSupported()
	{
		// Gives the same answer as Jsyn.isSupported, since both ask Capabilities.isLicensed.
		return Capabilities.isLicensed();
	}
}
