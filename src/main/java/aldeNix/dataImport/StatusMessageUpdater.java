/*
 * Sets the owner's status label and then its progress bar for one item, as a single Runnable run
 * on the event thread.
 */
package aldeNix.dataImport;

/**
 * Helper class to update the status label and progress bar, referenced by BatchImporter
 */
final class StatusMessageUpdater implements Runnable {

        private String message;
        private int step;
        private int total;
        private BatchImporter owner;

        StatusMessageUpdater(BatchImporter owner, String message, int step, int total) {
            this.owner = owner;
            this.message = message;
            this.step = step;
            this.total = total;
        }

        @Override
        public final void run() {
            // A null message becomes a single space.
            this.owner.statusLabel.setText(null == this.message ? " " : this.message);
            // Already on the event thread, so runOnEventThread runs this progress update at once
            // instead of queueing it.
            this.owner.updateProgress(this.step, this.total);
        }
    }
