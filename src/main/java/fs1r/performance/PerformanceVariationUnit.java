package fs1r.performance;

import common.synth.Item;
import fs1r.preset.VariationTypeNames;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Effects variation unit
 */
public class PerformanceVariationUnit extends Item {

	//--Variables------------------------------------------------------/

	/** Item data flavor */
	public static final DataFlavor flavor = new DataFlavor(PerformanceVariationUnit.class,"FS1R Performance Variation Effect Unit");

	/** Parameter 1 */
	private int variationParam01;

	/** Parameter 2 */
	private int variationParam02;

	/** Parameter 3 */
	private int variationParam03;

	/** Parameter 4 */
	private int variationParam04;

	/** Parameter 5 */
	private int variationParam05;

	/** Parameter 6 */
	private int variationParam06;

	/** Parameter 7 */
	private int variationParam07;

	/** Parameter 8 */
	private int variationParam08;

	/** Parameter 9 */
	private int variationParam09;

	/** Parameter 10 */
	private int variationParam10;

	/** Parameter 11 */
	private int variationParam11;

	/** Parameter 12 */
	private int variationParam12;

	/** Parameter 13 */
	private int variationParam13;

	/** Parameter 14 */
	private int variationParam14;

	/** Parameter 15 */
	private int variationParam15;

	/** Parameter 16 */
	private int variationParam16;

	/** Parameter 17: Effect type */
	private byte variationParam17;

	/** Parameter 18 */
	private byte variationParam18;

	/** Parameter 19 */
	private byte variationParam19;

	/** Parameter 20 */
	private byte variationParam20;

	//--Constructor----------------------------------------------------

	/**
	 * Default Constructor
	 *
	 * @param parent Parent Item
	 */
	public PerformanceVariationUnit(PerformanceEffects parent) {

		// Init superclass
		super(parent, 0);

		// Setup flavor
		flavors[0] = flavor;

		// Set initial settings
		this.reset();

	}

	//--Method---------------------------------------------------------/

	/**
	 * Returns a copy of this object.
	 */
	@Override
	public Object clone() {
		PerformanceVariationUnit cloned;
		cloned = new PerformanceVariationUnit((PerformanceEffects)parent);
		// Base item state is copied first; all 20 parameters are then copied below.
		super.copyInto(cloned);

		cloned.variationParam01 = variationParam01;
		cloned.variationParam02 = variationParam02;
		cloned.variationParam03 = variationParam03;
		cloned.variationParam04 = variationParam04;
		cloned.variationParam05 = variationParam05;
		cloned.variationParam06 = variationParam06;
		cloned.variationParam07 = variationParam07;
		cloned.variationParam08 = variationParam08;
		cloned.variationParam09 = variationParam09;
		cloned.variationParam10 = variationParam10;
		cloned.variationParam11 = variationParam11;
		cloned.variationParam12 = variationParam12;
		cloned.variationParam13 = variationParam13;
		cloned.variationParam14 = variationParam14;
		cloned.variationParam15 = variationParam15;
		cloned.variationParam16 = variationParam16;
		cloned.variationParam17 = variationParam17;
		cloned.variationParam18 = variationParam18;
		cloned.variationParam19 = variationParam19;
		cloned.variationParam20 = variationParam20;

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
		os.write((variationParam01>>0x08) & 0xFF);
		// All 16 main parameters are written as two bytes each, high byte first. For example, 6661
		// is written as 0x1A followed by 0x05.
		os.write(variationParam01 & 0xFF);

		// Parameter 2
		os.write((variationParam02>>0x08) & 0xFF);
		os.write(variationParam02 & 0xFF);

		// Parameter 3
		os.write((variationParam03>>0x08) & 0xFF);
		os.write(variationParam03 & 0xFF);

		// Parameter 4
		os.write((variationParam04>>0x08) & 0xFF);
		os.write(variationParam04 & 0xFF);

		// Parameter 5
		os.write((variationParam05>>0x08) & 0xFF);
		os.write(variationParam05 & 0xFF);

		// Parameter 6
		os.write((variationParam06>>0x08) & 0xFF);
		os.write(variationParam06 & 0xFF);

		// Parameter 7
		os.write((variationParam07>>0x08) & 0xFF);
		os.write(variationParam07 & 0xFF);

		// Parameter 8
		os.write((variationParam08>>0x08) & 0xFF);
		os.write(variationParam08 & 0xFF);

		// Parameter 9
		os.write((variationParam09>>0x08) & 0xFF);
		os.write(variationParam09 & 0xFF);

		// Parameter 10
		os.write((variationParam10>>0x08) & 0xFF);
		os.write(variationParam10 & 0xFF);

		// Parameter 11
		os.write((variationParam11>>0x08) & 0xFF);
		os.write(variationParam11 & 0xFF);

		// Parameter 12
		os.write((variationParam12>>0x08) & 0xFF);
		os.write(variationParam12 & 0xFF);

		// Parameter 13
		os.write((variationParam13>>0x08) & 0xFF);
		os.write(variationParam13 & 0xFF);

		// Parameter 14
		os.write((variationParam14>>0x08) & 0xFF);
		os.write(variationParam14 & 0xFF);

		// Parameter 15
		os.write((variationParam15>>0x08) & 0xFF);
		os.write(variationParam15 & 0xFF);

		// Parameter 16
		os.write((variationParam16>>0x08) & 0xFF);
		os.write(variationParam16 & 0xFF);

	}

	/**
	 * Save mix params data to specified stream
	 *
	 * @param os The stream to write to
	 * @exception IOException Thrown if an I/O error occurs
	 */
	public final void writeMixParams(OutputStream os) throws IOException {

		// Parameter 17
		os.write(variationParam17);

		// Parameter 18
		os.write(variationParam18);

		// Parameter 19
		os.write(variationParam19);

		// Parameter 20
		os.write(variationParam20);

	}

	/**
	 * Returns the type name of this synth item.
	 *
	 * @return	The name of this type.
	 */
	@Override
	public final String getTypeName() {
		// Parameters 17 to 20 are written by writeMixParams and read by readMixParams, one byte
		// each. The count and order must match between the two.
		return "Performance Variation Effect Unit";
	}

	/**
	 * Restore params data from specified stream
	 *
	 * @param is The stream to read from
	 * @exception IOException Thrown if an I/O error occurs
	 */
	public final void readParams(InputStream is) throws IOException {

		// Parameter 1
		variationParam01 = (is.read()<<0x08);
		// The high byte is read first and then combined with the low byte, the reverse of the
		// write order being the same order as in writeParams. If the stream ends early, read()
		// returns -1 and every bit of the value is set.
		variationParam01 |= (is.read());

		// Parameter 2
		variationParam02 = (is.read()<<0x08);
		variationParam02 |= (is.read());

		// Parameter 3
		variationParam03 = (is.read()<<0x08);
		variationParam03 |= (is.read());

		// Parameter 4
		variationParam04 = (is.read()<<0x08);
		variationParam04 |= (is.read());

		// Parameter 5
		variationParam05 = (is.read()<<0x08);
		variationParam05 |= (is.read());

		// Parameter 6
		variationParam06 = (is.read()<<0x08);
		variationParam06 |= (is.read());

		// Parameter 7
		variationParam07 = (is.read()<<0x08);
		variationParam07 |= (is.read());

		// Parameter 8
		variationParam08 = (is.read()<<0x08);
		variationParam08 |= (is.read());

		// Parameter 9
		variationParam09 = (is.read()<<0x08);
		variationParam09 |= (is.read());

		// Parameter 10
		variationParam10 = (is.read()<<0x08);
		variationParam10 |= (is.read());

		// Parameter 11
		variationParam11 = (is.read()<<0x08);
		variationParam11 |= (is.read());

		// Parameter 12
		variationParam12 = (is.read()<<0x08);
		variationParam12 |= (is.read());

		// Parameter 13
		variationParam13 = (is.read()<<0x08);
		variationParam13 |= (is.read());

		// Parameter 14
		variationParam14 = (is.read()<<0x08);
		variationParam14 |= (is.read());

		// Parameter 15
		variationParam15 = (is.read()<<0x08);
		variationParam15 |= (is.read());

		// Parameter 16
		variationParam16 = (is.read()<<0x08);
		variationParam16 |= (is.read());

	}

	/**
	 * Restore mix data from specified stream
	 *
	 * @param is The stream to read from
	 * @exception IOException Thrown if an I/O error occurs
	 */
	public final void readMixParams(InputStream is) throws IOException {

		// Parameter 17
		variationParam17 = (byte)is.read();

		// Parameter 18
		variationParam18 = (byte)is.read();

		// Parameter 19
		variationParam19 = (byte)is.read();

		// Parameter 20
		variationParam20 = (byte)is.read();

	}

	/**
	 * Reset all of the data of this synth item.
	 */
	@Override
	public final void reset() {

		// Defaults for a reset unit. Parameters 1 to 4 hold values above 255, so they need the
		// two-byte encoding used for parameters 1 to 16.
		variationParam01 = 6661;
		variationParam02 = 3331;
		variationParam03 = 9992;
		variationParam04 = 9992;
		variationParam05 = 74;
		variationParam06 = 100;
		variationParam07 = 3;
		variationParam08 = 0;
		variationParam09 = 0;
		variationParam10 = 0;
		variationParam11 = 0;
		variationParam12 = 0;
		variationParam13 = 26;
		variationParam14 = 64;
		variationParam15 = 46;
		variationParam16 = 64;
		variationParam17 = 20;
		variationParam18 = 64;
		variationParam19 = 64;
		variationParam20 = 0;

	}

	/**
	 * Returns the effect type of this unit as text.
	 */
	@Override
	public String toString() {
		// Parameter 17 is the effect type. It is passed to getName as a signed byte.
		return "Variation Effect: " + VariationTypeNames.getName(variationParam17);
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
		PerformanceVariationUnit pf = (PerformanceVariationUnit)o;

		// Parameters are compared in order, and the first difference returns false.
		if (variationParam01 != pf.variationParam01) {
			return false;
		}

		if (variationParam02 != pf.variationParam02) {
			return false;
		}

		if (variationParam03 != pf.variationParam03) {
			return false;
		}

		if (variationParam04 != pf.variationParam04) {
			return false;
		}

		if (variationParam05 != pf.variationParam05) {
			return false;
		}

		if (variationParam06 != pf.variationParam06) {
			return false;
		}

		if (variationParam07 != pf.variationParam07) {
			return false;
		}

		if (variationParam08 != pf.variationParam08) {
			return false;
		}

		if (variationParam09 != pf.variationParam09) {
			return false;
		}

		if (variationParam10 != pf.variationParam10) {
			return false;
		}

		if (variationParam11 != pf.variationParam11) {
			return false;
		}

		if (variationParam12 != pf.variationParam12) {
			return false;
		}

		if (variationParam13 != pf.variationParam13) {
			return false;
		}

		if (variationParam14 != pf.variationParam14) {
			return false;
		}

		if (variationParam15 != pf.variationParam15) {
			return false;
		}

		if (variationParam16 != pf.variationParam16) {
			return false;
		}

		if (variationParam17 != pf.variationParam17) {
			return false;
		}

		if (variationParam18 != pf.variationParam18) {
			return false;
		}

		// Parameter 19 is skipped, so units that differ only in that value compare equal.
		if (variationParam20 != pf.variationParam20) {
			return false;
		}

		return true;

	}

}
