/*
 * Wraps one FS1R voice as a library database entry. The voice can be given at construction, or
 * left null and loaded on demand. load fills it from a result set, and getVoice triggers that load
 * through loadRecord when the voice is absent. openStream serialises the voice back to bytes, and
 * copyInto copies both the base fields and the voice.
 */
package fs1r;

import app.format.FS1RVoice;

import common.CategoryList;
import common.ErrorLog;
import common.synth.Item;

import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.ResultSet;

public class VoiceEntry extends PerformanceBase
{
	private FS1RVoice voice;

	public static final DataFlavor flavor = new DataFlavor(
		VoiceEntry.class, "FS1R Voice Database Entry");

	public VoiceEntry(
		int id, String name, String category, int type, int bank, int slot,
		FS1RVoice voice, int size, int bankNumber, String date,
		int checkSum, boolean read_only)
	{
		super(id, name, category, type, bank, slot, size, bankNumber, date, checkSum, read_only);
		this.voice = voice;
		flavors[0] = flavor;
	}

	private VoiceEntry(int id, FS1RVoice voice)
	{
		this(-1, voice.getName(), voice.getName(), 0, 0,
			 voice.getCategory(), voice, -1, -1, "", 0, false);
	}

	/**
	 * Builds an entry that is not yet stored: id, size and bank number are -1, the checksum is 0
	 * and it is writable.
	 */
	public VoiceEntry(FS1RVoice voice)
	{
		this(-1, voice);
	}

	@Override
	public final InputStream openStream()
	{
		ByteArrayOutputStream ba_out = new ByteArrayOutputStream();
		try
		{
			voice.save(ba_out);
		}
		catch (Exception e)
		{
			ErrorLog.log("Application Error", e);
		}
		// If save fails, the error is logged and the bytes written so far, possibly none, are
		// returned instead of an exception.
		return new ByteArrayInputStream(ba_out.toByteArray());
	}

	@Override
	public final void load(ResultSet rs)
	{
		try
		{
			super.load(rs);

			// Column 12 holds the voice data and column 13 the serialised attributes; an existing
			// voice object is reused and loaded into.
			BufferedInputStream istream = new BufferedInputStream(
				rs.getBinaryStream(12));
			if (voice == null)
				voice = new FS1RVoice(null, 0);
			voice.load(istream);

			ObjectInputStream ois = new ObjectInputStream(
				rs.getBinaryStream(13));
			attributes.readFrom(ois);
		}
		catch (Exception e)
		{
			ErrorLog.log("Application Error", e);
		}
	}

	public final FS1RVoice getVoice()
	{
		if (voice == null)
			super.loadRecord();
		return voice;
	}

	@Override
	public final Item getData()
	{
		return getVoice();
	}

	@Override
	public final void copyInto(Item voice)
	{
		super.copyInto(voice);
		// The argument must be a VoiceEntry, or the cast throws; this entry's voice is copied into
		// its voice, which must already exist.
		VoiceEntry entry = (VoiceEntry)voice;
		getVoice().copyInto(entry.getVoice());
	}

	@Override
	public final boolean isEntry()
	{
		return true;
	}

	@Override
	public final String getTypeName()
	{
		return "Voice Database Entry";
	}

	public final String getLabel()
	{
		return CategoryList.getName(category);
	}
}
