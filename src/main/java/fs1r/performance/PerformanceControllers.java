/*
 * Owns the eight ControllerSet children of a performance and converts them to and from a 40-byte
 * block: eight source-flag bytes, eight two-byte source words with the high byte first, eight
 * destinations and eight depths. The bit layout of the word is the same in both directions, so
 * writeState and readState must change together. reset must have created the eight sets before
 * either method is called.
 */
package fs1r.performance;

import common.synth.Item;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PerformanceControllers extends Item {
    public final static DataFlavor flavor = new DataFlavor (PerformanceControllers.class, "FS1R Performance Controllers");

    public PerformanceControllers (Performance parent) {
        super (parent, 0);
        name = "Controllers";
        nameLength = name.length();
        flavors [0] = flavor;
        reset ();
    }

    public Object clone () {
        PerformanceControllers perfControllers = new PerformanceControllers ((Performance)parent);
        copyInto(perfControllers);
        return perfControllers;
    }

    public final void writeState (OutputStream stream) throws IOException {
        // Each source contributes one bit: knobs 1 to 4 use 0x1 to 0x8, MIDI controls 1 and 2 use
        // 0x10 and 0x20, pitch bend 0x40, channel and poly aftertouch 0x100 and 0x200, foot 0x400,
        // breath 0x800, MIDI control 3 0x1000, mod wheel 0x2000 and MIDI control 4 0x4000.
        byte[] sources = new byte[8];
        int[] flags  = new int[8];
        byte[] destinations = new byte[8];
        byte[] depths = new byte[8];
        for (int i = 0; i < 8; i++) {
            ControllerSet ctrSet;
            ctrSet = (ControllerSet)children.get(i);
            if (ctrSet.getKnob1() != 0) {
                flags[i] |= 1;
            }
            if (ctrSet.getKnob2() != 0) {
                flags[i] |= 2;
            }
            if (ctrSet.getKnob3() != 0) {
                flags[i] |= 4;
            }
            if (ctrSet.getKnob4() != 0) {
                flags[i] |= 8;
            }
            if (ctrSet.getMidi1() != 0) {
                flags[i] |= 0x10;
            }
            if (ctrSet.getMidi2() != 0) {
                flags[i] |= 0x20;
            }
            if (ctrSet.getMidi3() != 0) {
                flags[i] |= 0x1000;
            }
            if (ctrSet.getMidi4() != 0) {
                flags[i] |= 0x4000;
            }
            if (ctrSet.getFootController() != 0) {
                flags[i] |= 0x400;
            }
            if (ctrSet.getBreathController() != 0) {
                flags[i] |= 0x800;
            }
            if (ctrSet.getModWheel() != 0) {
                flags[i] |= 0x2000;
            }
            if (ctrSet.getChannelAftertouch() != 0) {
                flags[i] |= 0x100;
            }
            if (ctrSet.getPolyAftertouch() != 0) {
                flags[i] |= 0x200;
            }
            if (ctrSet.getPitchBend() != 0) {
                flags[i] |= 0x40;
            }
            depths[i] = (byte)ctrSet.depth;
            destinations[i] = (byte)ctrSet.destination;
            sources[i] = (byte)ctrSet.sourceFlags;
        }
        for (int i = 0; i < 8; i++) {
            stream.write(sources[i]);
        }
        for (int i = 0; i < 8; i++) {
            // High byte first: a set with knob 1 and the mod wheel has flags 0x2001 and writes
            // 0x20 then 0x01.
            stream.write((flags[i] >> 8) & 0xFF);
            stream.write(flags[i] & 0xFF);
        }
        for (int i = 0; i < 8; i++) {
            stream.write(destinations[i]);
        }
        for (int i = 0; i < 8; i++) {
            stream.write(depths[i]);
        }
    }

    public final String getTypeName () {
        return "Performance Controllers";
    }

    public final void reset () {
        // Replaces any existing sets with eight fresh unassigned ones at indices 0 to 7, which
        // both stream methods index directly.
        children.clear ();
        for (int i = 0; i < 8; ++i) {
            addItem (new ControllerSet (this, i));
        }
    }

    public final void readState (InputStream stream) throws IOException {
        byte[] sources = new byte[8];
        int[] flags = new int[8];
        byte[] destinations = new byte[8];
        byte[] depths = new byte[8];
        for (int i = 0; i < 8; i++) {
            sources[i] = (byte)stream.read();
        }
        for (int i = 0; i < 8; i++) {
            // Reassembles each word high byte first, so 0x20 then 0x01 gives 0x2001.
            flags[i] |= (stream.read() << 8);
            flags[i] |= stream.read();
        }
        for (int i = 0; i < 8; i++) {
            destinations[i] = (byte)stream.read();
        }
        for (int i = 0; i < 8; i++) {
            depths[i] = (byte)stream.read();
        }
        for (int i = 0; i < 8; i++) {
            ControllerSet ctrSet;
            ctrSet = (ControllerSet)children.get(i);
            // The masked bit itself is stored, not 1: with 0x2001, knob 1 becomes 1 and the mod
            // wheel 0x2000, which ControllerSet treats only as nonzero.
            ctrSet.setKnob1(flags[i] & 1);
            ctrSet.setKnob2(flags[i] & 2);
            ctrSet.setKnob3(flags[i] & 4);
            ctrSet.setKnob4(flags[i] & 8);
            ctrSet.setMidi1(flags[i] & 0x10);
            ctrSet.setMidi2(flags[i] & 0x20);
            ctrSet.setMidi3(flags[i] & 0x1000);
            ctrSet.setMidi4(flags[i] & 0x4000);
            ctrSet.setFootController(flags[i] & 0x400);
            ctrSet.setBreathController(flags[i] & 0x800);
            ctrSet.setModWheel(flags[i] & 0x2000);
            ctrSet.setChannelAftertouch(flags[i] & 0x100);
            ctrSet.setPolyAftertouch(flags[i] & 0x200);
            ctrSet.setPitchBend(flags[i] & 0x40);
            // Depth, destination and source flags are taken as raw bytes from the same positions
            // writeState uses.
            ctrSet.depth = depths[i];
            ctrSet.destination = destinations[i];
            ctrSet.sourceFlags = sources[i];
        }
    }
}
