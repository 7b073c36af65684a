package fs1r.preset;

/**
 * Names of the reverb effect types, by type number, as shown in the performance tree. The real
 * names are not known here, so each type is named by its number ("Reverb Type 3").
 */
public final class ReverbTypeNames {

	private ReverbTypeNames() {
	}

	public static String getName(int type) {
		// Any number is accepted: type 3 gives "Reverb Type 3".
		return "Reverb Type " + type;
	}
}
