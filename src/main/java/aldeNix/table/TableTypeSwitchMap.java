/*
 * Maps each SynthTableType constant to a fixed case number from 1 to 4, so a switch can branch on
 * the number looked up by the constant's ordinal.
 */
package aldeNix.table;

import common.synth.SynthTableType;

/**
 * Maps the SynthTableType constants to switch case numbers.
 */
final class TableTypeSwitchMap
{
    /**
     * Sized to the number of constants; any constant not set below keeps the value 0.
     */
    static final int[] $SwitchMap$common$synth$SynthTableType = new int[SynthTableType.values().length];

    static
    {
        // Each assignment has its own guard, so a constant missing at run time leaves only its own
        // slot at 0.
        try
        {
            $SwitchMap$common$synth$SynthTableType[SynthTableType.VOICE_TABLE.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$common$synth$SynthTableType[SynthTableType.PERFORMANCE_TABLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$common$synth$SynthTableType[SynthTableType.FILE_TABLE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$common$synth$SynthTableType[SynthTableType.AUTHOR_TABLE.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
    }
}
