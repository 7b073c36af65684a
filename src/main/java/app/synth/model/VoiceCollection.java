/*
 * Holds the synth's voices and keeps each voice's editable state at one rule: not disabled and
 * enabled. Both flags start false, so voices stay read-only until setEnabled(true) is called.
 */
package app.synth.model;

import common.synth.Container;
import common.synth.Item;
import alveVio.DxSynth;

import java.awt.datatransfer.DataFlavor;

/**
 * Container holding the voices of the synth.
 */

public class VoiceCollection extends Container
{

   public static final DataFlavor flavor = 
                     new DataFlavor(VoiceCollection.class, "DX VOICE COLLECTION");
   private boolean enabled;
   private boolean disabled;

   public VoiceCollection(DxSynth parent)
   {
      super(parent,0);

      reset();
      flavors[0] = flavor;

   }

   /**
    * A new voice takes the current editable rule at once, so it matches voices already refreshed.
    */
   @Override
   public void addItem(Item v)
   {
      super.addItem(v);

      ((Voice)v).setEditable(!disabled && enabled);
      
   }

   public Object clone()
   {
      VoiceCollection newItem = new VoiceCollection((DxSynth)parent);
      copyInto(newItem);
      return newItem;
   }

   @Override
   public final String getTypeName()
   {
      return "Voices";
   }

   public final Voice getVoice(int index)
   {
      return (Voice)super.getItem(index);
   }

   /**
    * The constructor calls this before setting the flavour; it leaves the enabled and disabled
    * flags as they are.
    */
   @Override
   public final void reset()
   {
      super.reset();
      name = "User Voices";
      nameLength = name.length();
   }

   @Override
   public boolean isGroup()
   {
      return true;
   }

   /**
    * Renumbers every voice to its list position and reapplies the editable rule; setEnabled and
    * setDisabled alone change no existing voice, so this must run after them.
    */
   @Override
   public void refreshItems()
   {
      Voice v;
      boolean editable = !disabled && enabled;

      if (children != null)
      {
         for (int i=0;i<children.size();i++)
         {
            v = (Voice) children.get(i);
            v.setIndex(i);
            v.setEditable(editable);
         }
      }
   }

   @Override
   public void insert(Item v,int index)
   {
      super.insert(v,index);

      ((Voice)v).setEditable(!disabled && enabled);

   }

   public void setEnabled(boolean enabled)
   {
      this.enabled = enabled;
   }
   public void setDisabled(boolean disabled)
   {
      this.disabled = disabled;
   }

}

// end of file
