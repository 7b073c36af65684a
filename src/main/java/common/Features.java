package common;

/**
 * The licence gate of the DX tree's export items ("Export Data to DX7") and its library item. This
 * build holds no licence, so both answer false.
 */
public final class Features
{
	private Features()
	{
	}

	/**
	 * @return	whether the DX tree offers "Export Data to DX7"; false without a licence
	 */
	public static boolean canExportDx7()
	{
		return Capabilities.isLicensed();
	}

	/**
	 * @return	whether the DX tree offers to add items to the library; false without a licence
	 */
	public static boolean isLibraryEnabled()
	{
		return Capabilities.isLicensed();
	}
}
