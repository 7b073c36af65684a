/*
 * Runnable that updates the status label and then the progress bar, queued by ImportTask onto the
 * event thread.
 */
package alveVio.importwizard;

/**
 * Updates the status label with the given text
 */
final class StatusTextUpdate implements Runnable {
    private String text;
    private ImportTask owner;
    private int step, total;

    StatusTextUpdate (ImportTask owner, String text, int step, int total) {
        this.owner = owner;
        this.text = text;
        this.step = step;
        this.total = total;
    }

    public final void run() {
        // A null name becomes a single space, so the label keeps showing text rather than going
        // blank.
        owner.statusLabel.setText (text == null ? " " : text);
        // Already on the event thread, so updateProgress runs its ProgressUpdate at once.
        owner.updateProgress (step, total);
    }
}
