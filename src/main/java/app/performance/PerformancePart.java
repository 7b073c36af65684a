/*
 * Stores which voice one performance part plays and formats it as a label such as "Voice A: I-05";
 * Performance builds parts 0 and 1 and feeds its part levels in through setValue.
 */
package app.performance;

import common.synth.Item;

import alveVio.DxSynth;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/*
*   Keeps track of which voice is assigned to each part of a performance.
*/

public class PerformancePart extends Item implements Transferable, Cloneable {
  private static DataFlavor flavor = new DataFlavor( PerformancePart.class, "DX PERFORMANCE PART" );
  private int value; // below 64: "I-" voices, from 64 on: "C-" voices

  public PerformancePart( Item parent, int d, int value ) {
    super(parent,d);
    flavors[0] = flavor;
    reset();
    // Set after reset, which clears value to 0.
    this.value = value;
  }

  public Object clone() {
    PerformancePart p = new PerformancePart(parent,index, value );
    return p;
  }

  public final String getTypeName() { return "Performance Part"; }

  public final int getValue() { return value; }
  public final void reset() {
    name = "Performance Part "+Integer.toString(index+1);

    nameLength = name.length();
    value = 0;
    modified = true;
  }

  public final void setValue(int v) { value = v; }

  public String toString(){
    DxSynth synth = (DxSynth)parent.getSynth();
    String part_label = index==0? "A" : "B";
    String voice_label;

    // Below 64, bank 1 enabled maps 0-31 straight to the voice bank; 32-63 need bank 2 and drop by
    // 32 when bank 1 is off, so 40 reads voice 8; otherwise a padded 1-based number is shown.
    if( value < 64 ) {
      if( (value < 32) && synth.isBank1Enabled() ) {
        voice_label = "I-"+synth.getVoiceBank().getVoice(value).toString();
      }
      else if( (value >= 32) && synth.isBank2Enabled() ) {
        int voice = value;
        if( !synth.isBank1Enabled() ) voice -= 32;
        voice_label = "I-"+synth.getVoiceBank().getVoice(voice).toString();
      }
      else {
        StringBuffer buffer = new StringBuffer(50);
        if( value < 9 ) buffer.append("0");
        buffer.append(value+1);
        voice_label = "I-"+buffer.toString();
      }
    }
    else {
      // From 64 on the number is rebased, so 64 shows as C-01 and 73 as C-10.
      StringBuffer buffer = new StringBuffer(50);
      if( (value-64) < 9 ) buffer.append("0");
      buffer.append((value-64)+1);
      voice_label = "C-"+buffer.toString();
    }
    return "Voice "+part_label+": "+voice_label;
  }

}
