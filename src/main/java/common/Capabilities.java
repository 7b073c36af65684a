package common;

/**
 * The licence gate of the menu items that send data to the synthesizer and that use the library
 * from the synth windows. These items belong to the licensed edition; this build holds no licence
 * (no key is shipped and none is read), so every gate answers false and the items stay hidden.
 */
public final class Capabilities
{
	/**
	 * Holds only static gates, so no instances are made.
	 */
	private Capabilities()
	{
	}

	/**
	 * @return	true only when a licence is present; this build has none
	 */
	static boolean isLicensed()
	{
		// No licence file, key or registration exists in this build, so there is nothing to find.
		return false;
	}

	/**
	 * @return	whether "Export Data to FS1R" is offered in the FS1R tree
	 */
	public static boolean isExportEnabled()
	{
		return isLicensed();
	}

	/**
	 * @return	whether the FS1R tree offers to add items to the library
	 */
	public static boolean isLibraryEnabled()
	{
		return isLicensed();
	}

	/**
	 * @return	whether the FS1R table offers the exports to the FS1R and its edit buffer
	 */
	public static boolean canExportToFs1r()
	{
		return isLicensed();
	}

	/**
	 * @return	whether the FS1R table offers to add items to the library
	 */
	public static boolean canUseLibrary()
	{
		return isLicensed();
	}

	/**
	 * @return	whether the DX table offers "Export Data to DX7 Edit Buffer"
	 */
	public static boolean canSendEditBuffer()
	{
		return isLicensed();
	}

	/**
	 * @return	whether the DX table offers "Add to Library"
	 */
	public static boolean isLibraryAvailable()
	{
		return isLicensed();
	}
}
