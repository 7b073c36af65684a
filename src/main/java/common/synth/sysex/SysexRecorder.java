/*
 * Assembles incoming MIDI system exclusive data into complete messages and keeps them in arrival
 * order. send() drops active sensing and timing clock, then treats a packet starting with 0xF0
 * either as a whole message, when it also ends in 0xF7, or as the first chunk of a longer one.
 * Packets starting with 0xF7 are appended as continuations until one ends in 0xF7. The chunks are
 * then joined into one array, stored as a SysexBuffer, and onMessageComplete() is called. The
 * fields chunks, length and complete carry the assembly state from one send() call to the next.
 */
package common.synth.sysex;

import common.ErrorLog;
import common.synth.Settings;

import java.util.Vector;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;

public class SysexRecorder implements Receiver {

    static {
        String hexNibbles[] = {
                "0", "1", "2", "3", "4", "5", "6", "7",
                "8", "9", "A", "B", "C", "D", "E", "F"
        };
    }

    /**
     * Holds one SysexBuffer per completed message; getMessage() and getCount() read it by arrival
     * index.
     */
    private Vector messages = new Vector();

    private Vector chunks = new Vector();

    /**
     * Running size of the message being assembled; continuation chunks add their length minus the
     * leading 0xF7.
     */
    private int length = 0;

    private byte[] data;

    private boolean complete;

    public SysexRecorder() {
    }

    // Stub.
    protected void onMessageComplete() {
        return;
    }

    public final SysexBuffer getMessage(int index) {
        return (SysexBuffer) messages.get(index);
    }

    public final int getCount() {
        return messages.size();
    }

    @Override
    public void send(MidiMessage message, long timeStamp) {
        /* Ignore active sensing and timing clock. */
        if ((0xFF & message.getStatus()) == 0xFE || (0xFF & message.getStatus()) == 0xF8) {
            return;
        }

        if (message instanceof SysexMessage) {
            SysexMessage sysex = (SysexMessage) message;

            switch (sysex.getStatus()) {
                case 0xF0:
                case 0xF7: {
                    // SOX
                    if (sysex.getStatus() == 0xF0) {
                        // Check if this is also EOX. ie. Message is contained in one packet.
                        if (sysex.getMessage()[sysex.getLength() - 1] == (byte) 0xF7) {
                            // A single-packet message is taken as it is. The chunk list is
                            // cleared, so the assembly step below is skipped.
                            chunks.clear();
                            data = sysex.getMessage();
                            length = data.length;
                            complete = true;
                        } else {
                            // This is the beginning of a multi-packet message.
                            chunks.clear();
                            length = 0;
                            complete = false;
                            byte[] chunk = sysex.getMessage();
                            chunks.add(chunk);
                            length += chunk.length;
                        }
                        // EOX
                    } else if ((sysex.getStatus() & 0xFF) == 0xF7) {
                        // This is a subsequent packet or the final packet.
                        byte[] chunk = sysex.getMessage();
                        chunks.add(chunk);
                        // The leading 0xF7 of a continuation is not part of the payload, so it is
                        // not counted. For example, chunks of 3 and 4 bytes give 3 + 3 = 6.
                        length += chunk.length - 1;
                        if (sysex.getMessage()[sysex.getLength() - 1] == (byte) 0xF7) {
                            complete = true;
                        }
                    }
                    break;
                }
            }
        }
        // The message is complete.
        if (complete) {
            complete = false;

            try {
                // An empty chunk list means the single-packet case, where data already holds the
                // whole message.
                if (chunks.size() != 0) {
                    // Handle a multi-packet message.
                    data = new byte[length];
                    int j = 0;
                    for (int i = 0; i < chunks.size(); ++i) {
                        byte[] chunk = (byte[]) chunks.get(i);
                        if (i == 0) {
                            // The first chunk keeps its 0xF0 and is copied whole. Later chunks
                            // skip their first byte, so [F0 a b] and [F7 c d F7] join as F0 a b c
                            // d F7.
                            System.arraycopy(chunk, 0, data, j, chunk.length);
                            j += chunk.length;
                        } else {
                            System.arraycopy(chunk, 1, data, j, chunk.length - 1);
                            j += chunk.length - 1;
                        }
                    }
                    chunks.clear();
                    length = 0;
                }
                // The constructor clones data, so the stored message does not share the array that
                // the next packet replaces.
                SysexBuffer messageData = new SysexBuffer(data);
                messages.add(messageData);
                if (Settings.midiLogging) {
                    EditBufferSession.logMessage("  -- Received " + messageData.getLength() + " bytes", messageData);
                }
                onMessageComplete();
                return;
            } catch (Exception ex) {
                // Any failure during assembly or logging is logged, and that message is not
                // delivered to onMessageComplete.
                ErrorLog.log("Application Error", ex);
                return;
            }
        }
    }

    @Override
    public void close() {
    }
}
