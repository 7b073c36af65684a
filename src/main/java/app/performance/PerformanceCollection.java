/*
 * Holds the synth's user performances as a container whose items are read back as Performance; a
 * clone is a new collection on the same synth with its state copied in through copyInto.
 */
package app.performance;

import common.synth.Container;

import alveVio.DxSynth;

import java.awt.datatransfer.DataFlavor;

public class PerformanceCollection extends Container {
  public static final DataFlavor flavor = new DataFlavor( app.performance.PerformanceCollection.class, "DX PERFORMANCE COLLECTION" );

  public PerformanceCollection( DxSynth s ) {
    super(s,0);
    reset();
    flavors[0] = flavor;
  }

  public Object clone() {
    PerformanceCollection v = new PerformanceCollection((DxSynth)parent);
    copyInto(v);
    return v;
  }

  public final Performance getPerformance(int i){ return (Performance)getItem(i); }
  public final String getTypeName(){return "Performances"; }
  public final void reset() {
    super.reset();
    name = "User Performances";
    // nameLength is taken from the name just set, so it is 17 here.
    nameLength = name.length();
  }

  public final boolean isPersistent() { return true; }
}
