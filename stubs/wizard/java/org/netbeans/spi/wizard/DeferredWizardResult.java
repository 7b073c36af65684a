package org.netbeans.spi.wizard;

import java.util.Map;

/**
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.DeferredWizardResult), which
 * no Maven registry serves; only what this project uses is here.
 *
 * A wizard result whose work is done in the background: a WizardResultProducer returns it from
 * finish, and the wizard then calls start on a thread other than the event thread, showing the
 * progress reported through the ResultProgressHandle.
 */
public abstract class DeferredWizardResult {

    private final boolean canAbort;

    /** Creates a result that cannot be aborted */
    protected DeferredWizardResult() {
        this(false);
    }

    /**
     * Creates a result; if canAbort, the wizard offers a button that calls abort while it runs.
     */
    protected DeferredWizardResult(boolean canAbort) {
        this.canAbort = canAbort;
    }

    /**
     * Does the work, off the event thread; ends by calling progress.finished or progress.failed.
     */
    public abstract void start(Map settings, ResultProgressHandle progress);

    /** Asks a running job to stop; the default does nothing */
    public void abort() {
    }

    /** Tells whether the user may abort the job */
    public final boolean canAbort() {
        return canAbort;
    }
}
