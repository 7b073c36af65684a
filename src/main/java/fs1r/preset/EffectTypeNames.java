package fs1r.preset;

/**
 * Names of the insert effect types, by type number, as shown in the performance tree. The real
 * names are not known here, so each type is named by its number ("Insert Type 3").
 */
public final class EffectTypeNames {

	private EffectTypeNames() {
	}

	public static String getName(int type) {
		// Any number is accepted: type 3 gives "Insert Type 3".
		return "Insert Type " + type;
	}
}
