package org.netbeans.spi.wizard;

/**
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.ResultProgressHandle), which
 * no Maven registry serves; only what this project uses is here.
 *
 * Passed to DeferredWizardResult.start: the background job reports its progress through it and
 * ends by calling finished or failed. It may be called from any thread.
 */
public interface ResultProgressHandle {

    /**
     * Shows the step reached, with a description of it.
     */
    void setProgress(String description, int currentStep, int totalSteps);

    /**
     * Ends the job successfully; a Summary result is shown to the user, any other result is
     * returned by WizardDisplayer.showWizard at once.
     */
    void finished(Object result);

    /**
     * Ends the job with an error message; if canNavigateBack, the user may go back to the pages.
     */
    void failed(String message, boolean canNavigateBack);
}
