/*
 * Holds the nineteen single-byte values of one formant sequence block of a Performance. They are
 * read and written as one run of bytes in a fixed field order that readFrom, writeTo, clone and
 * equals all follow. The source and sequence number fields drive display: getLabel turns the
 * zero-based number into a two-digit one-based label, and toString picks an internal or preset
 * form from the source. The constructor zeroes Item's index, installs the flavor and fills
 * defaults through reset, so a new instance starts from the reset values.
 */
package fs1r.performance;

import common.synth.Item;
import fs1r.preset.FormantNames;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents a Formant Sequence data block in the FS1R Voice Synthesizer.
 * @see fs1r.performance.Performance
 *
 */
public class FormantSequence extends Item
{

   public static final DataFlavor flavor = new DataFlavor(FormantSequence.class, "FS1R Performance Formant Sequence");

   /**
    * This index field hides the one inherited from Item; it is only this block's serialized byte,
    * and the constructor reaches Item's copy through super.index.
    */
   private byte index, source, sequenceNumber, formantBase, formantDepth, formantShape, formantRate, formantPhase, formantSpread, formantOffset, formantTilt, formantMix,
   formantBandwidth, formantDetune, formantSpeed, formantAttack, formantRelease, formantHold, formantLevel;

   public FormantSequence(Performance parent)
   {
      super(parent, 0);
      super.index = 0;
      flavors[0] = flavor;
      reset();
   }

   public final String getDescription()
   {
      return "Performance Formant Sequence";
   }

   public final String getLabel()
   {
      // two digit, one based sequence number
      StringBuffer buf = new StringBuffer(50);
      // Pads zero-based values up to 8 with a leading zero: 0 gives 01, 8 gives 09, and 9 gives 10
      // with no padding.
      if (sequenceNumber < 9) buf.append("0");
      buf.append(sequenceNumber + 1);
      return buf.toString();
   }

   public final int getSource()
   {
      // The byte is sign-extended, so a stored value above 127 comes back negative.
      return source;
   }

   public final int getSequenceNumber()
   {
      return sequenceNumber;
   }

   public Object clone()
   {
      // The clone keeps the same parent and starts from reset values, all of which are overwritten
      // below.
      FormantSequence clone = new FormantSequence((Performance) parent);
      super.copyInto(clone);
      
      clone.index = index;
      clone.source = source;
      clone.sequenceNumber = sequenceNumber;
      clone.formantBase= formantBase;
      clone.formantDepth = formantDepth;
      clone.formantShape = formantShape;
      clone.formantRate = formantRate;
      clone.formantPhase = formantPhase;
      clone.formantSpread = formantSpread;
      clone.formantOffset = formantOffset;
      clone.formantTilt = formantTilt;
      clone.formantMix = formantMix;
      clone.formantBandwidth = formantBandwidth;
      clone.formantDetune = formantDetune;
      clone.formantSpeed = formantSpeed;
      clone.formantAttack = formantAttack;
      clone.formantRelease = formantRelease;
      clone.formantHold = formantHold;
      clone.formantLevel = formantLevel;
      
      return clone;
   }//FormantSequence.clone

   public final void writeTo(OutputStream out) throws IOException
   {
      // Nineteen bytes in this exact order, which readFrom reads back; out.write keeps only the
      // low 8 bits of each.
      out.write(index);
      out.write(source);
      out.write(sequenceNumber);
      out.write(formantBase);
      out.write(formantDepth);
      out.write(formantShape);
      out.write(formantRate);
      out.write(formantPhase);
      out.write(formantSpread);
      out.write(formantOffset);
      out.write(formantTilt);
      out.write(formantMix);
      out.write(formantBandwidth);
      out.write(formantDetune);
      out.write(formantSpeed);
      out.write(formantAttack);
      out.write(formantRelease);
      out.write(formantHold);
      out.write(formantLevel);
   }//FormantSequence.writeTo

   public final void readFrom(InputStream in) throws IOException
   {
      // Reads the same nineteen bytes in writeTo's order; at end of stream each read gives -1,
      // which is stored as-is with no exception.
      index = (byte) in.read();
      source = (byte) in.read();
      sequenceNumber = (byte) in.read();
      formantBase = (byte) in.read();
      formantDepth = (byte) in.read();
      formantShape = (byte) in.read();
      formantRate = (byte) in.read();
      formantPhase = (byte) in.read();
      formantSpread = (byte) in.read();
      formantOffset = (byte) in.read();
      formantTilt = (byte) in.read();
      formantMix = (byte) in.read();
      formantBandwidth = (byte) in.read();
      formantDetune = (byte) in.read();
      formantSpeed = (byte) in.read();
      formantAttack = (byte) in.read();
      formantRelease = (byte) in.read();
      formantHold = (byte) in.read();
      formantLevel = (byte) in.read();
   }//FormantSequence.readFrom

   public final void reset()
   {
      index = 0;
      source = 0;
      sequenceNumber = 0;
      formantBase= 7;
      formantDepth = 104;
      formantShape = 0;
      formantRate = 0;
      formantPhase = 0;
      formantSpread = 0;
      formantOffset = 0;
      formantTilt = 0;
      formantMix = 0;
      formantBandwidth = 2;
      formantDetune = 0;
      formantSpeed = 0;
      formantAttack = 0;
      formantRelease = 0;
      formantHold = 0;
      formantLevel = 64;
   }//FormantSequence.reset

   public final void setSource(int source)
   {
      // The cast keeps only the low 8 bits, so 300 is stored as 44.
      this.source = (byte) source;
   }

   public final void setSequenceNumber(int sequenceNumber)
   {
      // Truncated the same way as setSource; getLabel and toString both read this value.
      this.sequenceNumber = (byte) sequenceNumber;
   }

   public String toString()
   {
      // Source 0 gives the I- form, e.g. "Formant Sequence: I-01" for sequence 0. Any other source
      // gives the P- form followed by the name FormantNames returns for the sequence number.
      if (source == 0)
         return "Formant Sequence: I-" + getLabel();

      return "Formant Sequence: P-" + getLabel() + " " + FormantNames.getName(sequenceNumber);
   }

   public boolean equals(Object object)
   {
      // All nineteen fields are compared, in serialization order, only once Item's comparison
      // passes.
      if (!super.equals(object)) return false;
      
      FormantSequence item = (FormantSequence) object;
      
      if (this.index != item.index) return false;
      if (this.source != item.source) return false;
      if (this.sequenceNumber != item.sequenceNumber) return false;
      if (this.formantBase != item.formantBase) return false;
      if (this.formantDepth != item.formantDepth) return false;
      if (this.formantShape != item.formantShape) return false;
      if (this.formantRate != item.formantRate) return false;
      if (this.formantPhase != item.formantPhase) return false;
      if (this.formantSpread != item.formantSpread) return false;
      if (this.formantOffset != item.formantOffset) return false;
      if (this.formantTilt != item.formantTilt) return false;
      if (this.formantMix != item.formantMix) return false;
      if (this.formantBandwidth!= item.formantBandwidth) return false;
      if (this.formantDetune != item.formantDetune) return false;
      if (this.formantSpeed != item.formantSpeed) return false;
      if (this.formantAttack != item.formantAttack) return false;
      if (this.formantRelease != item.formantRelease) return false;
      if (this.formantHold != item.formantHold) return false;
      if (this.formantLevel != item.formantLevel) return false;
      
      return true;
   }

}// end FormantSequence class
