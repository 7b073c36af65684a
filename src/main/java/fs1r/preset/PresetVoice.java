/*
 * Maps a flat position in the preset voice list onto a bank and voice number, then uses that pair
 * to fetch the name, category and program label from ParamFormatter.
 */
package fs1r.preset;

import java.awt.datatransfer.DataFlavor;

/**
 * A single preset voice from the FS1R ROM.
 *
 */
public class PresetVoice extends common.synth.Item {

	public static final DataFlavor flavor = new DataFlavor(PresetVoice.class, "FS1R Preset Voice");
	private int voiceNumber, bank;

	public PresetVoice(PresetVoiceBank parent, int index) {
		super(parent, index);
		flavors[0] = flavor;
		// For example, index 300 gives voice 44 in bank 4, and the bank's last index, 1407, falls
		// in bank 12.
		voiceNumber = index % 128; // 128 voices per bank
		bank = index / 128 + 2; // bank numbers start at 2
		name = ParamFormatter.getVoiceName(63, bank, voiceNumber);
		category = ParamFormatter.getCategory(63, bank, voiceNumber);
	}
	
	@Override
	public final String getTypeName() {
		return "Preset Voice";
	}

	public final int getBank() {
		return bank;
	}
	
	public final int getVoiceNumber() {
		return voiceNumber;
	}
	
	@Override
	public final boolean isSelectable() {
		return true;
	}

	@Override
	public String toString() {
		// Builds the label as program number, two spaces, category code, a colon, then the voice
		// name.
		return ParamFormatter.formatProgramNumber(63, bank, voiceNumber)
				  +  "  " + ParamFormatter.getCategoryCode(63, bank, voiceNumber)
				  + ": " + ParamFormatter.getVoiceName(63, bank, voiceNumber);
	}
}
