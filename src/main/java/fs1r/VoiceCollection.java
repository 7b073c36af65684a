/*
 * Holds the voice database entries as one group named "VOICES" whose type name is "Voices", with
 * its own drag-and-drop flavor. createEntry builds each new entry without a voice, so the entry's
 * data is loaded later, on first use, through getVoice.
 */
package fs1r;

import common.synth.Group;
import common.synth.Item;
import common.synth.library.Patch;

import java.awt.datatransfer.DataFlavor;

public class VoiceCollection extends Group
{
	public VoiceCollection(Item parent)
	{
		super(parent, 0, "VOICES");
		flavors[0] = flavor;
		initName();
	}

	@Override
	public Object clone()
	{
		VoiceCollection voiceDB = new VoiceCollection(parent);
		// copyInto fills the new collection from this one.
		copyInto(voiceDB);
		return voiceDB;
	}

	@Override
	public final String getTypeName()
	{
		return typeName;
	}

	/**
	 * Casts the stored item, so an item of any other type throws ClassCastException; getVoiceEntry
	 * does the same.
	 */
	public final VoiceEntry getVoiceAt(int pos)
	{
		return (VoiceEntry)super.getItem(pos);
	}

	@Override
	public final void initName()
	{
		super.initName();
		typeName = "Voices";
		typeNameLength = typeName.length();
	}

	@Override
	public final boolean isCollection()
	{
		return true;
	}

	public final VoiceEntry getVoiceEntry(int pos)
	{
		return (VoiceEntry)getItem(pos);
	}

	@Override
	public final Patch createEntry(
		int id, String name, String category, int source, int developer, int bank, int bankNumber,
		int size, String voiceName, int checkSum, boolean read_only)
	{
		// The voice is passed as null; the entry loads its record when getVoice is first called.
		return new VoiceEntry(
			id, name, category, source, developer, bank, null, bankNumber,
			size, voiceName, checkSum, read_only);
	}

	private static DataFlavor flavor = new DataFlavor(VoiceCollection.class,
		"FS1R Voice Database Entry Collection");
}
