package stub.midi;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the hardware synthesizers (a DX7II and an FS1R answering on one MIDI port), for
 * tests and runs; it is not part of the program.
 *
 * The memories of both synthesizers and the system exclusive protocol they speak: each complete
 * message that reaches the stand-in goes through {@link #handle(byte[])}, which stores a dump at
 * the place its header names, keeps a DX bank select for the next VMEM/AMEM, and answers a dump
 * request with a dump of what is held (checksum computed). Dumps with a wrong checksum or length
 * are ignored, as the hardware does. Any device number is accepted and echoed in the reply. A DX7
 * single voice (VCED) received is also converted as the FS1R converts it: it becomes the FS1R's
 * part-1 voice edit buffer, a blank voice with the DX7 voice's name.
 *
 * Plain raw-byte code; the initial memory is zeros with blank (space) names.
 */
final class StandInMemory {

    /** Yamaha manufacturer ID. */
    private static final int YAMAHA = 0x43;

    /** FS1R model ID. */
    private static final int FS1R = 0x5E;

    /** The DX7II's ID at the start of the performance dumps, less its last letter. */
    private static final byte[] DX7II_ID = {'L', 'M', ' ', ' ', '8', '9', '7', '3', 'P'};

    // DX7II sizes
    static final int VMEM_VOICE = 128;
    static final int AMEM_VOICE = 35;
    static final int PERFORMANCE = 51;
    static final int VCED = 155;
    static final int ACED = 49;

    // FS1R sizes
    static final int FS1R_VOICE = 608;
    static final int FS1R_PERFORMANCE = 400;
    static final int FS1R_SYSTEM = 76;

    // DX7II memory: two 32-voice banks with their supplements, 32 performances, edit buffers
    final byte[][] vmem = new byte[2][32 * VMEM_VOICE];
    final byte[][] amem = new byte[2][32 * AMEM_VOICE];
    final byte[] pmem = new byte[32 * PERFORMANCE];
    final byte[] vced = new byte[VCED];
    final byte[] aced = new byte[ACED];
    final byte[] pced = new byte[PERFORMANCE];

    /** The bank chosen by the last bank select (F0 43 1n 19 4D bb F7): 0 = 1-32, 1 = 33-64. */
    int bank = 0;

    // FS1R memory: 128 voices, 128 performances, the system block, edit buffers
    final byte[] fsVoices = new byte[128 * FS1R_VOICE];
    final byte[] fsPerformances = new byte[128 * FS1R_PERFORMANCE];
    final byte[] fsSystem = new byte[FS1R_SYSTEM];
    final byte[] fsPerformanceEdit = new byte[FS1R_PERFORMANCE];
    final byte[][] fsVoiceEdit = new byte[4][FS1R_VOICE];

    StandInMemory() {
        for (int b = 0; b < 2; b++) {
            for (int v = 0; v < 32; v++) {
                blank(vmem[b], v * VMEM_VOICE + 118, 10);
            }
        }
        for (int p = 0; p < 32; p++) {
            blank(pmem, p * PERFORMANCE + 31, 20);
        }
        blank(vced, 145, 10);
        blank(pced, 31, 20);
        for (int v = 0; v < 128; v++) {
            blank(fsVoices, v * FS1R_VOICE, 10);
            blank(fsPerformances, v * FS1R_PERFORMANCE, 12);
        }
        blank(fsPerformanceEdit, 0, 12);
        for (int p = 0; p < 4; p++) {
            blank(fsVoiceEdit[p], 0, 10);
        }
    }

    private static void blank(byte[] data, int offset, int count) {
        for (int i = 0; i < count; i++) {
            data[offset + i] = ' ';
        }
    }

    /**
     * Handles one complete system exclusive message (F0 ... F7).
     *
     * @param m the message
     * @return the reply to send back, or null when the message asks for none
     */
    synchronized byte[] handle(byte[] m) {
        if (m.length < 5 || (m[0] & 0xFF) != 0xF0 || (m[m.length - 1] & 0xFF) != 0xF7
                || m[1] != YAMAHA) {
            return null;
        }
        int device = m[2] & 0x0F;
        switch (m[2] & 0x70) {
            case 0x20:
                return request(m, device);
            case 0x10:
                parameter(m);
                return null;
            case 0x00:
                dump(m);
                return null;
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- requests

    private byte[] request(byte[] m, int device) {
        if ((m[3] & 0xFF) == FS1R) {
            if (m.length != 8) {
                return null;
            }
            int ah = m[4] & 0x7F;
            int am = m[5] & 0x7F;
            int al = m[6] & 0x7F;
            ByteBuffer area = fs1rArea(ah, am, al);
            if (area == null) {
                return null;
            }
            byte[] data = new byte[area.remaining()];
            area.get(data);
            return fs1rDump(device, ah, am, al, data);
        }
        if (m.length == 5) {
            byte[] area = dxArea(m[3]);
            return area == null ? null : dxDump(device, m[3], area);
        }
        if (m[3] == 0x7E && m.length == 15 && isDx7iiId(m, 4)) {
            if (m[13] == 'M') {
                return dxDump(device, 0x7E, withId('M', pmem));
            }
            if (m[13] == 'E') {
                return dxDump(device, 0x7E, withId('E', pced));
            }
        }
        return null;
    }

    /** The FS1R memory block at an address, or null for an unknown address. */
    private ByteBuffer fs1rArea(int ah, int am, int al) {
        if (ah == 0x00 && am == 0 && al == 0) {
            return ByteBuffer.wrap(fsSystem);
        }
        if (ah == 0x10 && am == 0 && al == 0) {
            return ByteBuffer.wrap(fsPerformanceEdit);
        }
        if (ah == 0x11 && am == 0) {
            return ByteBuffer.wrap(fsPerformances, al * FS1R_PERFORMANCE, FS1R_PERFORMANCE).slice();
        }
        if (ah >= 0x40 && ah <= 0x43 && am == 0 && al == 0) {
            return ByteBuffer.wrap(fsVoiceEdit[ah - 0x40]);
        }
        if (ah == 0x51 && am == 0) {
            return ByteBuffer.wrap(fsVoices, al * FS1R_VOICE, FS1R_VOICE).slice();
        }
        return null;
    }

    /** The DX memory of a single-block dump format (VCED, ACED, VMEM, AMEM), or null. */
    private byte[] dxArea(int format) {
        switch (format) {
            case 0x00:
                return vced;
            case 0x05:
                return aced;
            case 0x09:
                return vmem[bank];
            case 0x06:
                return amem[bank];
            default:
                return null;
        }
    }

    private static byte[] withId(char last, byte[] body) {
        byte[] data = new byte[10 + body.length];
        System.arraycopy(DX7II_ID, 0, data, 0, DX7II_ID.length);
        data[9] = (byte) last;
        System.arraycopy(body, 0, data, 10, body.length);
        return data;
    }

    private static boolean isDx7iiId(byte[] m, int offset) {
        for (int i = 0; i < DX7II_ID.length; i++) {
            if (m[offset + i] != DX7II_ID[i]) {
                return false;
            }
        }
        return true;
    }

    /** F0 43 0n ff bh bl data cs F7, the checksum over the data. */
    private static byte[] dxDump(int device, int format, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 8);
        out.write(0xF0);
        out.write(YAMAHA);
        out.write(device);
        out.write(format);
        out.write((data.length >> 7) & 0x7F);
        out.write(data.length & 0x7F);
        out.write(data, 0, data.length);
        out.write(checksum(data, 0, data.length));
        out.write(0xF7);
        return out.toByteArray();
    }

    /** F0 43 0n 5E bh bl ah am al data cs F7, the checksum over count, address and data. */
    private static byte[] fs1rDump(int device, int ah, int am, int al, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 11);
        out.write(0xF0);
        out.write(YAMAHA);
        out.write(device);
        out.write(FS1R);
        out.write((data.length >> 7) & 0x7F);
        out.write(data.length & 0x7F);
        out.write(ah);
        out.write(am);
        out.write(al);
        out.write(data, 0, data.length);
        out.write(0);
        out.write(0xF7);
        byte[] result = out.toByteArray();
        result[result.length - 2] = (byte) checksum(result, 4, result.length - 6);
        return result;
    }

    /** Seven-bit two's complement of the sum, so that sum plus checksum is 0 modulo 128. */
    private static int checksum(byte[] data, int offset, int count) {
        int sum = 0;
        for (int i = offset; i < offset + count; i++) {
            sum += data[i];
        }
        return (-sum) & 0x7F;
    }

    // ---------------------------------------------------------------- parameter changes

    private void parameter(byte[] m) {
        // DX7II bank select F0 43 1n 19 4D bb F7; other parameter changes change nothing held here
        if (m.length == 7 && m[3] == 0x19 && m[4] == 0x4D && (m[5] == 0 || m[5] == 1)) {
            bank = m[5];
        }
    }

    // ---------------------------------------------------------------- dumps received

    private void dump(byte[] m) {
        if ((m[3] & 0xFF) == FS1R) {
            fs1rStore(m);
        } else {
            dxStore(m);
        }
    }

    private void fs1rStore(byte[] m) {
        if (m.length < 11) {
            return;
        }
        int count = ((m[4] & 0x7F) << 7) | (m[5] & 0x7F);
        int size = m.length - 11;
        if (count != size) {
            refuse("FS1R dump with a byte count of " + count + " holds " + size + " bytes");
            return;
        }
        if (checksum(m, 4, m.length - 6) != (m[m.length - 2] & 0x7F)) {
            refuse("FS1R dump with a wrong checksum");
            return;
        }
        ByteBuffer area = fs1rArea(m[6] & 0x7F, m[7] & 0x7F, m[8] & 0x7F);
        if (area == null) {
            return;
        }
        if (size != area.remaining()) {
            refuse("FS1R dump of " + size + " bytes for a block of " + area.remaining());
            return;
        }
        area.put(m, 9, size);
    }

    private void dxStore(byte[] m) {
        if (m.length < 8) {
            return;
        }
        int count = ((m[4] & 0x7F) << 7) | (m[5] & 0x7F);
        int size = m.length - 8;
        if (count != size) {
            refuse("DX dump with a byte count of " + count + " holds " + size + " bytes");
            return;
        }
        if (checksum(m, 6, size) != (m[m.length - 2] & 0x7F)) {
            refuse("DX dump (format " + m[3] + ") with a wrong checksum");
            return;
        }
        if (m[3] == 0x7E) {
            if (size < 10 || !isDx7iiId(m, 6)) {
                return;
            }
            if (m[15] == 'M') {
                store(m, 16, pmem);
            } else if (m[15] == 'E') {
                store(m, 16, pced);
            }
        } else if (dxArea(m[3]) != null) {
            store(m, 6, dxArea(m[3]));
            if (m[3] == 0x00 && size == VCED) {
                fs1rVoiceFromDx7(m, 6);
            }
        }
    }

    /** The FS1R's part-1 voice edit buffer made from the DX7 single voice that starts at offset. */
    private void fs1rVoiceFromDx7(byte[] m, int offset) {
        byte[] voice = fsVoiceEdit[0];
        java.util.Arrays.fill(voice, (byte) 0);
        // the DX7 voice name is the last 10 of its 155 bytes, the FS1R voice name the first 10
        System.arraycopy(m, offset + 145, voice, 0, 10);
    }

    /** Copies the data that starts at offset into target when it is target's size. */
    private static void store(byte[] m, int offset, byte[] target) {
        int size = m.length - 2 - offset;
        if (size != target.length) {
            refuse("DX dump of " + size + " bytes for a block of " + target.length);
            return;
        }
        System.arraycopy(m, offset, target, 0, size);
    }

    private static void refuse(String reason) {
        System.err.println("Stand-in synthesizer: ignored " + reason);
    }
}
