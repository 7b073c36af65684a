/*
 * Applies one step of import progress to the owning task's progress bar; it is meant to run on the
 * event thread.
 */
package alveVio.importwizard;

/**
 * Updates the progress label with the given current value/max value
 */
final class ProgressUpdate implements Runnable {

    private ImportTask owner;
    private int maximum;
    private int value;

    ProgressUpdate (ImportTask owner, int maximum, int value) {
        this.owner = owner;
        this.maximum = maximum;
        this.value = value;
    }

    public final void run() {
        // A maximum of -1 means the total is unknown, so the bar animates without showing a value.
        if (maximum == -1) {
            // The progress bar indeterminate
            owner.progressBar.setIndeterminate (true);
            return;
        } else if (value > maximum || value < 0) {
            if (value == -1 && maximum == -1) {
                // ignore
                return;
            } else {
                // A value outside 0 to maximum throws here; under invokeAndWait this arrives as an
                // InvocationTargetException and gets logged.
                throw new IllegalArgumentException ("Bad step values: "
                    + value + " out of " + maximum);
            }
        } else {
            owner.progressBar.setIndeterminate (false);
            owner.progressBar.setMaximum (maximum);
            // With value 3 and maximum 10, the bar fills 30% and its painted string shows that
            // percentage.
            owner.progressBar.setValue (value);
            owner.progressBar.setStringPainted (true);
        }
    }
}
