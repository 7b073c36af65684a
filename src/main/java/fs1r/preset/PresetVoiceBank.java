/*
 * A container holding every preset voice; reset rebuilds the full list in index order.
 */
package fs1r.preset;

/** set up Preset Voice Bank
*/
public final class PresetVoiceBank extends common.synth.Container {

	public PresetVoiceBank(PresetSynthData parent) {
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
		name = "Preset Voices";
		nameLength = name.length();
		// The 1408 entries are 11 full banks of 128 voices each.
		for (int i = 0; i < 1408; i++) {
			addItem(new PresetVoice(this, i));
		}
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}
}
