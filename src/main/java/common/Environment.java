package common;

/**
 * The licence gate of the FS1R synth's check of the synthesizer's settings before a write. This
 * build holds no licence, so it answers false.
 */
public final class Environment
{
	private Environment()
	{
	}

	/**
	 * @return	whether the synth's settings are checked before a write; false without a licence
	 */
	public static boolean isEnabled()
	{
		// Capabilities is asked on every call; nothing is cached here.
		return Capabilities.isLicensed();
	}
}
