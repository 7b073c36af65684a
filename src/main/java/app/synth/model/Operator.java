/*
 * Holds the 21 parameters of one DX voice operator plus three extra flag fields, and moves them to
 * and from streams in two layouts: an unpacked one of 21 bytes, one per parameter, and a packed
 * one of 17 bytes where curves, scaling, sensitivities, mode and coarse frequency share bytes with
 * the flag bits. Each read or write clears the inherited modified flag, and each write returns a
 * sum of what it wrote, which a caller can add into a checksum. reset restores defaults and sets
 * modified, while copyInto, clone and equals cover every field, flags included.
 */
package app.synth.model;

import common.synth.Item;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Operator extends Item implements Transferable, Cloneable
{

   /**
    * Transfer flavour whose representation class is Operator; the constructor puts it in slot 0 of
    * the inherited flavors array.
    */
   public static final DataFlavor flavor = 
                     new DataFlavor(Operator.class, "DX VOICE OPERATOR");

   /**
    * Each parameter is a signed byte cast from the int that InputStream.read returns, so an end of
    * stream (-1) is stored here as -1.
    */
   private byte rate1;
   private byte rate2;
   private byte rate3;
   private byte rate4;
   private byte level1;
   private byte level2;
   private byte level3;
   private byte level4;
   private byte breakpoint;
   private byte leftDepth;
   private byte rightDepth;
   private byte leftCurve;
   private byte rightCurve;
   private byte rateScaling;
   private byte ampModSensitivity;
   private byte keyVelocitySensitivity;
   private byte outputLevel;
   private byte oscillatorMode;
   private byte frequencyCoarse;
   private byte frequencyFine;
   private byte detune;
   // extra bits kept only in the packed format
   private byte flags1;
   private byte flags2;
   private byte flags3;

   /**
    * reset runs last so the name can use the index set by super and outputLevel can depend on
    * whether this is operator 0.
    */
   public Operator(Item parent, int index)
   {
      super(parent,index);

      flavors[0] = flavor;

      reset();
   }

   /**
    * Plain sum of the 21 parameters in the unpacked layout, flags excluded; with reset defaults
    * for operator 0 it is 396 + 297 + 39 + 99 + 1 + 7 = 839.
    */
   final int parameterSum()
   {
      return rate1 + rate2 + rate3 + rate4
            +level1 + level2 + level3 + level4
            + breakpoint
            + leftDepth + rightDepth
            + leftCurve + rightCurve
            + rateScaling
            + ampModSensitivity
            + keyVelocitySensitivity
            + outputLevel
            + oscillatorMode
            + frequencyCoarse
            + frequencyFine
            + detune;
   }

   /**
    * Sums the 17 byte values that writePacked emits, building each shared byte with the same
    * shifts; fields are not masked here, so the result equals the written bytes only while each
    * field fits its bit width. With reset defaults for operator 0: 396 + 297 + 39 + 56 (detune 7
    * shifted by 3) + 99 + 2 (coarse 1 shifted by 1) = 889.
    */
   final int packedParameterSum()
   {
      int temp = 0;

      temp = rate1 + rate2 + rate3 + rate4
            +level1 + level2 + level3 + level4
            + breakpoint
            + leftDepth + rightDepth
            + (leftCurve | (rightCurve<<2) | (flags1<<4))
            + (rateScaling | (detune<<3))
            + (ampModSensitivity | (keyVelocitySensitivity<<2) | (flags2<<5))
            + outputLevel
            + (oscillatorMode | (frequencyCoarse<<1) | (flags3<<6))
            + frequencyFine;

      return temp;
   }

   /**
    * The constructor runs reset on the new operator, then copyInto overwrites every field, so the
    * copy ends with this operator's values rather than defaults.
    */
   public Object clone()
   {
      Operator newItem = new Operator(parent,index);
      copyInto(newItem);
      return newItem;
   }

   /**
    * An operator copied into another (Item.copyInto, as InitialiseEdit's undo does) gets every
    * field, the packed-only flags included.
    */
   @Override
   public void copyInto(Item target)
   {
      // Base Item state is copied first; the cast below throws ClassCastException if target is not
      // an Operator.
      super.copyInto(target);
      Operator newItem = (Operator) target;

      newItem.rate1 = rate1;
      newItem.rate2 = rate2;
      newItem.rate3 = rate3;
      newItem.rate4 = rate4;
      newItem.level1 = level1;
      newItem.level2 = level2;
      newItem.level3 = level3;
      newItem.level4 = level4;
      newItem.breakpoint = breakpoint;
      newItem.leftDepth = leftDepth;
      newItem.rightDepth = rightDepth;
      newItem.leftCurve = leftCurve;
      newItem.rightCurve = rightCurve;
      newItem.rateScaling = rateScaling;
      newItem.ampModSensitivity = ampModSensitivity;
      newItem.keyVelocitySensitivity = keyVelocitySensitivity;
      newItem.outputLevel = outputLevel;
      newItem.oscillatorMode = oscillatorMode;
      newItem.frequencyCoarse = frequencyCoarse;
      newItem.frequencyFine = frequencyFine;
      newItem.detune = detune;
      newItem.flags1 = flags1;
      newItem.flags2 = flags2;
      newItem.flags3 = flags3;
   }

   /**
    * Writes one byte per parameter in declaration order, 21 in all; the flag bits have no place in
    * this layout, and OutputStream.write keeps only the low eight bits of each value.
    */
   public final int writeUnpacked(OutputStream outStream) throws IOException
   {
      outStream.write(rate1);
      outStream.write(rate2);
      outStream.write(rate3);
      outStream.write(rate4);
      outStream.write(level1);
      outStream.write(level2);
      outStream.write(level3);
      outStream.write(level4);
      outStream.write(breakpoint);
      outStream.write(leftDepth);
      outStream.write(rightDepth);
      outStream.write(leftCurve);
      outStream.write(rightCurve);
      outStream.write(rateScaling);
      outStream.write(ampModSensitivity);
      outStream.write(keyVelocitySensitivity);
      outStream.write(outputLevel);
      outStream.write(oscillatorMode);
      outStream.write(frequencyCoarse);
      outStream.write(frequencyFine);
      outStream.write(detune);

      modified = false;

      return parameterSum();
   }

   /**
    * Packs fields into four shared bytes: t1 holds leftCurve in bits 0-1, rightCurve in bits 2-3
    * and flags1 from bit 4; t2 holds rateScaling in bits 0-2 and detune from bit 3; t3 holds
    * ampModSensitivity in bits 0-1, keyVelocitySensitivity in bits 2-4 and flags2 from bit 5; t4
    * holds oscillatorMode in bit 0, frequencyCoarse in bits 1-5 and flags3 in bit 6. For example
    * leftCurve 1 and rightCurve 2 give t1 = 1 | 8 = 9. The byte order must match readPacked
    * exactly.
    */
   public final int writePacked(OutputStream outStream) throws IOException
   {
      int t1 = 0;
      int t2 = 0;
      int t3 = 0;
      int t4 = 0;

      t1 = 0 | leftCurve;
      t1 = t1 | (rightCurve<<2);
      t1 = t1 | (flags1<<4);

      t2 = 0 | rateScaling;
      t2 = t2 | (detune<<3);

      t3 = 0 | ampModSensitivity;
      t3 = t3 | (keyVelocitySensitivity<<2);
      t3 = t3 | (flags2<<5);

      t4 = 0 | oscillatorMode;
      t4 = t4 | (frequencyCoarse<<1);
      t4 = t4 | (flags3<<6);

      outStream.write(rate1);
      outStream.write(rate2);
      outStream.write(rate3);
      outStream.write(rate4);
      outStream.write(level1);
      outStream.write(level2);
      outStream.write(level3);
      outStream.write(level4);
      outStream.write(breakpoint);
      outStream.write(leftDepth);
      outStream.write(rightDepth);
      outStream.write(t1);
      outStream.write(t2);
      outStream.write(t3);
      outStream.write(outputLevel);
      outStream.write(t4);
      outStream.write(frequencyFine);

      modified = false;

      return packedParameterSum();
   }

   @Override
   public final String getTypeName()
   {
      return "Operator";
   }

   /**
    * Reads 21 bytes in the order writeUnpacked writes them; flags1 to flags3 keep whatever they
    * held before, and a short stream leaves -1 in the remaining fields.
    */
   public final void readUnpacked(InputStream inStream) throws IOException
   {
      rate1 = (byte) inStream.read();
      rate2 = (byte) inStream.read();
      rate3 = (byte) inStream.read();
      rate4 = (byte) inStream.read();
      level1 = (byte) inStream.read();
      level2 = (byte) inStream.read();
      level3 = (byte) inStream.read();
      level4 = (byte) inStream.read();
      breakpoint = (byte) inStream.read();
      leftDepth = (byte) inStream.read();
      rightDepth = (byte) inStream.read();
      leftCurve = (byte) inStream.read();
      rightCurve = (byte) inStream.read();
      rateScaling = (byte) inStream.read();
      ampModSensitivity = (byte) inStream.read();
      keyVelocitySensitivity = (byte) inStream.read();
      outputLevel = (byte) inStream.read();
      oscillatorMode = (byte) inStream.read();
      frequencyCoarse = (byte) inStream.read();
      frequencyFine = (byte) inStream.read();
      detune = (byte) inStream.read();

      modified = false;
   }

   /**
    * Reads 17 bytes in writePacked order, then splits the shared bytes with masks that undo the
    * shifts: t1 = 9 gives leftCurve 9 & 3 = 1, rightCurve (9 >> 2) & 3 = 2 and flags1 (9 >> 4) & 7
    * = 0. Each mask also drops any bits above its field's width.
    */
   public final void readPacked(InputStream inStream) throws IOException
   {
      byte t1 = 0;
      byte t2 = 0;
      byte t3 = 0;
      byte t4 = 0;

      rate1 = (byte) inStream.read();
      rate2 = (byte) inStream.read();
      rate3 = (byte) inStream.read();
      rate4 = (byte) inStream.read();
      level1 = (byte) inStream.read();
      level2 = (byte) inStream.read();
      level3 = (byte) inStream.read();
      level4 = (byte) inStream.read();
      breakpoint = (byte) inStream.read();
      leftDepth = (byte) inStream.read();
      rightDepth = (byte) inStream.read();
      t1 = (byte) inStream.read();
      t2 = (byte) inStream.read();
      t3 = (byte) inStream.read();
      outputLevel = (byte) inStream.read();
      t4 = (byte) inStream.read();
      frequencyFine = (byte) inStream.read();

      leftCurve = (byte)(t1 & 0x03);
      rightCurve = (byte)((t1>>2) & 0x03);
      flags1  = (byte)((t1>>4) & 0x07);
      rateScaling = (byte)(t2 & 0x07);
      detune = (byte)((t2>>3) & 0x0f);
      ampModSensitivity = (byte)(t3 & 0x03);
      keyVelocitySensitivity = (byte)((t3>>2) & 0x07);
      flags2 = (byte)((t3>>5) & 0x03);
      oscillatorMode = (byte)(t4 & 0x01);
      frequencyCoarse = (byte)((t4>>1) & 0x1f);
      flags3 = (byte)((t4>>6) & 0x01);

      modified = false;
   }

   @Override
   public final void reset()
   {
      // Names the operator from its one-based index, so index 0 becomes "Operator 1", and marks it
      // modified, unlike the read and write methods, which clear that flag; the flag fields are
      // left as they are.
      name = "Operator " 
                        + Integer.toString(index+1);
      nameLength = name.length();

      modified = true;

      rate1 = 99;
      rate2 = 99;
      rate3 = 99;
      rate4 = 99;
      level1 = 99;
      level2 = 99;
      level3 = 99;
      level4 = 0;
      breakpoint = 39;
      leftDepth = 0;
      rightDepth = 0;
      leftCurve = 0;
      rightCurve = 0;
      rateScaling = 0;
      ampModSensitivity = 0;
      keyVelocitySensitivity = 0;
      if (index == 0)
      {
         outputLevel = 99; // only the first operator starts at full output level
      }
      else
      {
         outputLevel = 0;
      }
      oscillatorMode = 0;
      frequencyCoarse = 1;
      frequencyFine = 0;
      detune = 7;
   }
    
   @Override
   public final boolean isEditable()
   {
      return true;
   }

   /**
    * Shows the packed sum after the name, such as "Operator 1 (889)" for a freshly reset first
    * operator, or 790 for any other, whose output level starts at 0.
    */
   public String toString()
   {
      return "Operator " + Integer.toString(index+1)
             + " (" + Integer.toString(packedParameterSum()) + ")";
   }

   /**
     * Returns true if the given object is equal to this object.
     * All parameters are compared.
     *
     * @param o the object to be compared with this object
     * @return true if the given object is equal to this object
     */

   public boolean equals(Object o)
   {
      // Base equality must hold first, and the cast then expects an Operator; all 24 fields are
      // compared, so operators that differ only in flag bits, which the unpacked layout never
      // carries, are unequal.
      if (!super.equals(o)) return false;
      Operator x = (Operator)o;
      if (rate1 != x.rate1) return false;
      if (rate2 != x.rate2) return false;
      if (rate3 != x.rate3) return false;
      if (rate4 != x.rate4) return false;
      if (level1 != x.level1) return false;
      if (level2 != x.level2) return false;
      if (level3 != x.level3) return false;
      if (level4 != x.level4) return false;
      if (breakpoint != x.breakpoint) return false;
      if (leftDepth != x.leftDepth) return false;
      if (rightDepth != x.rightDepth) return false;
      if (leftCurve != x.leftCurve) return false;
      if (rightCurve != x.rightCurve) return false;
      if (rateScaling != x.rateScaling) return false;
      if (ampModSensitivity != x.ampModSensitivity) return false;
      if (keyVelocitySensitivity != x.keyVelocitySensitivity) return false;
      if (outputLevel != x.outputLevel) return false;
      if (oscillatorMode != x.oscillatorMode) return false;
      if (frequencyCoarse != x.frequencyCoarse) return false;
      if (frequencyFine != x.frequencyFine) return false;
      if (detune != x.detune) return false;
      if (flags1 != x.flags1) return false;
      if (flags2 != x.flags2) return false;
      if (flags3 != x.flags3) return false;
      return true;
   }


}

// end of file
