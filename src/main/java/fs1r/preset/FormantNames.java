package fs1r.preset;

/**
 * Names and categories of the 90 preset formant sequences, by sequence number (0-89). The real
 * names are not known here, so each sequence is named by its 1-based number ("Fseq 01"), and
 * its category is "--" (none).
 */
public final class FormantNames {

	/** The number of preset formant sequences. */
	public static final int count = 90;

	private static final String[] names = new String[count];

	static {
		for (int i = 0; i < count; i++) {
			// Zero-padded to two digits: index 0 gives "Fseq 01", index 8 "Fseq 09", index 9 "Fseq
			// 10".
			names[i] = (i < 9 ? "Fseq 0" : "Fseq ") + (i + 1);
		}
	}

	private FormantNames() {
	}

	public static String getName(int sequence) {
		// Only 0 to 89; other numbers throw ArrayIndexOutOfBoundsException.
		return names[sequence];
	}

	public static String getCategory(int sequence) {
		// Every sequence gets category 0, whatever its number.
		return common.CategoryList.getName(0);
	}
}
