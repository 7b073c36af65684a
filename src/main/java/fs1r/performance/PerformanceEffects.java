package fs1r.performance;

import common.synth.Item;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents all of the effects units in the FS1R Voice Synthesizer
 * 
 * @see fs1r.performance.PerformanceReverbUnit
 * @see fs1r.performance.PerformanceVariationUnit
 * @see fs1r.performance.InsertEffectUnit
 * @see fs1r.performance.EqEffectUnit
 */
public class PerformanceEffects extends Item
{

   /**
    * Identifies this item type for transfers; the constructor installs it as the sole entry in
    * flavors.
    */
   public static final DataFlavor flavor = new DataFlavor(
      PerformanceEffects.class, "FS1R Performance Effects");

   private PerformanceReverbUnit unitOne;
   private PerformanceVariationUnit ChorusEffectUnit;
   private InsertEffectUnit insertUnit;
   private EqEffectUnit eqUnit;

   /**
    * Builds the four units as children of this item and resets them, so a new instance always
    * holds default settings.
    */
   public PerformanceEffects(Performance parent)
   {
      super(parent, 0);
      index = 0;
      flavors[0] = flavor;

      unitOne = new PerformanceReverbUnit(this);
      ChorusEffectUnit = new PerformanceVariationUnit(this);
      insertUnit = new InsertEffectUnit(this);
      eqUnit = new EqEffectUnit(this);

      // the children are added in the order clone() reads them back
      addItem(unitOne);
      addItem(ChorusEffectUnit);
      addItem(insertUnit);
      addItem(eqUnit);

      reset();
   }

   public Object clone()
   {
      // The new instance already has fresh children, so the field reassignments below are needed
      // after copyInto to track whatever children it leaves in place.
      PerformanceEffects clone = new PerformanceEffects((Performance) parent);
      super.copyInto(clone);

      // point the fields at the clone's own children
      clone.unitOne = (PerformanceReverbUnit) clone.children.get(0);
      // Index order must match the addChild order in the constructor, or the casts fail with
      // ClassCastException.
      clone.ChorusEffectUnit = (PerformanceVariationUnit) clone.children.get(1);
      clone.insertUnit = (InsertEffectUnit) clone.children.get(2);
      clone.eqUnit = (EqEffectUnit) clone.children.get(3);

      return clone;
   }

   /**
    * The byte order here must mirror readFrom exactly: reverb and variation parameters, insert
    * parameters, then mix parameters, insert settings and eq.
    */
   public final void writeTo(OutputStream out) throws IOException
   {
      // write out reverb and variation units.
      unitOne.writeParams(out);
      ChorusEffectUnit.writeParams(out);

      // insert fx params
      insertUnit.writeParameters(out);

      // now output the mix parameters for units one and two, then the
      // insert settings and the eq.
      unitOne.writeMixParams(out);
      ChorusEffectUnit.writeMixParams(out);
      insertUnit.writeSettings(out);
      eqUnit.writeTo(out);
   }

   public final EqEffectUnit getEq()
   {
      return eqUnit;
   }//PerformanceEffects.getEq()

   public final InsertEffectUnit getInsert()
   {
      return insertUnit;
   }//PerformanceEffects.getInsert()

   public final String getDescription()
   {
      return this.toString();
   }

   public final PerformanceReverbUnit getReverb()
   {
      return unitOne;
   }// PerformanceEffects.getReverb

   public final PerformanceVariationUnit getVariation()
   {
      return ChorusEffectUnit;
   }// PerformanceEffects.getVariation

   /**
    * Reads in the same order writeTo writes; reordering either method alone shifts every later
    * field.
    */
   public final void readFrom(InputStream in) throws IOException
   {
      // read in reverb and variation units
      unitOne.readParams(in);
      ChorusEffectUnit.readParams(in);

      //insert effect params
      insertUnit.readParameters(in);

      // now read in remaining mix params, the insert settings and the eq.
      unitOne.readMixParams(in);
      ChorusEffectUnit.readMixParams(in);
      insertUnit.readSettings(in);
      eqUnit.readFrom(in);
   }//PerformanceEffects.readFrom

   public final void reset()
   {
      unitOne.reset();
      ChorusEffectUnit.reset();
      insertUnit.reset();
      eqUnit.reset();
   }//PerformanceEffects.reset

   /**
    * Keeps the typed fields in step with the child list, since the writers and getters use the
    * fields, not the list.
    */
   public final void insert(Item newChild, int newChildIndex)
   {
      super.insert(newChild, newChildIndex);

      // Re-resolve the field that refers to the inserted child.
      if (newChild instanceof PerformanceReverbUnit)
         unitOne = (PerformanceReverbUnit) newChild;
      else if (newChild instanceof PerformanceVariationUnit)
         ChorusEffectUnit = (PerformanceVariationUnit) newChild;
      else if (newChild instanceof InsertEffectUnit)
         insertUnit = (InsertEffectUnit) newChild;
      else if (newChild instanceof EqEffectUnit)
         eqUnit = (EqEffectUnit) newChild;
   }//PerformanceEffects.insertChild

   public String toString()
   {
      return "Effects Units";
   }//PerformanceEffects.toString

}// end PerformanceEffects class
