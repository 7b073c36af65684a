package app.performance;

import common.synth.Container;

import alveVio.DxSynth;

import java.awt.datatransfer.DataFlavor;

/**
 * Container for the user performances; each child is read back as a Performance by getPerformance.
 */
public class PerformanceCollection extends Container {
  public static final DataFlavor FLAVOR = new DataFlavor( app.performance.PerformanceCollection.class, "DX PERFORMANCE COLLECTION" );

  public PerformanceCollection( DxSynth s ) {
    super(s,0);
    init();
    // Set after init() so the collection carries its own drag-and-drop flavor.
    flavors[0] = FLAVOR;
  }

  public Object clone() {
    PerformanceCollection v = new PerformanceCollection((DxSynth)parent);
    copyFieldsTo(v);
    return v;
  }

  public final Performance getPerformance(int i){ return (Performance)getChild(i); }
  public final String getTypeName(){return "Performances"; }
  public final void init() {
    super.init();
    name = "User Performances";
    // Name length tracks the fixed title rather than a field width.
    nameLength = name.length();
  }

  public final boolean isPersistent() { return true; }
}
