package aldeNix.table;

import app.midi.events.BulkMessage;
import app.midi.events.BulkType;
import common.synth.sysex.SysexRecorder;

import javax.swing.SwingUtilities;

/**
 * The MIDI receiver of the manual dump: joins the sysex packets arriving from the MIDI input into
 * whole messages and keeps every FS1R voice or performance bulk dump with a valid checksum in the
 * wait dialog's received data, showing on the dialog what came in.
 */
final class WaitReceiver extends SysexRecorder {
    private WaitDialog owner;

    /** Number of dumps kept so far */
    private int received = 0;

    WaitReceiver(WaitDialog owner) {
        this.owner = owner;
    }

    /**
     * Called on the MIDI thread once a whole message is in: an FS1R bulk dump of a voice or a
     * performance is kept; anything else is left out.
     */
    @Override
    protected void onMessageComplete() {
        // The newest recorded message is the one just completed, so each message is judged once,
        // on arrival.
        BulkMessage message = new BulkMessage(getMessage(getCount() - 1));
        byte[] data = message.getMessage();

        // F0 43 0n 5E: a Yamaha FS1R dump; the header and the item number take 9 bytes
        if (data.length < 11 || (data[1] & 0xFF) != 0x43 || (data[2] & 0xF0) != 0x00
                || (data[3] & 0xFF) != 0x5E) {
            return;
        }

        final BulkType type = message.getType();
        if (type != BulkType.VOICE_BULK && type != BulkType.PERFORMANCE_BULK) {
            return;
        }

        // Built before the checksum test so that a rejected dump is named in the status too.
        final String item = type.getDescription() + " " + message.getNumberText() + ": "
                + message.getDataName();

        if (!message.hasValidChecksum()) {
            // A bad dump is not kept and does not raise the count.
            showStatus("Status - Checksum error, not received", item);
            return;
        }

        owner.receivedData.add(message);
        received++;
        // The count covers kept dumps only: 1 gives "Received 1 dump", 2 gives "Received 2 dumps".
        showStatus("Status - Received " + received + (received == 1 ? " dump" : " dumps"), item);
    }

    /**
     * Shows the status and the last dump on the dialog, on the event thread.
     */
    private void showStatus(final String status, final String item) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Either label may be null; a missing one is skipped and the other is still set.
                if (owner.statusLabel != null) {
                    owner.statusLabel.setText(status);
                }
                if (owner.dataLabel != null) {
                    owner.dataLabel.setText(item);
                }
            }
        });
    }
}
