package fs1r;

import common.synth.library.Patch;

public abstract class PerformanceBase extends Patch
{
    /**
     * The row values are passed to the superclass in column order.
     */
    public PerformanceBase(int index, String extra, String name, int flags, int attributes, int category, int voice, int transpose, String playMode, int note, boolean locked)
    {
        super(index, extra, name, flags, attributes, category, voice, transpose, playMode, note, locked);
    }

}
