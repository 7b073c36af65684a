package fs1r.preset;

/** set up Preset Voice Bank
*/
public final class PresetVoiceBank extends common.synth.Container {

	public PresetVoiceBank(PresetSynthData parent) {
		super(parent, 0);
		populate();
	}

	@Override
	public final String typeName() {
		return name;
	}

	@Override
	public final void populate() {
		super.populate();
		name = "Preset Voices";
		nameLength = name.length();
		// 1408 voices is 11 banks of 128, matching the index split in PresetVoice.
		for (int i = 0; i < 1408; i++) {
			add(new PresetVoice(this, i));
		}
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}
}
