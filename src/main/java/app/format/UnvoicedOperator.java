/*
 * Holds one unvoiced operator as 27 raw byte parameters and moves them between memory, streams and
 * copies. reset sets the defaults. readFrom and writeTo exchange the same 27 bytes in one fixed
 * order. clone and equals walk that same list, so adding or moving a parameter means changing all
 * five methods together. The parent and index come from the Item base class, and toString shows
 * the index one-based. A DataFlavor tied to this class marks the item for data transfer.
 */
package app.format;

import common.synth.Item;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("serial")
public class UnvoicedOperator extends Item {
	/**
	 * Flavor built from this class and a readable name; the constructor places it in the first
	 * slot of the inherited flavors array.
	 */
	public static final DataFlavor flavor
			= new DataFlavor(UnvoicedOperator.class,"FS1R UNVOICED OPERATOR");

	/*
	 * Parameters
	 */
	private byte param01;
	/**
	 * Each field holds one parameter byte, and its place in this list is its place in the stream
	 * written by writeTo and read by readFrom.
	 */
	private byte param02;
	private byte param03;
	private byte param04;
	private byte param05;
	private byte param06;
	private byte param07;
	private byte param08;
	private byte param09;
	private byte param10;
	private byte param11;
	private byte param12;
	private byte param13;
	private byte param14;
	private byte param15;
	private byte param16;
	private byte param17;
	private byte param18;
	private byte param19;
	private byte param20;
	private byte param21;
	private byte param22;
	private byte param23;
	private byte param24;
	private byte param25;
	private byte param26;
	private byte param27;
	
	/*
	 * Construction
	 */
	public UnvoicedOperator(Item parent, int index) {
		super(parent,index);
		flavors[0] = flavor;
		param12 = 4;
		// reset runs last, so a new operator always starts with the reset defaults.
		reset();
	}

	@Override
	public Object clone() {
		// The new instance starts from reset defaults with the same parent and index; copyInto
		// then copies the base-class state, and the lines below overwrite every parameter.
		UnvoicedOperator clone = new UnvoicedOperator(parent,index);
		super.copyInto(clone);

		clone.param01 = param01;
		clone.param02 = param02;
		clone.param03 = param03;
		clone.param04 = param04;
		clone.param05 = param05;
		clone.param06 = param06;
		clone.param07 = param07;
		clone.param08 = param08;
		clone.param09 = param09;
		clone.param10 = param10;
		clone.param11 = param11;
		clone.param12 = param12;
		clone.param13 = param13;
		clone.param14 = param14;
		clone.param15 = param15;
		clone.param16 = param16;
		clone.param17 = param17;
		clone.param18 = param18;
		clone.param19 = param19;
		clone.param20 = param20;
		clone.param21 = param21;
		clone.param22 = param22;
		clone.param23 = param23;
		clone.param24 = param24;
		clone.param25 = param25;
		clone.param26 = param26;
		clone.param27 = param27;

		return clone;
	}

	/**
	 * Writes exactly 27 bytes. write keeps only the low eight bits of the int it receives, so a
	 * negative byte such as -1 goes out as 0xFF and reads back unchanged.
	 */
	public final void writeTo(OutputStream out) throws IOException {
		out.write(param01);
		out.write(param02);
		out.write(param03);
		out.write(param04);
		out.write(param05);
		out.write(param06);
		out.write(param07);
		out.write(param08);
		out.write(param09);
		out.write(param10);
		out.write(param11);
		out.write(param12);
		out.write(param13);
		out.write(param14);
		out.write(param15);
		out.write(param16);
		out.write(param17);
		out.write(param18);
		out.write(param19);
		out.write(param20);
		out.write(param21);
		out.write(param22);
		out.write(param23);
		out.write(param24);
		out.write(param25);
		out.write(param26);
		out.write(param27);
	}
	
	@Override
	public final String getTypeName() {
		return "Unvoiced Operator";
	}
	
	/**
	 * Consumes exactly 27 bytes in writeTo's order. At end of stream read returns -1, which the
	 * cast stores as byte -1 without an exception, so a short input leaves the remaining
	 * parameters at -1.
	 */
	public final void readFrom(InputStream in) throws IOException {
		param01 = (byte) in.read();
		param02 = (byte) in.read();
		param03 = (byte) in.read();
		param04 = (byte) in.read();
		param05 = (byte) in.read();
		param06 = (byte) in.read();
		param07 = (byte) in.read();
		param08 = (byte) in.read();
		param09 = (byte) in.read();
		param10 = (byte) in.read();
		param11 = (byte) in.read();
		param12 = (byte) in.read();
		param13 = (byte) in.read();
		param14 = (byte) in.read();
		param15 = (byte) in.read();
		param16 = (byte) in.read();
		param17 = (byte) in.read();
		param18 = (byte) in.read();
		param19 = (byte) in.read();
		param20 = (byte) in.read();
		param21 = (byte) in.read();
		param22 = (byte) in.read();
		param23 = (byte) in.read();
		param24 = (byte) in.read();
		param25 = (byte) in.read();
		param26 = (byte) in.read();
		param27 = (byte) in.read();
	}
	
	@Override
	public final void reset() {
		// With all these defaults, the parameter sum shown by toString is 577.
		param01 = 24;
		param02 = 14;
		param03 = 0;
		param04 = 0;
		param05 = 20;
		param06 = 7;
		param07 = 0;
		param08 = 50;
		param09 = 50;
		param10 = 20;
		param11 = 20;
		param12 = 0;
		param13 = 7;
		param14 = 99;
		param15 = 99;
		param16 = 99;
		param17 = 0;
		param18 = 0;
		param19 = 20;
		param20 = 20;
		param21 = 0;
		param22 = 0;
		param23 = 0;
		param24 = 7;
		param25 = 7;
		param26 = 7;
		param27 = 7;
	}
	
	@Override
	public final boolean isOperator() {
		return true;
	}
	
	@Override
	public String toString() {
		// Shows a one-based number and the sum of all 27 parameters as signed ints; index 0 after
		// reset gives "Unvoiced Operator 1 (577)". Bytes above 127 count as negative, and
		// different settings can give the same sum.
		return "Unvoiced Operator "+Integer.toString(index+1)
				+" ("+Integer.toString(
						0
						+param01
						+param02
						+param03
						+param04
						+param05
						+param06
						+param07
						+param08
						+param09
						+param10
						+param11
						+param12
						+param13
						+param14
						+param15
						+param16
						+param17
						+param18
						+param19
						+param20
						+param21
						+param22
						+param23
						+param24
						+param25
						+param26
						+param27
				)+")";
	}
	
	@Override
	public boolean equals(Object comparison) {
		if(!super.equals(comparison))
			return false;
		
		// The cast is reached only after super.equals has accepted the comparison; from there
		// every parameter must match, and the first difference returns false.
		UnvoicedOperator copy = (UnvoicedOperator)comparison;
		if(param01!=copy.param01)
			return false;
		if(param02!=copy.param02)
			return false;
		if(param03!=copy.param03)
			return false;
		if(param04!=copy.param04)
			return false;
		if(param05!=copy.param05)
			return false;
		if(param06!=copy.param06)
			return false;
		if(param07!=copy.param07)
			return false;
		if(param08!=copy.param08)
			return false;
		if(param09!=copy.param09)
			return false;
		if(param10!=copy.param10)
			return false;
		if(param11!=copy.param11)
			return false;
		if(param12!=copy.param12)
			return false;
		if(param13!=copy.param13)
			return false;
		if(param14!=copy.param14)
			return false;
		if(param15!=copy.param15)
			return false;
		if(param16!=copy.param16)
			return false;
		if(param17!=copy.param17)
			return false;
		if(param18!=copy.param18)
			return false;
		if(param19!=copy.param19)
			return false;
		if(param20!=copy.param20)
			return false;
		if(param21!=copy.param21)
			return false;
		if(param22!=copy.param22)
			return false;
		if(param23!=copy.param23)
			return false;
		if(param24!=copy.param24)
			return false;
		if(param25!=copy.param25)
			return false;
		if(param26!=copy.param26)
			return false;
		if(param27!=copy.param27)
			return false;
		return true;
	}
}
