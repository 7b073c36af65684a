/*
 * Holds one preset formant sequence known only by its index in the parent bank; its label is the
 * FormantNames name and category for that index.
 */
package fs1r.preset;

import java.awt.datatransfer.DataFlavor;

public class FormantSequence extends common.synth.Item {

	public static final DataFlavor flavor = new DataFlavor(FormantSequence.class, "FS1R Preset Formant Sequence");

	public FormantSequence(FormantSequenceBank parent, int index) {
		super(parent, index);
		// Registers this type's flavor in the first slot of the inherited flavor array.
		flavors[0] = flavor;
	}
	
	@Override
	public final String getTypeName() {
		return "Preset Formant Sequence";
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}

	@Override
	public String toString() {
		return FormantNames.getName(index) + ":  " + FormantNames.getCategory(index);
	}
}
