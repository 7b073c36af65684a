package fs1r.performance;

import common.synth.Item;
import aldeNix.Fs1rSynth;
import app.format.FormantData;
import fs1r.preset.ParamFormatter;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A single FS1R performance part.
 */
public class PerformancePart extends Item {

	//--Variables------------------------------------------------------

	/** Item data flavor */
	public static final DataFlavor flavor = new DataFlavor(PerformancePart.class,"FS1R Performance Part");

	/** Performance Part Parameter 1 */
	private byte partParam01;

	/** Performance Part Parameter 2: Source type */
	private byte partParam02;

	/** Performance Part Parameter 3: Source index */
	private byte partParam03;

	/** Performance Part Parameter 4 */
	private byte partParam04;

	/** Performance Part Parameter 5 */
	private byte partParam05;

	/** Performance Part Parameter 6 */
	private byte partParam06;

	/** Performance Part Parameter 7 */
	private byte partParam07;

	/** Performance Part Parameter 8 */
	private byte partParam08;

	/** Performance Part Parameter 9 */
	private byte partParam09;

	/** Performance Part Parameter 10 */
	private byte partParam10;

	/** Performance Part Parameter 11 */
	private byte partParam11;

	/** Performance Part Parameter 12 */
	private byte partParam12;

	/** Performance Part Parameter 13 */
	private byte partParam13;

	/** Performance Part Parameter 14 */
	private byte partParam14;

	/** Performance Part Parameter 15 */
	private byte partParam15;

	/** Performance Part Parameter 16 */
	private byte partParam16;

	/** Performance Part Parameter 17 */
	private byte partParam17;

	/** Performance Part Parameter 18 */
	private byte partParam18;

	/** Performance Part Parameter 19 */
	private byte partParam19;

	/** Performance Part Parameter 20 */
	private byte partParam20;

	/** Performance Part Parameter 21 */
	private byte partParam21;

	/** Performance Part Parameter 22 */
	private byte partParam22;

	/** Performance Part Parameter 23 */
	private byte partParam23;

	/** Performance Part Parameter 24 */
	private byte partParam24;

	/** Performance Part Parameter 25 */
	private byte partParam25;

	/** Performance Part Parameter 26 */
	private byte partParam26;

	/** Performance Part Parameter 27 */
	private byte partParam27;

	/** Performance Part Parameter 28 */
	private byte partParam28;

	/** Performance Part Parameter 29 */
	private byte partParam29;

	/** Performance Part Parameter 30 */
	private byte partParam30;

	/** Performance Part Parameter 31 */
	private byte partParam31;

	/** Performance Part Parameter 32 */
	private byte partParam32;

	/** Performance Part Parameter 33 */
	private byte partParam33;

	/** Performance Part Parameter 34 */
	private byte partParam34;

	/** Performance Part Parameter 35 */
	private byte partParam35;

	/** Performance Part Parameter 36 */
	private byte partParam36;

	/** Performance Part Parameter 37 */
	private byte partParam37;

	/** Performance Part Parameter 38 */
	private byte partParam38;

	/** Performance Part Parameter 39 */
	private byte partParam39;

	/** Performance Part Parameter 40 */
	private byte partParam40;

	/** Performance Part Parameter 41 */
	private byte partParam41;

	/** Performance Part Parameter 42 */
	private byte partParam42;

	/** Performance Part Parameter 43 */
	private byte partParam43;

	/** Performance Part Parameter 44 */
	private byte partParam44;

	/** Performance Part Parameter 45 */
	private byte partParam45;

	/** Performance Part Parameter 46 */
	private byte partParam46;

	/** Performance Part Parameter 47 */
	private byte partParam47;

	/** Performance Part Parameter 48 */
	private byte partParam48;

	/** Performance Part Parameter 49 */
	private byte partParam49;

	/** Performance Part Parameter 50 */
	private byte partParam50;

	/** Performance Part Parameter 51 */
	private byte partParam51;

	/** Performance Part Parameter 52 */
	private byte partParam52;

	//--Constructor----------------------------------------------------

	/**
	 * Default Constructor
	 */
	public PerformancePart(Item parent, int index) {

		// The superclass must run first so that flavors exists and index is set, since reset()
		// below reads index to choose the defaults for parameters 4 and 5.
		super(parent, index);

		// Setup flavor
		flavors[0] = flavor;

		// Set initial settings
		this.reset();

	}

	//--Method---------------------------------------------------------

	/**
	 * Returns a copy of this object.
	 */
	@Override
	public Object clone() {

		// The copy is built through the constructor, so it starts from reset() defaults with the
		// same parent and index; every parameter is then overwritten below, leaving no trace of
		// those defaults.
		PerformancePart cloned = new PerformancePart(parent, index);
		// Base item state is copied before the parameters; copyTo does not touch the part
		// parameters, which are private to this class.
		super.copyInto(cloned);

		// Each of the 52 parameters must be copied here. A field missed in this list would
		// silently keep its reset default in the copy.
		cloned.partParam01 = partParam01;
		cloned.partParam02 = partParam02;
		cloned.partParam03 = partParam03;
		cloned.partParam05 = partParam05;
		cloned.partParam04 = partParam04;
		cloned.partParam06 = partParam06;
		cloned.partParam07 = partParam07;
		cloned.partParam08 = partParam08;
		cloned.partParam09 = partParam09;
		cloned.partParam10 = partParam10;
		cloned.partParam11 = partParam11;
		cloned.partParam12 = partParam12;
		cloned.partParam13 = partParam13;
		cloned.partParam14 = partParam14;
		cloned.partParam15 = partParam15;
		cloned.partParam16 = partParam16;
		cloned.partParam17 = partParam17;
		cloned.partParam18 = partParam18;
		cloned.partParam19 = partParam19;
		cloned.partParam20 = partParam20;
		cloned.partParam21 = partParam21;
		cloned.partParam22 = partParam22;
		cloned.partParam23 = partParam23;
		cloned.partParam24 = partParam24;
		cloned.partParam25 = partParam25;
		cloned.partParam26 = partParam26;
		cloned.partParam27 = partParam27;
		cloned.partParam28 = partParam28;
		cloned.partParam29 = partParam29;
		cloned.partParam30 = partParam30;
		cloned.partParam31 = partParam31;
		cloned.partParam32 = partParam32;
		cloned.partParam33 = partParam33;
		cloned.partParam34 = partParam34;
		cloned.partParam35 = partParam35;
		cloned.partParam36 = partParam36;
		cloned.partParam37 = partParam37;
		cloned.partParam38 = partParam38;
		cloned.partParam39 = partParam39;
		cloned.partParam40 = partParam40;
		cloned.partParam41 = partParam41;
		cloned.partParam42 = partParam42;
		cloned.partParam43 = partParam43;
		cloned.partParam44 = partParam44;
		cloned.partParam45 = partParam45;
		cloned.partParam46 = partParam46;
		cloned.partParam47 = partParam47;
		cloned.partParam48 = partParam48;
		cloned.partParam49 = partParam49;
		cloned.partParam50 = partParam50;
		cloned.partParam51 = partParam51;
		cloned.partParam52 = partParam52;

		return cloned;

	}

	/**
	 * Save params data to specified stream
	 *
	 * @param stream The stream to write to
	 * @exception IOException Thrown if an I/O error occurs
	 */
	public final void writeParams(OutputStream stream) throws IOException {

		/* Performance Part Parameter 1 */
		stream.write(partParam01);

		/* Performance Part Parameter 2: Source type */
		stream.write(partParam02);

		/* Performance Part Parameter 3: Source index */
		stream.write(partParam03);

		/* Performance Part Parameter 4 */
		stream.write(partParam04);

		/* Performance Part Parameter 5 */
		stream.write(partParam05);

		/* Performance Part Parameter 6 */
		stream.write(partParam06);

		/* Performance Part Parameter 7 */
		stream.write(partParam07);

		/* Performance Part Parameter 8 */
		stream.write(partParam08);

		/* Performance Part Parameter 9 */
		stream.write(partParam09);

		/* Performance Part Parameter 10 */
		stream.write(partParam10);

		/* Performance Part Parameter 11 */
		stream.write(partParam11);

		/* Performance Part Parameter 12 */
		stream.write(partParam12);

		/* Performance Part Parameter 13 */
		stream.write(partParam13);

		/* Performance Part Parameter 14 */
		stream.write(partParam14);

		/* Performance Part Parameter 15 */
		stream.write(partParam15);

		/* Performance Part Parameter 16 */
		stream.write(partParam16);

		/* Performance Part Parameter 17 */
		stream.write(partParam17);

		/* Performance Part Parameter 18 */
		stream.write(partParam18);

		/* Performance Part Parameter 19 */
		stream.write(partParam19);

		/* Performance Part Parameter 20 */
		stream.write(partParam20);

		/* Performance Part Parameter 21 */
		stream.write(partParam21);

		/* Performance Part Parameter 22 */
		stream.write(partParam22);

		/* Performance Part Parameter 23 */
		stream.write(partParam23);

		/* Performance Part Parameter 24 */
		stream.write(partParam24);

		/* Performance Part Parameter 25 */
		stream.write(partParam25);

		/* Performance Part Parameter 26 */
		stream.write(partParam26);

		/* Performance Part Parameter 27 */
		stream.write(partParam27);

		/* Performance Part Parameter 28 */
		stream.write(partParam28);

		/* Performance Part Parameter 29 */
		stream.write(partParam29);

		/* Performance Part Parameter 30 */
		stream.write(partParam30);

		/* Performance Part Parameter 31 */
		stream.write(partParam31);

		/* Performance Part Parameter 32 */
		stream.write(partParam32);

		/* Performance Part Parameter 33 */
		stream.write(partParam33);

		/* Performance Part Parameter 34 */
		stream.write(partParam34);

		/* Performance Part Parameter 35 */
		stream.write(partParam35);

		/* Performance Part Parameter 36 */
		stream.write(partParam36);

		/* Performance Part Parameter 37 */
		stream.write(partParam37);

		/* Performance Part Parameter 38 */
		stream.write(partParam38);

		/* Performance Part Parameter 39 */
		stream.write(partParam39);

		/* Performance Part Parameter 40 */
		stream.write(partParam40);

		/* Performance Part Parameter 41 */
		stream.write(partParam41);

		/* Performance Part Parameter 42 */
		stream.write(partParam42);

		/* Performance Part Parameter 43 */
		stream.write(partParam43);

		/* Performance Part Parameter 44 */
		stream.write(partParam44);

		/* Performance Part Parameter 45 */
		stream.write(partParam45);

		/* Performance Part Parameter 46 */
		stream.write(partParam46);

		/* Performance Part Parameter 47 */
		stream.write(partParam47);

		/* Performance Part Parameter 48 */
		stream.write(partParam48);

		/* Performance Part Parameter 49 */
		stream.write(partParam49);

		/* Performance Part Parameter 50 */
		stream.write(partParam50);

		/* Performance Part Parameter 51 */
		stream.write(partParam51);

		/* Performance Part Parameter 52 */
		stream.write(partParam52);

	}

	/**
	 * Returns the part number as displayed in the UI
	 */
	@Override
	public final String getNumberLabel() {

		// Save part number
		int partnum = this.index;

		// Format part number
		StringBuffer buffer = new StringBuffer(50);
		// Pads single-digit part numbers to two characters. The test is on the zero-based index,
		// so index 8 gives "09" and index 9 gives "10".
		if (partnum < 9) {
			buffer.append("0");
		}
		// The UI numbers parts from 1, so index 0 is shown as "01".
		buffer.append(partnum + 1);
		return buffer.toString();

	}

	/**
	 * Returns the type name of this synth item.
	 *
	 * @return	The name of this type.
	 */
	@Override
	public final String getTypeName() {
		return "Performance Part";
	}

	/**
	 * Returns the source type of the part
	 */
	public final int getSourceType() {
		// The stored byte is sign-extended on return, so a stored value of 128 or more comes back
		// negative.
		return partParam02;
	}

	/**
	 * Returns the source index of the part
	 */
	public final int getSourceIndex() {
		// Sign-extended like the source type. toString() passes this value as the voice index when
		// the source type is 1.
		return partParam03;
	}

	/**
	 * Restore params data from specified stream
	 *
	 * @param stream The stream to read from
	 * @exception IOException Thrown if an I/O error occurs
	 */
	public final void readParams(InputStream stream) throws IOException {

		/* Performance Part Parameter 1 */
		partParam01 = (byte)stream.read();

		/* Performance Part Parameter 2: Source type */
		partParam02 = (byte)stream.read();

		/* Performance Part Parameter 3: Source index */
		partParam03 = (byte)stream.read();

		/* Performance Part Parameter 4 */
		partParam04 = (byte)stream.read();

		/* Performance Part Parameter 5 */
		partParam05 = (byte)stream.read();

		/* Performance Part Parameter 6 */
		partParam06 = (byte)stream.read();

		/* Performance Part Parameter 7 */
		partParam07 = (byte)stream.read();

		/* Performance Part Parameter 8 */
		partParam08 = (byte)stream.read();

		/* Performance Part Parameter 9 */
		partParam09 = (byte)stream.read();

		/* Performance Part Parameter 10 */
		partParam10 = (byte)stream.read();

		/* Performance Part Parameter 11 */
		partParam11 = (byte)stream.read();

		/* Performance Part Parameter 12 */
		partParam12 = (byte)stream.read();

		/* Performance Part Parameter 13 */
		partParam13 = (byte)stream.read();

		/* Performance Part Parameter 14 */
		partParam14 = (byte)stream.read();

		/* Performance Part Parameter 15 */
		partParam15 = (byte)stream.read();

		/* Performance Part Parameter 16 */
		partParam16 = (byte)stream.read();

		/* Performance Part Parameter 17 */
		partParam17 = (byte)stream.read();

		/* Performance Part Parameter 18 */
		partParam18 = (byte)stream.read();

		/* Performance Part Parameter 19 */
		partParam19 = (byte)stream.read();

		/* Performance Part Parameter 20 */
		partParam20 = (byte)stream.read();

		/* Performance Part Parameter 21 */
		partParam21 = (byte)stream.read();

		/* Performance Part Parameter 22 */
		partParam22 = (byte)stream.read();

		/* Performance Part Parameter 23 */
		partParam23 = (byte)stream.read();

		/* Performance Part Parameter 24 */
		partParam24 = (byte)stream.read();

		/* Performance Part Parameter 25 */
		partParam25 = (byte)stream.read();

		/* Performance Part Parameter 26 */
		partParam26 = (byte)stream.read();

		/* Performance Part Parameter 27 */
		partParam27 = (byte)stream.read();

		/* Performance Part Parameter 28 */
		partParam28 = (byte)stream.read();

		/* Performance Part Parameter 29 */
		partParam29 = (byte)stream.read();

		/* Performance Part Parameter 30 */
		partParam30 = (byte)stream.read();

		/* Performance Part Parameter 31 */
		partParam31 = (byte)stream.read();

		/* Performance Part Parameter 32 */
		partParam32 = (byte)stream.read();

		/* Performance Part Parameter 33 */
		partParam33 = (byte)stream.read();

		/* Performance Part Parameter 34 */
		partParam34 = (byte)stream.read();

		/* Performance Part Parameter 35 */
		partParam35 = (byte)stream.read();

		/* Performance Part Parameter 36 */
		partParam36 = (byte)stream.read();

		/* Performance Part Parameter 37 */
		partParam37 = (byte)stream.read();

		/* Performance Part Parameter 38 */
		partParam38 = (byte)stream.read();

		/* Performance Part Parameter 39 */
		partParam39 = (byte)stream.read();

		/* Performance Part Parameter 40 */
		partParam40 = (byte)stream.read();

		/* Performance Part Parameter 41 */
		partParam41 = (byte)stream.read();

		/* Performance Part Parameter 42 */
		partParam42 = (byte)stream.read();

		/* Performance Part Parameter 43 */
		partParam43 = (byte)stream.read();

		/* Performance Part Parameter 44 */
		partParam44 = (byte)stream.read();

		/* Performance Part Parameter 45 */
		partParam45 = (byte)stream.read();

		/* Performance Part Parameter 46 */
		partParam46 = (byte)stream.read();

		/* Performance Part Parameter 47 */
		partParam47 = (byte)stream.read();

		/* Performance Part Parameter 48 */
		partParam48 = (byte)stream.read();

		/* Performance Part Parameter 49 */
		partParam49 = (byte)stream.read();

		/* Performance Part Parameter 50 */
		partParam50 = (byte)stream.read();

		/* Performance Part Parameter 51 */
		partParam51 = (byte)stream.read();

		/* Performance Part Parameter 52 */
		partParam52 = (byte)stream.read();

	}

	/**
	 * Reset all of the data of this synth item.
	 */
	@Override
	public final void reset() {

		// Defaults written by reset(). They are the values a fresh part carries until readParams()
		// or the setters replace them.
		partParam01 = 0x04;

		// Source type 0 marks the part as having no source; toString() then shows dashes in place
		// of a source name.
		partParam02 = 0;
		partParam03 = 0;

		// Only part 0 gets 0 for parameters 4 and 5; every other part gets 127. Because this
		// depends on index, the index must be set before reset() is called.
		if (index == 0) {
			partParam05 = 0;
			partParam04 = 0;

		} else {
			partParam05 = 127;
			partParam04 = 127;
		}

		partParam06 = 1;
		partParam07 = 0;
		partParam08 = 0;
		partParam09 = 24;
		partParam10 = 64;
		partParam11 = 64;
		partParam12 = 127;
		partParam13 = 64;
		partParam14 = 64;
		partParam15 = 64;
		partParam16 = 0;
		partParam17 = 127;
		partParam18 = 127;
		partParam19 = 0;
		partParam20 = 0;
		partParam21 = 0;
		partParam22 = 64;
		partParam23 = 64;
		partParam24 = 64;
		partParam25 = 64;
		partParam26 = 64;
		partParam27 = 64;
		partParam28 = 64;
		partParam29 = 64;
		partParam30 = 64;
		partParam31 = 64;
		partParam32 = 64;
		partParam33 = 64;
		partParam34 = 64;
		partParam35 = 64;
		partParam36 = 64;
		partParam37 = 2;
		partParam38 = 50;
		partParam39 = 66;
		partParam40 = 62;
		partParam41 = 50;
		partParam42 = 0;
		partParam43 = 1;
		partParam44 = 127;
		partParam45 = 0;
		partParam46 = 1;
		partParam47 = 64;
		partParam48 = 64;
		partParam49 = 0;
		partParam50 = 0;
		partParam51 = 0;
		partParam52 = 0;

	}

	/**
	 * Returns whether this is a selectable item or not.
	 *
	 * @return  Returns true, as this item is what we select!
	 */
	@Override
	public final boolean isSelectable() {
		// Parts are the items that can be selected, unlike the collection that holds them.
		return true;
	}

	/**
	 * Lets you set the value directly.
	 *
	 * @param	v	Value to set parameter to.
	 */
	public final void setPartParam10(int v) {
		// The int is narrowed to a byte, so only its low 8 bits are kept; 200 is stored as -56.
		// Unlike setSource(), this setter does not mark the item as changed.
		partParam10 = (byte)v;
	}

	/**
	 * Lets you set the value directly.
	 *
	 * @param	v	Value to set parameter to.
	 */
	public final void setPartParam17(int v) {
		// Narrowed to the low 8 bits and does not mark the item as changed.
		partParam17 = (byte)v;
	}

	/**
	 * Lets you set the value directly.
	 *
	 * @param	v	Value to set parameter to.
	 */
	public final void setPartParam16(int v) {
		// Narrowed to the low 8 bits and does not mark the item as changed.
		partParam16 = (byte)v;
	}

	/**
	 * Lets you set the value directly.
	 *
	 * @param	v	Value to set parameter to.
	 */
	public final void setPartParam09(int v) {
		// Narrowed to the low 8 bits and does not mark the item as changed.
		partParam09 = (byte)v;
	}

	/**
	 * Lets you set the source directly.
	 *
	 * @param	p1	P1
	 * @param	p2	P2
	 */
	public final void setSource(int p1, int p2) {
		// p1 becomes the source type and p2 the source index; both are narrowed to the low 8 bits.
		partParam02 = (byte)p1;
		partParam03 = (byte)p2;
		// Of the setters in this class, only this one flags the item as changed.
		modified = true;
	}

	/**
	 * Lets you set the value directly.
	 *
	 * @param	v	Value to set parameter to.
	 */
	public final void setPartParam12(int v) {
		// Narrowed to the low 8 bits and does not mark the item as changed.
		partParam12 = (byte)v;
	}

	/**
	 * Returns the part number and, if a source is assigned, the
	 * source's label and name.
	 *
	 * @return Returns an up-to-date text string for this part. If no
	 * source is assigned then "--------" follows the part number.
	 */
	@Override
	public String toString() {

		String result;

		// Part not used
		if (partParam02 == 0) {
			// Source type 0 means no source is assigned, so the name is replaced by dashes.
			result = "Part " + getNumberLabel() + ": --------";

		// Part used
		} else {

			result = "Part " + getNumberLabel() + ": ";

			// Source taken from the synth's voices
			if (partParam02 == 1) {

				// Type 1 sources are named from the synth's own voice data, so the parent chain
				// must reach an Fs1rSynth. The source index is used directly as the voice index.
				FormantData wfs = ((Fs1rSynth)getSynth()).getVoices();
				// The first argument, 63, is passed unchanged to the formatter for both kinds of
				// source.
				result += ParamFormatter.formatProgramNumber(63, partParam02, partParam03);
				result += ": ";
				result += wfs.getVoice(partParam03).getName();

			// Other sources
			} else {
				// For every source type other than 0 and 1, both the number and the name come from
				// the formatter.
				result += ParamFormatter.formatProgramNumber(63,partParam02, partParam03);
				result += ": ";
				result += ParamFormatter.getVoiceName(63,partParam02, partParam03);
			}
		}

		return result;

	}

	/**
	 * Compares two objects of this type for equality.
	 *
	 * @param	o	Object to compare against.
	 * @return	True if they are equal; false otherwise.
	 */
	@Override
	public boolean equals(Object o) {

		// Compare base item state
		if (!super.equals(o)) {
			// The cast below relies on super.equals having already rejected objects that are not
			// of this type.
			return false;
		}

		// Cast to proper type
		PerformancePart part = (PerformancePart)o;

		// The parameters are compared as raw signed bytes in declaration order, and the first
		// difference returns false.
		if (partParam01 != part.partParam01) {
			return false;
		}

		if (partParam02 != part.partParam02) {
			return false;
		}

		if (partParam03 != part.partParam03) {
			return false;
		}

		if (partParam04 != part.partParam04) {
			return false;
		}

		if (partParam05 != part.partParam05) {
			return false;
		}

		if (partParam06 != part.partParam06) {
			return false;
		}

		if (partParam07 != part.partParam07) {
			return false;
		}

		if (partParam08 != part.partParam08) {
			return false;
		}

		if (partParam09 != part.partParam09) {
			return false;
		}

		if (partParam10 != part.partParam10) {
			return false;
		}

		if (partParam11 != part.partParam11) {
			return false;
		}

		if (partParam12 != part.partParam12) {
			return false;
		}

		if (partParam13 != part.partParam13) {
			return false;
		}

		if (partParam14 != part.partParam14) {
			return false;
		}

		if (partParam15 != part.partParam15) {
			return false;
		}

		if (partParam16 != part.partParam16) {
			return false;
		}

		if (partParam17 != part.partParam17) {
			return false;
		}

		if (partParam18 != part.partParam18) {
			return false;
		}

		if (partParam19 != part.partParam19) {
			return false;
		}

		if (partParam20 != part.partParam20) {
			return false;
		}

		if (partParam21 != part.partParam21) {
			return false;
		}

		if (partParam22 != part.partParam22) {
			return false;
		}

		if (partParam23 != part.partParam23) {
			return false;
		}

		if (partParam24 != part.partParam24) {
			return false;
		}

		if (partParam25 != part.partParam25) {
			return false;
		}

		if (partParam26 != part.partParam26) {
			return false;
		}

		if (partParam27 != part.partParam27) {
			return false;
		}

		if (partParam28 != part.partParam28) {
			return false;
		}

		if (partParam29 != part.partParam29) {
			return false;
		}

		if (partParam30 != part.partParam30) {
			return false;
		}

		if (partParam31 != part.partParam31) {
			return false;
		}

		if (partParam32 != part.partParam32) {
			return false;
		}

		if (partParam33 != part.partParam33) {
			return false;
		}

		if (partParam34 != part.partParam34) {
			return false;
		}

		if (partParam35 != part.partParam35) {
			return false;
		}

		if (partParam36 != part.partParam36) {
			return false;
		}

		if (partParam37 != part.partParam37) {
			return false;
		}

		if (partParam38 != part.partParam38) {
			return false;
		}

		if (partParam39 != part.partParam39) {
			return false;
		}

		if (partParam40 != part.partParam40) {
			return false;
		}

		if (partParam41 != part.partParam41) {
			return false;
		}

		if (partParam42 != part.partParam42) {
			return false;
		}

		if (partParam43 != part.partParam43) {
			return false;
		}

		if (partParam44 != part.partParam44) {
			return false;
		}

		if (partParam45 != part.partParam45) {
			return false;
		}

		if (partParam46 != part.partParam46) {
			return false;
		}

		if (partParam47 != part.partParam47) {
			return false;
		}

		if (partParam48 != part.partParam48) {
			return false;
		}

		if (partParam49 != part.partParam49) {
			return false;
		}

		if (partParam50 != part.partParam50) {
			return false;
		}

		if (partParam51 != part.partParam51) {
			return false;
		}

		if (partParam52 != part.partParam52) {
			return false;
		}

		return true;

	}

	/**
	 * Lets you set the value directly.
	 *
	 * @param	v	Value to set parameter to.
	 */
	public final void setPartParam05(int v) {
		// Narrowed to the low 8 bits and does not mark the item as changed.
		partParam05 = (byte)v;
	}

}
