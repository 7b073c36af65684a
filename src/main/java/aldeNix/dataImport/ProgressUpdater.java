/*
 * Applies one progress step to the owner's progress bar. A maximum of -1 makes the bar
 * indeterminate. A value from 0 to maximum sets a determinate bar with percentage text, and any
 * other pair throws.
 */
package aldeNix.dataImport;

/**
 * Similar to the StatusMessageUpdater, but can set the progress to
 * indeterminate.
 */
final class ProgressUpdater implements Runnable {

    private int maximum;
    private int value;
    private BatchImporter owner;

    ProgressUpdater(BatchImporter owner, int maximum, int value) {
        this.owner = owner;
        this.maximum = maximum;
        this.value = value;
    }

    @Override
    public final void run() {
        if (-1 == this.maximum) {
            this.owner.progressBar.setIndeterminate(true);
        } else if (value <= maximum && value >= 0) {
            this.owner.progressBar.setIndeterminate(false);
            this.owner.progressBar.setMaximum(maximum);
            this.owner.progressBar.setValue(value);
            this.owner.progressBar.setStringPainted(true);
        } else if (-1 == this.value && -1 == this.maximum) {
            // do nothing
        } else {
            // Thrown under invokeAndWait, so it reaches the caller wrapped and is logged there.
            throw new IllegalArgumentException("Bad step values: " + value + " out of " + maximum);
        }
    }
}
