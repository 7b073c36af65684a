/*
 * The root of the preset data tree under the synth; reset rebuilds it with the voice bank first
 * and the formant sequence bank second.
 */
package fs1r.preset;

import aldeNix.Fs1rSynth;

public final class PresetSynthData extends common.synth.Container {

	private final boolean enabled = true;
	
	public PresetSynthData(Fs1rSynth parent) {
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
		name = "Preset Synth Data";
		nameLength = name.length();
		// Each bank's constructor runs its own reset, so both banks come back fully populated.
		addItem(new PresetVoiceBank(this));
		addItem(new FormantSequenceBank(this));
	}

	@Override
	public final boolean isSelectable() {
		return true;
	}
}
