/*
 * Groups the eight operators of one FS1RVoice in a container named "Voiced Operators", creating
 * them in the constructor with indexes 0 to 7. clone builds a fresh collection for the same voice,
 * and copyInto carries the state across. getOperator casts a stored item back to VoicedOperator.
 */
package app.format;

import common.synth.Container;

import java.awt.datatransfer.DataFlavor;

public class VoicedOperatorCollection extends Container
{
		public static final DataFlavor flavor = new
			DataFlavor(VoicedOperatorCollection.class, "VOICED OPERATOR COLLECTION");

	public VoicedOperatorCollection(FS1RVoice voice)
	{
		super(voice, 0);
		name = "Voiced Operators";
		nameLength = name.length();
		flavors[0] = flavor;
		for (int i=0; i<8; i++)
		{
			super.addItem(new VoicedOperator(this, i));
		}
	}
	@Override
	public Object clone(){
		VoicedOperatorCollection result = new VoicedOperatorCollection((FS1RVoice)parent);
		copyInto(result);
		return result;
	}
	public final VoicedOperator getOperator(int index){
		return (VoicedOperator) super.getItem(index);
	}
	@Override
	public final String getTypeName(){
		return "Voiced Operators";
	}
}
