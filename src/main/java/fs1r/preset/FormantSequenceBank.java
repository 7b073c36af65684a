/*
 * A container that fills itself with the fixed set of preset formant sequences each time it is
 * built or reset.
 */
package fs1r.preset;

/** set up Preset Formant Sequence Bank
*/
public final class FormantSequenceBank extends common.synth.Container {

	public FormantSequenceBank(PresetSynthData parent) {
		super(parent, 0);
		reset();
	}

	@Override
	public final String getTypeName() {
		return name;
	}

	@Override
	public final void reset() {
		super.reset();
		name = "Preset Formant Sequences";
		nameLength = name.length();
		// Indices 0 to 89 give 90 sequences, each labelled by its own index.
		for (int i = 0; i < 90; i++) {
			addItem(new FormantSequence(this, i));
		}
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}
}
