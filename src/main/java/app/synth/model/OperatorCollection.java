/*
 * Groups exactly six operators, indexed 0 to 5, under the voice passed in as parent; getOperator
 * casts each stored item back to Operator.
 */
package app.synth.model;

import common.synth.Container;

import java.awt.datatransfer.DataFlavor;

/**
 * Holds the six operators of a voice.
 */

public class OperatorCollection extends Container
{

   public static final DataFlavor flavor = 
                     new DataFlavor(OperatorCollection.class, "DX OPERATOR COLLECTION");
 
   public OperatorCollection(Voice v)
   {
      super(v,0);
      name = "Operators";
      nameLength = name.length();

      flavors[0] = flavor;

      for (int i=0;i<6;i++)
      {
         super.addItem(new Operator(this,i));
      }
   }

   /**
    * The constructor already builds six fresh operators, and copyInto then fills the copy from
    * this collection.
    */
   public Object clone()
   {
      OperatorCollection newItem = new OperatorCollection((Voice)parent);
      copyInto(newItem);
      return newItem;
   }

   public final Operator getOperator(int index)
   {
      return (Operator)super.getItem(index);
   }

   @Override
   public final String getTypeName()
   {
      return "Operators";
   }
}

// end of file
