package fs1r;

import common.synth.library.Patch;

public abstract class PerformanceBase extends Patch
{
    /**
     * Attributes are always passed to the superclass as 0.
     */
    public PerformanceBase(int index, String extra, String name, int flags, int category, int voice, int transpose, String playMode, int note, boolean locked)
    {
        super(index, extra, name, flags, /*attributes*/0, category, voice, transpose, playMode, note, locked);
    }

}
