package fs1r.preset;

/**
 * Names of the variation effect types, by type number, as shown in the performance tree. The real
 * names are not known here, so each type is named by its number ("Variation Type 3").
 */
public final class VariationTypeNames {

	private VariationTypeNames() {
	}

	public static String getName(int type) {
		// Any number is accepted: type 3 gives "Variation Type 3".
		return "Variation Type " + type;
	}
}
