/*
 * Models one synthesizer performance: a handful of performance-wide byte settings plus four child
 * items for parts, effects, controllers and the formant sequence, created in the constructor at
 * child positions 0 to 3. readState and writeState move the whole performance through a byte
 * stream in one fixed order and hand each child's block to that child. copyPerformance and put
 * keep the typed child fields pointing at the actual children. importPerformance and importVoice
 * fill parts A and B from app-level models, and the label methods turn the index into bank-letter
 * and number text.
 */
package fs1r.performance;

import app.synth.model.Voice;
import common.CategoryList;
import common.synth.Item;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Performance extends Item {
    public static final DataFlavor flavor = new DataFlavor(Performance.class, "FS1R Performance");

    /**
     * Performance-wide settings held as single bytes, in the order readState and writeState move
     * them after the name.
     */
    private byte bankMsb;
    private byte bankLsb;
    private byte programChange;

    private byte volume;
    private byte panpot;
    private byte reverbSend;
    private byte variationSend;
    private byte transpose;

    /**
     * Typed shortcuts to the children at positions 0 to 3; they must track getItem, which
     * copyPerformance and put ensure.
     */
    private FormantSequence tone;
    private PerformanceEffects effects;
    private PerformanceControllers controllers;
    private PerformancePartCollection parts;

    /**
     * Copied by copyPerformance, but neither serialized nor compared by equals.
     */
    private long timestamp;

    private int slot;

    public Performance(Item parent, int index) {
        super(parent, index);
        nameLength = 12;

        flavors[0] = flavor; // from Item

        effects = new PerformanceEffects(this);
        parts = new PerformancePartCollection(this);
        controllers = new PerformanceControllers(this);
        tone = new FormantSequence(this);
        // The order of addItem fixes the positions copyPerformance reads back: parts 0, effects 1,
        // controllers 2, tone 3. The children must exist before reset, which resets each of them.
        addItem(parts); // from Item
        addItem(effects);
        addItem(controllers);
        addItem(tone);

        reset();
        // Cleared after reset so that a freshly built performance starts unmodified.
        modified = false;
    }

    public Object clone() {
        Performance perf = new Performance(parent, index);
        copyPerformance(perf);
        return perf;
    }

    /**
     * A performance copied into another item (Item.copyInto) is copied in full, as
     * copyPerformance does.
     */
    @Override
    public final void copyInto(Item target) {
        copyPerformance((Performance) target);
    }

    public final void copyPerformance(Performance to) {
        // super.copyInto copies the base item as Item defines it. The typed fields are then taken
        // from the target's own positions 0 to 3, so they match whatever the target now holds
        // there.
        super.copyInto(to); // from Item
        to.bankMsb = bankMsb;
        to.bankLsb = bankLsb;
        to.programChange = programChange;
        to.volume = volume;
        to.panpot = panpot;
        to.reverbSend = reverbSend;
        to.variationSend = variationSend;
        to.transpose = transpose;
        to.slot = slot;
        to.timestamp = timestamp;

        to.parts = (PerformancePartCollection) to.getItem(0); // from Item
        to.effects = (PerformanceEffects) to.getItem(1);
        to.controllers = (PerformanceControllers) to.getItem(2);
        to.tone = (FormantSequence) to.getItem(3);
    }

    public final void readState (InputStream stream) throws IOException {
        // Layout: 12 name bytes with NULs turned into spaces, then bank MSB, bank LSB, category,
        // program change, volume, panpot, reverb send, variation send and transpose, then the
        // formant sequence, controllers, effects and the four parts. writeState must keep exactly
        // this order.
        byte buf [] = new byte [12];
        stream.read (buf, 0, 12);
        name = new String (buf, 0, 12); // from Item
        name = name.replace ('\0', ' ');

        bankMsb = (byte) stream.read ();
        bankLsb = (byte) stream.read ();

        category = (byte) stream.read (); // from Item
        programChange = (byte) stream.read ();
        volume = (byte) stream.read ();
        panpot = (byte) stream.read ();
        reverbSend = (byte) stream.read ();
        variationSend = (byte) stream.read ();
        transpose = (byte) stream.read ();

        tone.readFrom (stream);
        controllers.readState (stream);
        effects.readFrom (stream);

        for (int i = 0; i < 4; i ++) {
            parts.getPart (i).readParams (stream);
        }
    }

    public final void writeState (OutputStream stream) throws IOException {
        // The name is written as its bytes and padded with spaces to 12; a 12-character name, such
        // as the import methods can produce, gets no padding.
        stream.write (name.getBytes ()); // from Item
        for (int i = name.length (); i < 12; i ++) {
            stream.write (' ');
        }

        stream.write (bankMsb);
        stream.write (bankLsb);

        stream.write (category); // from Item
        stream.write (programChange);
        stream.write (volume);
        stream.write (panpot);
        stream.write (reverbSend);
        stream.write (variationSend);
        stream.write (transpose);

        tone.writeTo (stream);
        controllers.writeState (stream);
        effects.writeTo (stream);

        for (int i = 0; i < 4; i ++) {
            parts.getPart (i).writeParams (stream);
        }
        // Cleared only after every block is written, so an IOException leaves the flag set.
        modified = false;
    }

    /**
     * Keeps the typed references in step when a child is replaced through Item.put.
     */
    public final void put (Item item, int index) {
        super.put (item, index);
        if (item instanceof PerformanceControllers) {
            controllers = (PerformanceControllers) item;
        } else if (item instanceof PerformanceEffects) {
            effects = (PerformanceEffects) item;
        } else if (item instanceof PerformancePartCollection) {
            parts = (PerformancePartCollection) item;
        } else if (item instanceof FormantSequence) {
            tone = (FormantSequence) item;
        }
    }

    public final String getSlotLabel() {
        // Index 0 to 127 maps to bank letters A to H of 16 slots each, so index 37 gives C06. An
        // index of 128 or more runs past the prefix array.
        int s = index;
        char prefix [] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};
        StringBuffer buf = new StringBuffer (50);
        buf.append (prefix [s/16]);
        if (s%16 < 9) {
            buf.append ("0");
        }
        buf.append (s%16 + 1);
        return buf.toString ();
    }

    public final String getCategoryName() {
        return CategoryList.getName (category); // from Item
    }

    public final PerformanceControllers getControllers () {
        return controllers;
    }

    public final PerformanceEffects getEffects () {
        return effects;
    }

    public final FormantSequence getTone () {
        return tone;
    }

    public final String getIndexLabel () {
        // Combines a zero-padded three-digit number with the slot label: index 5 gives 006 (A06),
        // index 37 gives 038 (C06) and index 100 gives 101 (G05).
        int s = index;
        char prefix [] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H'};
        StringBuffer buf = new StringBuffer (50);
        if (s < 9) {
            buf.append ("0");
        }
        if (s < 99) {
            buf.append ("0");
        }
        buf.append (s + 1);
        buf.append (" (");
        buf.append (prefix [s/16]);
        if (s%16 < 9) {
            buf.append ("0");
        }
        buf.append (s%16 + 1);
        buf.append (")");
        return buf.toString ();
    }

    public final PerformancePart getPart (int index) {
        return parts.getPart (index);
    }

    public final PerformancePartCollection getParts () {
        return parts;
    }

    public final String getTypeName () {
        return "Performance";
    }

    public final void importPerformance (app.performance.Performance appPerf) {
        // Names are cut to 12 characters to fit the fixed-width field that writeState uses, and
        // category returns to 0.
        name = appPerf.getName ();
        if (name.length () > 12) {
            name = name.substring (0, 12);
        }
        category = 0;
        // Truncation follows the scaling: a cutoff of 99 gives 127 and 50 gives 64.
        volume = (byte) (int) (appPerf.getCutoff () * 1.2828282828282829); // ratio of 127/99
        byte keyMode = appPerf.getMode ();
        byte splitPoint = appPerf.getPitch ();
        byte balance = appPerf.getLevel ();
        int partAVoice = appPerf.getPart0Level ();
        int partBVoice = appPerf.getPart1Level ();
        int partBSource = 0;
        // Values of 64 or more are folded down by 64, so 70 becomes 6 while 63 stays.
        if (partAVoice >= 64) {
            partAVoice -= 64;
        }
        if (partBVoice >= 64) {
            partBVoice -= 64;
        }
        // Any nonzero key mode gives part B source 1; mode 0 leaves it at 0.
        if (keyMode != 0) {
            partBSource = 1;
        }
        // in split mode part A ends at the split point and part B starts above it
        byte partAHighKey = 127;
        int partBLowKey = 0;
        if (keyMode == 2) {
            partAHighKey = splitPoint;
            partBLowKey = splitPoint + 1;
        }
        byte releaseA = appPerf.getAttack ();
        byte releaseB = appPerf.getRelease ();
        // Version spreads the parts by 5 steps on each side of centre 64: version 2 gives A 74 and
        // B 54.
        int partAPanpot = 64 + appPerf.getVersion () * 5;
        int partBPanpot = 64 - appPerf.getVersion () * 5;
        // a balance of 50 keeps both parts at full level
        int partALevel = 127;
        int partBLevel = 127;
        // Only the weaker side is lowered: balance 30 gives A 57, balance 70 gives B 57.
        if (balance < 50) {
            partALevel = 127 - (100 - balance);
        } else if (balance > 50) {
            partBLevel = 127 - balance;
        }

        PerformancePart partA = parts.getPart (0);
        PerformancePart partB = parts.getPart (1);

        partA.setSource (1, partAVoice);
        partB.setSource (partBSource, partBVoice);
        partA.setPartParam10 (partAPanpot);
        partB.setPartParam10 (partBPanpot);
        partA.setPartParam12 (partALevel);
        partB.setPartParam12 (partBLevel);
        partA.setPartParam09 (releaseA);
        partB.setPartParam09 (releaseB);
        // Part A always starts at key 0 and part B always ends at 127; only the boundary between
        // them depends on key mode.
        partA.setPartParam16 (0);
        partB.setPartParam16 (partBLowKey);
        partA.setPartParam17 (partAHighKey);
        partB.setPartParam17 (127);
        partA.setPartParam05 (16);
        partB.setPartParam05 (16);
    }

    /**
     * Only part A is touched: it gets source 1 with the voice's index and param 05 set to 16, as
     * in importPerformance, while other parts keep their settings.
     */
    public final void importVoice (Voice voice) {
        name = voice.getName ();
        if (name.length () > 12) {
            name = name.substring (0, 12);
        }
        category = 0;
        PerformancePart partA = parts.getPart (0);
        partA.setSource (1, voice.getIndex ());
        partA.setPartParam05 (16);
    }

    public final void reset() {
        // Restores defaults (volume 127, panpot 64, reverb send 24, the rest 0), then resets all
        // four children.
        name = new String ("InitPerfrmnc"); // from Item
        bankMsb = 0;
        bankLsb = 0;
        category = 0; // from Item
        programChange = 0;
        volume = 127;
        panpot = 64;
        reverbSend = 24;
        variationSend = 0;
        transpose = 0;

        tone.reset ();
        controllers.reset ();
        effects.reset ();
        parts.reset ();
    }

    public final boolean isSelectable() {
        return true;
    }

    public final boolean isTransferable () {
        return true;
    }

    public String toString () {
        // Example: index 37 gives 038 (C06), two spaces, the category name, a colon and the
        // performance name.
        String alphabet = getIndexLabel ();
        return alphabet + "  "  + CategoryList.getName (category) + ": " + getName ();
    }

    public boolean equals (Object obj) {
        // Only the base item and the eight setting bytes are compared; children, slot and
        // timestamp are not.
        if (!super.equals (obj)) {
            return false;
        }
        Performance per = (Performance) obj;
        if (bankMsb != per.bankMsb) {
            return false;
        }
        if (bankLsb != per.bankLsb) {
            return false;
        }
        if (programChange != per.programChange) {
            return false;
        }
        if (volume != per.volume) {
            return false;
        }
        if (panpot != per.panpot) {
            return false;
        }
        if (reverbSend != per.reverbSend) {
            return false;
        }
        if (variationSend != per.variationSend) {
            return false;
        }
        if (transpose != per.transpose) {
            return false;
        }
        return true;
    }

    public final long getTimestamp  () {
        return timestamp;
    }

    public final void setTimestamp (long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setSlot (int slot) {
        this.slot = slot;
    }

    public final void setProgramChange (int programChange) {
        // The cast to byte keeps only the low eight bits, so values outside the byte range wrap.
        this.programChange = (byte) programChange;
        modified = true;
    }
}
