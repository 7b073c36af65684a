package common.synth.sysex;

import common.ErrorLog;
import common.synth.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.SysexMessage;

/**
 * A SysexMessage whose data array and length fields are set directly, so one buffer can be copied,
 * shared or split into chunks for sending.
 */
public class SysexBuffer extends SysexMessage {

    /**
     * Creates an empty (zero length) sysex buffer object.<br>
     */
    public SysexBuffer()
    {
        // Empty buffer: most methods read data without a null check, so data must be assigned
        // before they are used.
        data = null;
        length = 0;
    }

    /**
     * Creates a sysex buffer from an existing buffer (make a copy).<br>
     * @param sysexData  A buffer containing sysex data starting at byte[0] and continuing for array.length bytes.<br>
     */
    public SysexBuffer(byte[] sysexData)
    {
        // The array is cloned, so later changes to sysexData do not reach this buffer.
        data = sysexData.clone();
        length = data.length;
    }

    /**
     * Creates a sysex buffer from an existing sysex message (make a copy).<br>
     * @param sysex  A SysexMessage object.<br>
     */
    public SysexBuffer(SysexMessage sysex)
    {
        data = sysex.getMessage().clone();
        length = data.length;
    }

    /**
     * Returns a checksum for the sysex data stored in the buffer.<br>
     * @param dataOffset  The number of bytes preceeding a checksum value within the buffer.<br>
     * @return A byte value containing the computed checksum.<br>
     */
    public final byte computeChecksum(int dataOffset)
    {
        int chk = 0;
        // The last two bytes (checksum and 0xF7) are left out of the sum.
        int len = data.length - 2;
        byte[] myData = data;
        int myDataOffset = dataOffset;

        // The sum runs over bytes dataOffset up to length-3. An offset of len or more adds nothing
        // and gives a checksum of 0.
        for (int i = myDataOffset; i < len; ++i) {
            chk += myData[i];
        }

        // Two's complement of the sum, kept to 7 bits, so that sum plus checksum is 0 modulo 128.
        // For example, a sum of 0x05 gives 0x7B.
        chk = (~chk + 1) & 0x7F;

        return (byte)chk;
    }

    /**
     * Checks the stored sysex data for a valid checksum.<br>
     * The sysex buffer is tested for bounding 0xF0/0xF7 status bytes.<br>
     * @param dataOffset  The number of bytes preceeding a checksum value within the buffer.<br>
     * @return <strong>True</strong> if the buffer appears to contain valid sysex data.<br>
     * The buffer's second last byte is tested for equality with <code>computeChecksum(dataOffset)</code>.<br>
     * @see computeChecksum
     */
    public final boolean hasValidChecksum(int dataOffset)
    {
        // Needs at least two bytes. An empty or null buffer throws here instead of returning
        // false.
        if (((data[0] & 0xFF) != 0xF0) || ((data[length-1] & 0xFF) != 0xF7)) {
            return false;
        }

        if (data[length-2] != computeChecksum(dataOffset))
            return false;

        return true;
    }

    /**
     * Sends the stored data buffer to a MidiPort.
     * Data is segmented into chunks of the session's maximum sysex size.
     * @param port  The MidiPort to receive the data.<br>
     * @see Settings
     */
    public final void sendTo(MidiPort port) throws MidiUnavailableException
    {
        int maxSize = EditBufferSession.getTransmitBufferSize();
        int pause = EditBufferSession.getTransmitBufferDelay();

        if (data.length > maxSize) {
            // With this count, a length that is an exact multiple of maxSize ends in an empty
            // chunk. For example, 256 bytes with a maxSize of 128 gives three chunks: 128, 128 and
            // 0.
            int nChunks = data.length / maxSize + 1;
            int srcPos = 0;

            for (int i = 0; i < nChunks; ++i) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Continuation chunks start with an 0xF7 status byte, as SysexRecorder expects.
                if (i > 0)
                    baos.write(0xF7);
                // The last chunk takes whatever is left, so every byte is sent exactly once.
                int nBytes = (i == (nChunks - 1)) ? (data.length - srcPos) : maxSize;
                baos.write(data, srcPos, nBytes);
                srcPos += nBytes;
                port.send(new SysexBuffer(baos.toByteArray()));
                // Pauses after each chunk, the last one included.
                EditBufferSession.sleep(pause);
            }
        } else {
            port.send(this);
        }

        if (Settings.midiLogging) {
            ErrorLog.log("  -- Using Port: " + port.getName());
            EditBufferSession.logMessage("  -- Transmitting " + getLength() + " bytes", this);
        }
    }

    /**
     * Sends the stored data buffer to the current default MidiPort.
     * Data is segmented into chunks of the session's maximum sysex size.
     */
    public final void send() throws MidiUnavailableException
    {
        sendTo(EditBufferSession.getDefaultPort());
    }

    /**
     * Writes the contents of the data buffer to a supplied OutputSteam
     */
    public final void writeTo(OutputStream os) throws IOException
    {
        os.write(data);
    }

    /**
     * Overwrites the sysex buffer with the contents of a provided buffer (the data array is shared).<br>
     * @param other  A SysexBuffer object.<br>
     */
    public final void copyFrom(SysexBuffer other)
    {
        // The array is shared with other, not copied, so a write through either buffer is seen by
        // both.
        data = other.data;
        length = other.length;
    }

}
