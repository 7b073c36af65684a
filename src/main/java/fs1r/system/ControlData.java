package fs1r.system;

import common.synth.Item;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The FS1R system block: the 76 data bytes of a system bulk dump (the frame F0 43 0n 5E 00 4C ...
 * is built and checked by app.midi.events.SystemBulkDump). The bytes are kept in dump order and
 * read and written as one block, so the same code serves sysex, MIDI files and the clipboard.
 */
public class ControlData extends Item {
    public static final DataFlavor flavor = new DataFlavor(ControlData.class, "FS1R System");

    /** Size of the system block in bytes. */
    public static final int SIZE = 76;

    private byte[] data = new byte[SIZE];

    private long timestamp;

    private int slot;

    public ControlData(Item parent) {
        super(parent, 0);
        // Slot 0 of the inherited flavors gets this block's flavor for the clipboard.
        flavors[0] = flavor;
        // reset marks the block modified, so the flag is cleared after it: a new block starts
        // unmodified.
        reset();
        modified = false;
    }

    public Object clone() {
        ControlData copy = new ControlData(parent);
        copyInto(copy);
        // The bytes are copied, so the clone and the original never share the array.
        System.arraycopy(data, 0, copy.data, 0, SIZE);
        copy.timestamp = timestamp;
        copy.slot = slot;
        return copy;
    }

    /**
     * Reads the 76 system bytes in dump order.
     */
    public final void readState(InputStream stream) throws IOException {
        for (int i = 0; i < SIZE; i++) {
            data[i] = (byte) stream.read();
        }
        // Data just read matches its source, so the block is not modified.
        modified = false;
    }

    /**
     * Writes the 76 system bytes in dump order.
     */
    public final void write(OutputStream stream) throws IOException {
        // Always writes the whole array, 76 bytes.
        stream.write(data);
        modified = false;
    }

    public final String getTypeName() {
        return "System";
    }

    /**
     * Clears the block and names it.
     */
    public final void reset() {
        name = "System";
        nameLength = 0;
        Arrays.fill(data, (byte) 0);
        modified = true;
    }

    public final boolean isSelectable() {
        return true;
    }

    public final boolean isCopyable() {
        return true;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setSlot(int slot) {
        this.slot = slot;
    }

    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // Timestamp and slot do not count: only the Item fields and the 76 bytes decide equality.
        return Arrays.equals(data, ((ControlData) obj).data);
    }
}
