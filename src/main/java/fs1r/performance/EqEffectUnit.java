/*
 * Holds the twelve single-byte settings of the 3 band EQ as an Item child of PerformanceEffects.
 * PerformanceEffects calls readFrom and writeTo last in its own effect stream, after the insert
 * settings. The constructor fills the defaults through reset, and clone copies Item state and then
 * every field. readFrom and writeTo share one fixed byte order, so a change to that order must be
 * made in both and in equals.
 */
package fs1r.performance;

import common.synth.Item;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents a 3 band eq effect in the FS1R Voice Synthesizer.
 * @see fs1r.performance.PerformanceEffects
 */
public class EqEffectUnit extends Item
{
   public static final DataFlavor flavor = new DataFlavor(EqEffectUnit.class,
      "FS1R Performance EQ Effect Unit");

   /**
    * Kept as signed bytes: a stream byte above 127 reads back negative but writes out as the same
    * byte.
    */
   private byte lowGain, lowFreq, lowQ, lowShape;
   private byte midGain, midFreq, midQ;
   private byte highGain, highFreq, highQ, highShape;
   /**
    * Declared apart from the mid band but serialized last, after the high band, in both readFrom
    * and writeTo.
    */
   private byte midShape;

   public EqEffectUnit(PerformanceEffects parent)
   {
      super(parent, 0);
      flavors[0] = flavor;
      reset();
   }
   
   public final String getDescription()
   {
      return "Performance EQ Effect Unit";
   }

   public Object clone()
   {
      // The new unit shares this unit's parent, and the values its constructor's reset gives it
      // are overwritten by the copies below.
      EqEffectUnit clone = new EqEffectUnit((PerformanceEffects) parent);
      super.copyInto(clone);

      clone.lowGain = lowGain;
      clone.lowFreq = lowFreq;
      clone.lowQ = lowQ;
      clone.lowShape = lowShape;

      clone.midGain = midGain;
      clone.midFreq = midFreq;
      clone.midQ = midQ;

      clone.highGain = highGain;
      clone.highFreq = highFreq;
      clone.highQ = highQ;
      clone.highShape = highShape;
      clone.midShape = midShape;

      return clone;
   }//EqEffectUnit.clone

   public final void writeTo(OutputStream out) throws IOException
   {
      // OutputStream.write keeps only the low 8 bits, so a negative byte goes out unchanged; this
      // order must match readFrom.
      out.write(lowGain);
      out.write(lowFreq);
      out.write(lowQ);
      out.write(lowShape);
      out.write(midGain);
      out.write(midFreq);
      out.write(midQ);
      out.write(highGain);
      out.write(highFreq);
      out.write(highQ);
      out.write(highShape);
      out.write(midShape);
   }//EqEffectUnit.writeTo

   public final void readFrom(InputStream in) throws IOException
   {
      // At end of stream read returns -1, which is stored as -1 without any exception.
      lowGain = (byte) in.read();
      lowFreq = (byte) in.read();
      lowQ = (byte) in.read();
      lowShape = (byte) in.read();
      midGain = (byte) in.read();
      midFreq = (byte) in.read();
      midQ = (byte) in.read();
      highGain = (byte) in.read();
      highFreq = (byte) in.read();
      highQ = (byte) in.read();
      highShape = (byte) in.read();
      midShape = (byte) in.read();
   }//EqEffectUnit.readFrom

   public final void reset()
   {
      lowGain = 64;
      lowFreq = 12;
      lowQ = 7;
      lowShape = 0;
      midGain = 64;
      midFreq = 34;
      midQ = 7;
      highGain = 64;
      highFreq = 54;
      highQ = 7;
      highShape = 0;
      midShape = 0;
   }//EqEffectUnit.reset
   
   public String toString()
   {
      // The label shows the sum of all twelve values, e.g. 313 for the reset defaults
      // (64+12+7+0+64+34+7+64+54+7+0+0).
      return "3 Band EQ (" + Integer.toString(
         0 + lowGain+lowFreq+lowQ+lowShape+midGain+midFreq+midQ+highGain+highFreq+highQ+highShape+midShape
      ) + ")";
   }//EqEffectUnit.toString

   public boolean equals(Object object)
   {
      // Fields are compared only once Item's own comparison has passed.
      if (!super.equals(object)) return false;
      
      EqEffectUnit item = (EqEffectUnit) object;
      
      if (this.lowGain != item.lowGain) return false;
      if (this.lowFreq != item.lowFreq) return false;
      if (this.lowQ != item.lowQ) return false;
      if (this.lowShape != item.lowShape) return false;
      if (this.midGain != item.midGain) return false;
      if (this.midFreq != item.midFreq) return false;
      if (this.midQ != item.midQ) return false;
      if (this.highGain != item.highGain) return false;
      if (this.highFreq != item.highFreq) return false;
      if (this.highQ != item.highQ) return false;
      if (this.highShape != item.highShape) return false;
      if (this.midShape != item.midShape) return false;
      
      return true;
   }

}//EqEffectUnit class
