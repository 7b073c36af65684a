package fs1r.performance;

import common.synth.Item;
import fs1r.preset.ReverbTypeNames;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Effects reverb unit
 */
public class PerformanceReverbUnit extends Item {

	//--Variables------------------------------------------------------

	/** Item data flavor */
	public static final DataFlavor flavor = new DataFlavor(PerformanceReverbUnit.class,"FS1R Performance Reverb Unit");

	/** Parameter 1 */
	private int reverbParam01;

	/** Parameter 2 */
	private int reverbParam02;

	/** Parameter 3 */
	private int reverbParam03;

	/** Parameter 4 */
	private int reverbParam04;

	/** Parameter 5 */
	private int reverbParam05;

	/** Parameter 6 */
	private int reverbParam06;

	/** Parameter 7 */
	private int reverbParam07;

	/** Parameter 8 */
	private int reverbParam08;

	/** Parameter 9 */
	private int reverbParam09;

	/** Parameter 10 */
	private byte reverbParam10;

	/** Parameter 11 */
	private byte reverbParam11;

	/** Parameter 12 */
	private byte reverbParam12;

	/** Parameter 13 */
	private byte reverbParam13;

	/** Parameter 14 */
	private byte reverbParam14;

	/** Parameter 15 */
	private byte reverbParam15;

	/** Parameter 16 */
	private byte reverbParam16;

	/** Effect type */
	private byte reverbParam17;

	/** Parameter 18 */
	private byte reverbParam18;

	/** Parameter 19 */
	private byte reverbParam19;

	//--Constructor----------------------------------------------------

	/**
	 * Default Constructor
	 *
	 * @param parent Parent Item
	 */
	public PerformanceReverbUnit(PerformanceEffects parent) {

		// Init superclass
		super(parent, 0);

		// Setup flavor
		flavors[0] = flavor;

		// Set initial settings
		reset();

	}

	//--Method---------------------------------------------------------

	/**
	 * Returns a copy of this object.
	 */
	@Override
	public Object clone() {
		PerformanceReverbUnit cloned;
		cloned = new PerformanceReverbUnit((PerformanceEffects)parent);
		// Base item state is copied first; the parameter fields below are then set one by one.
		super.copyInto(cloned);

		cloned.reverbParam01 = reverbParam01;
		cloned.reverbParam02 = reverbParam02;
		cloned.reverbParam03 = reverbParam03;
		cloned.reverbParam04 = reverbParam04;
		cloned.reverbParam05 = reverbParam05;
		cloned.reverbParam06 = reverbParam06;
		cloned.reverbParam07 = reverbParam07;
		cloned.reverbParam08 = reverbParam08;
		cloned.reverbParam09 = reverbParam09;
		cloned.reverbParam10 = reverbParam10;
		cloned.reverbParam11 = reverbParam11;
		cloned.reverbParam12 = reverbParam12;
		cloned.reverbParam13 = reverbParam13;
		cloned.reverbParam14 = reverbParam14;
		cloned.reverbParam15 = reverbParam15;
		cloned.reverbParam16 = reverbParam16;
		cloned.reverbParam17 = reverbParam17;
		cloned.reverbParam18 = reverbParam18;
		cloned.reverbParam19 = reverbParam19;

		return cloned;
	}

	/**
	 * Save params data to specified stream
	 *
	 * @param os The stream to write to
	 * @exception IOException Thrown if an I/O error occurs
	 */
	public final void writeParams(OutputStream os) throws IOException {

		// Parameter 1
		os.write((reverbParam01>>0x08) & 0xFF);
		// Parameters 1 to 8 are written as two bytes each, high byte first. For example, 300 is
		// written as 0x01 followed by 0x2C. Any bits above 16 are dropped.
		os.write(reverbParam01 & 0xFF);

		// Parameter 2
		os.write((reverbParam02>>0x08) & 0xFF);
		os.write(reverbParam02 & 0xFF);

		// Parameter 3
		os.write((reverbParam03>>0x08) & 0xFF);
		os.write(reverbParam03 & 0xFF);

		// Parameter 4
		os.write((reverbParam04>>0x08) & 0xFF);
		os.write(reverbParam04 & 0xFF);

		// Parameter 5
		os.write((reverbParam05>>0x08) & 0xFF);
		os.write(reverbParam05 & 0xFF);

		// Parameter 6
		os.write((reverbParam06>>0x08) & 0xFF);
		os.write(reverbParam06 & 0xFF);

		// Parameter 7
		os.write((reverbParam07>>0x08) & 0xFF);
		os.write(reverbParam07 & 0xFF);

		// Parameter 8
		os.write((reverbParam08>>0x08) & 0xFF);
		os.write(reverbParam08 & 0xFF);

		// Parameter 9 (signed)
		os.write(reverbParam09);

		// Parameter 10 (signed)
		os.write(reverbParam10);

		// Parameter 11 (signed)
		os.write(reverbParam11);

		// Parameter 12 (signed)
		os.write(reverbParam12);

		// Parameter 13 (signed)
		os.write(reverbParam13);

		// Parameter 14 (signed)
		os.write(reverbParam14);

		// Parameter 15 (signed)
		os.write(reverbParam15);

		// Parameter 16 (signed)
		os.write(reverbParam16);

	}

	/**
	 * Save mix params data to specified stream
	 *
	 * @param os The stream to write to
	 * @exception IOException Thrown if an I/O error occurs
	 */
	public final void writeMixParams(OutputStream os) throws IOException {

		// Parameter 17
		os.write(reverbParam17);

		// Parameter 18
		os.write(reverbParam18);

		// Parameter 19
		os.write(reverbParam19);

	}

	/**
	 * Returns the type name of this synth item.
	 *
	 * @return	The name of this type.
	 */
	@Override
	public final String getTypeName() {
		// Parameters 1 to 16 go through writeParams and readParams, while 17 to 19 go through the
		// separate mix methods. Both pairs of methods must keep the same byte order.
		return "Performance Reverb Unit";
	}

	/**
	 * Restore params data from specified stream
	 *
	 * @param is The stream to read from
	 * @exception IOException Thrown if an I/O error occurs
	 */
	public final void readParams(InputStream is) throws IOException {

		// Parameter 1
		reverbParam01 = (is.read()<<0x08);
		// The high byte is read first, then OR'd with the low byte, matching the order in
		// writeParams. If the stream ends early, read() returns -1, which sets every bit of the
		// result.
		reverbParam01 |= (is.read());

		// Parameter 2
		reverbParam02 = (is.read()<<0x08);
		reverbParam02 |= (is.read());

		// Parameter 3
		reverbParam03 = (is.read()<<0x08);
		reverbParam03 |= (is.read());

		// Parameter 4
		reverbParam04 = (is.read()<<0x08);
		reverbParam04 |= (is.read());

		// Parameter 5
		reverbParam05 = (is.read()<<0x08);
		reverbParam05 |= (is.read());

		// Parameter 6
		reverbParam06 = (is.read()<<0x08);
		reverbParam06 |= (is.read());

		// Parameter 7
		reverbParam07 = (is.read()<<0x08);
		reverbParam07 |= (is.read());

		// Parameter 8
		reverbParam08 = (is.read()<<0x08);
		reverbParam08 |= (is.read());

		// Parameter 9 (signed)
		reverbParam09 = (byte)is.read();

		// Parameter 10 (signed)
		reverbParam10 = (byte)is.read();

		// Parameter 11 (signed)
		reverbParam11 = (byte)is.read();

		// Parameter 12 (signed)
		reverbParam12 = (byte)is.read();

		// Parameter 13 (signed)
		reverbParam13 = (byte)is.read();

		// Parameter 14 (signed)
		reverbParam14 = (byte)is.read();

		// Parameter 15 (signed)
		reverbParam15 = (byte)is.read();

		// Parameter 16 (signed)
		reverbParam16 = (byte)is.read();

	}

	/**
	 * Restore mix data from specified stream
	 *
	 * @param is The stream to read from
	 * @exception IOException Thrown if an I/O error occurs
	 */
	public final void readMixParams(InputStream is) throws IOException {

		// Parameter 17 (signed)
		reverbParam17 = (byte)is.read();

		// Parameter 18 (signed)
		reverbParam18 = (byte)is.read();

		// Parameter 19 (signed)
		reverbParam19 = (byte)is.read();

	}

	/**
	 * Reset all of the data of this synth item.
	 */
	@Override
	public final void reset() {

		// Defaults for a new or reset unit. Parameter 17 selects the effect type whose name
		// toString() shows.
		reverbParam01 = 17;
		reverbParam02 = 10;
		reverbParam03 = 9;
		reverbParam04 = 24;
		reverbParam05 = 49;
		reverbParam06 = 0;
		reverbParam07 = 0;
		reverbParam08 = 0;
		reverbParam09 = 0;
		reverbParam10 = 0;
		reverbParam11 = 34;
		reverbParam12 = 4;
		reverbParam13 = 69;
		reverbParam14 = 10;
		reverbParam15 = 64;
		reverbParam16 = 0;
		reverbParam17 = 1;
		reverbParam18 = 64;
		reverbParam19 = 64;

	}

	/**
	 * Returns the effect type of this unit as text.
	 */
	@Override
	public String toString() {
		// The effect type is passed as a signed byte, so a stored value of 128 or more reaches
		// getName as a negative number.
		return "Reverb Effect: " + ReverbTypeNames.getName(reverbParam17);
	}

	/**
	 * Compares two objects of this type for equality.
	 * Parameter 19 is not compared.
	 *
	 * @param	o	Object to compare against.
	 * @return	True if they are equal; false otherwise.
	 */
	@Override
	public boolean equals(Object o) {

		// Compare base item state
		if (!super.equals(o)) {
			return false;
		}

		// Cast to proper type
		PerformanceReverbUnit pf = (PerformanceReverbUnit)o;

		// The first mismatch returns false. Parameter 19 is left out of the comparison, so two
		// units that differ only there are equal.
		if (reverbParam01 != pf.reverbParam01) {
			return false;
		}

		if (reverbParam02 != pf.reverbParam02) {
			return false;
		}

		if (reverbParam03 != pf.reverbParam03) {
			return false;
		}

		if (reverbParam04 != pf.reverbParam04) {
			return false;
		}

		if (reverbParam05 != pf.reverbParam05) {
			return false;
		}

		if (reverbParam06 != pf.reverbParam06) {
			return false;
		}

		if (reverbParam07 != pf.reverbParam07) {
			return false;
		}

		if (reverbParam08 != pf.reverbParam08) {
			return false;
		}

		if (reverbParam09 != pf.reverbParam09) {
			return false;
		}

		if (reverbParam10 != pf.reverbParam10) {
			return false;
		}

		if (reverbParam11 != pf.reverbParam11) {
			return false;
		}

		if (reverbParam12 != pf.reverbParam12) {
			return false;
		}

		if (reverbParam13 != pf.reverbParam13) {
			return false;
		}

		if (reverbParam14 != pf.reverbParam14) {
			return false;
		}

		if (reverbParam15 != pf.reverbParam15) {
			return false;
		}

		if (reverbParam16 != pf.reverbParam16) {
			return false;
		}

		if (reverbParam17 != pf.reverbParam17) {
			return false;
		}

		if (reverbParam18 != pf.reverbParam18) {
			return false;
		}

		return true;
	}
}
