/*
 * Holds an insert effect for PerformanceEffects as two separately serialized groups: sixteen
 * parameters of two bytes each and five single-byte settings. PerformanceEffects writes and reads
 * the 32 parameter bytes before the reverb and variation mix data, and the five setting bytes
 * after them. That is why each group has its own read and write method, and why each must be
 * called at its own place in the stream. The constructor fills defaults through reset; clone and
 * equals cover all twenty-one fields, and toString names the effect type through EffectTypeNames.
 */
package fs1r.performance;

import common.synth.Item;
import fs1r.preset.EffectTypeNames;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents an insert effect in the FS1R Voice Synthesizer.
 * @see fs1r.performance.PerformanceEffects
 */
public class InsertEffectUnit extends Item
{
   public static final DataFlavor flavor = new DataFlavor(InsertEffectUnit.class,
      "FS1R Performance Insert Effect Unit");

   /**
    * Kept as int but carried as 16 bits on the stream, high byte first.
    */
   private int paramOne, paramTwo, paramThree, paramFour, paramFive, paramSix, paramSeven, paramEight, paramNine, paramTen, paramEleven, paramTwelve, paramThirteen, paramFourteen, paramFifteen,
   paramSixteen;
   /**
    * Single signed bytes; insertEffectType is the key toString looks up.
    */
   private byte insertEffectType, insertLevel, insertPan, insertSend, insertBalance;

   public InsertEffectUnit(PerformanceEffects parent)
   {
      super(parent, 0);

      flavors[0] = flavor;

      // Gives every parameter and setting its default value before any read takes place.
      reset();
   }

   public final String getDescription()
   {
      return "Performance Insert Effect Unit";
   }

   public Object clone()
   {
      // The clone shares this unit's parent and starts from reset values, which the copies below
      // replace.
      InsertEffectUnit clone = new InsertEffectUnit((PerformanceEffects) parent);
      super.copyInto(clone);
      
      clone.paramOne = paramOne;
      clone.paramTwo = paramTwo;
      clone.paramThree = paramThree;
      clone.paramFour = paramFour;
      clone.paramFive = paramFive;
      clone.paramSix = paramSix;
      clone.paramSeven = paramSeven;
      clone.paramEight = paramEight;
      clone.paramNine = paramNine;
      clone.paramTen = paramTen;
      clone.paramEleven = paramEleven;
      clone.paramTwelve = paramTwelve;
      clone.paramThirteen = paramThirteen;
      clone.paramFourteen = paramFourteen;
      clone.paramFifteen = paramFifteen;
      clone.paramSixteen = paramSixteen;
      clone.insertEffectType = insertEffectType;
      clone.insertLevel = insertLevel;
      clone.insertPan = insertPan;
      clone.insertSend = insertSend;
      clone.insertBalance = insertBalance;
      
      return clone;
   }//InsertEffectUnit.clone

   public final void writeParameters(OutputStream out) throws IOException
   {
      // Each parameter goes out big-endian as high byte then low byte, e.g. paramTwo at 62 gives
      // 0x00 0x3E and a value of 300 gives 0x01 0x2C; bits above the low 16 are dropped.
      out.write((paramOne >> 0x08) & 0x000000FF);
      out.write(paramOne & 0x000000FF);
      out.write((paramTwo >> 0x08) & 0x000000FF);
      out.write(paramTwo & 0x000000FF);
      out.write((paramThree >> 0x08) & 0x000000FF);
      out.write(paramThree & 0x000000FF);
      out.write((paramFour >> 0x08) & 0x000000FF);
      out.write(paramFour & 0x000000FF);
      out.write((paramFive >> 0x08) & 0x000000FF);
      out.write(paramFive & 0x000000FF);
      out.write((paramSix >> 0x08) & 0x000000FF);
      out.write(paramSix & 0x000000FF);
      out.write((paramSeven >> 0x08) & 0x000000FF);
      out.write(paramSeven & 0x000000FF);
      out.write((paramEight >> 0x08) & 0x000000FF);
      out.write(paramEight & 0x000000FF);
      out.write((paramNine >> 0x08) & 0x000000FF);
      out.write(paramNine & 0x000000FF);
      out.write((paramTen >> 0x08) & 0x000000FF);
      out.write(paramTen & 0x000000FF);
      out.write((paramEleven >> 0x08) & 0x000000FF);
      out.write(paramEleven & 0x000000FF);
      out.write((paramTwelve >> 0x08) & 0x000000FF);
      out.write(paramTwelve & 0x000000FF);
      out.write((paramThirteen >> 0x08) & 0x000000FF);
      out.write(paramThirteen & 0x000000FF);
      out.write((paramFourteen >> 0x08) & 0x000000FF);
      out.write(paramFourteen & 0x000000FF);
      out.write((paramFifteen >> 0x08) & 0x000000FF);
      out.write(paramFifteen & 0x000000FF);
      out.write((paramSixteen >> 0x08) & 0x000000FF);
      out.write(paramSixteen & 0x000000FF);
   }//InsertEffectUnit.writeParameters

   public final void writeSettings(OutputStream out) throws IOException
   {
      // Five bytes, matching the order in readSettings; out.write keeps the low 8 bits of each
      // sign-extended byte.
      out.write(insertEffectType);
      out.write(insertLevel);
      out.write(insertPan);
      out.write(insertSend);
      out.write(insertBalance);
   }//InsertEffectUnit.writeSettings

   public final void readParameters(InputStream in) throws IOException
   {
      // Rebuilds each parameter from a high byte shifted left 8 with the low byte ORed in, so 0x01
      // then 0x2C gives 300; values come back in 0 to 65535 while the stream has data.
      paramOne = in.read() << 0x08;
      // At end of stream both reads return -1, and -256 ORed with -1 leaves the parameter at -1.
      paramOne |= in.read();
      paramTwo = in.read() << 0x08;
      paramTwo |= in.read();
      paramThree = in.read() << 0x08;
      paramThree |= in.read();
      paramFour = in.read() << 0x08;
      paramFour |= in.read();
      paramFive = in.read() << 0x08;
      paramFive |= in.read();
      paramSix = in.read() << 0x08;
      paramSix |= in.read();
      paramSeven = in.read() << 0x08;
      paramSeven |= in.read();
      paramEight = in.read() << 0x08;
      paramEight |= in.read();
      paramNine = in.read() << 0x08;
      paramNine |= in.read();
      paramTen = in.read() << 0x08;
      paramTen |= in.read();
      paramEleven = in.read() << 0x08;
      paramEleven |= in.read();
      paramTwelve = in.read() << 0x08;
      paramTwelve |= in.read();
      paramThirteen = in.read() << 0x08;
      paramThirteen |= in.read();
      paramFourteen = in.read() << 0x08;
      paramFourteen |= in.read();
      paramFifteen = in.read() << 0x08;
      paramFifteen |= in.read();
      paramSixteen = in.read() << 0x08;
      paramSixteen |= in.read();
   }//InsertEffectUnit.readParameters

   public final void readSettings(InputStream in) throws IOException
   {
      // Same order as writeSettings; a byte above 127 is stored negative and written back
      // unchanged.
      insertEffectType = (byte) in.read();
      insertLevel = (byte) in.read();
      insertPan = (byte) in.read();
      insertSend = (byte) in.read();
      insertBalance = (byte) in.read();
   }//InsertEffectUnit.readSettings

   /**
    * Restores both groups at once; PerformanceEffects.reset calls this along with the reset of its
    * other three units.
    */
   public final void reset()
   {
      paramOne = 6;
      paramTwo = 62;
      paramThree = 79;
      paramFour = 80;
      paramFive = 70;
      paramSix = 22;
      paramSeven = 64;
      paramEight = 51;
      paramNine = 64;
      paramTen = 64;
      paramEleven = 39;
      paramTwelve = 64;
      paramThirteen = 10;
      paramFourteen = 0;
      paramFifteen = 0;
      paramSixteen = 0;
      insertEffectType = 1;
      insertLevel = 64;
      insertPan = 0;
      insertSend = 0;
      insertBalance = 127;
   }//InsertEffectUnit.reset
   
   public String toString()
   {
      // The effect type is passed sign-extended, so a stored byte above 127 reaches
      // EffectTypeNames as a negative number.
      return "Insert Effect: "+EffectTypeNames.getName(insertEffectType);
   }

   public boolean equals(Object object)
   {
      // The twenty-one fields are compared only after Item's comparison passes.
      if (!super.equals(object)) return false;
      
      InsertEffectUnit item = (InsertEffectUnit) object;
      
      if (this.paramOne != item.paramOne) return false;
      if (this.paramTwo != item.paramTwo) return false;
      if (this.paramThree != item.paramThree) return false;
      if (this.paramFour != item.paramFour) return false;
      if (this.paramFive != item.paramFive) return false;
      if (this.paramSix != item.paramSix) return false;
      if (this.paramSeven != item.paramSeven) return false;
      if (this.paramEight != item.paramEight) return false;
      if (this.paramNine != item.paramNine) return false;
      if (this.paramTen != item.paramTen) return false;
      if (this.paramEleven != item.paramEleven) return false;
      if (this.paramTwelve != item.paramTwelve) return false;
      if (this.paramThirteen != item.paramThirteen) return false;
      if (this.paramFourteen != item.paramFourteen) return false;
      if (this.paramFifteen != item.paramFifteen) return false;
      if (this.paramSixteen != item.paramSixteen) return false;
      if (this.insertEffectType != item.insertEffectType) return false;
      if (this.insertLevel != item.insertLevel) return false;
      if (this.insertPan != item.insertPan) return false;
      if (this.insertSend != item.insertSend) return false;
      if (this.insertBalance != item.insertBalance) return false;
   
      return true;
   }

}//InsertEffectUnit class
