/*
 * Groups exactly eight unvoiced operators, with indexes 0 to 7, under one voice and gives typed
 * access to them.
 */
package app.format;

import common.synth.Container;

import java.awt.datatransfer.DataFlavor;

@SuppressWarnings("serial")
public class UnvoicedOperatorCollection extends Container {
	public static final DataFlavor flavor
			= new DataFlavor(UnvoicedOperatorCollection.class,"UNVOICED OPERATOR COLLECTION");
	
	/*
	 * Construction
	 */
	public UnvoicedOperatorCollection(FS1RVoice voice) {
		super(voice, 0);
		name = "Unvoiced Operators";
		nameLength = name.length();
		flavors[0] = flavor;
		// Each operator gets this collection as its parent and the loop index, so toString labels
		// them 1 to 8.
		for(int i=0; i<8; ++i)
			super.addItem(new UnvoicedOperator(this,i));
	}

	@Override
	public Object clone() {
		// The new collection already holds eight default operators before copyInto copies the
		// base-class state.
		UnvoicedOperatorCollection clone = new UnvoicedOperatorCollection((FS1RVoice) parent);
		super.copyInto(clone);
		return clone;
	}
	
	public final UnvoicedOperator getOperator(int i) {
		return (UnvoicedOperator) super.getItem(i);
	}

	@Override
	public final String getTypeName() {
		return "Unvoiced Operators";
	}
}
