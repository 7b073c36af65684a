package org.netbeans.api.wizard.displayer;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.netbeans.spi.wizard.ResultProgressHandle;

/**
 * Stand-in for the NetBeans wizard library (org.netbeans.api.wizard.displayer.NavProgress),
 * which no Maven registry serves; only what this project uses is here.
 *
 * The progress handle WizardDisplayer gives a DeferredWizardResult: a panel with a description
 * and a progress bar, to which the job may add its own components. Every call may come from the
 * job's thread; the panel is changed on the event thread.
 */
public class NavProgress implements ResultProgressHandle {

    /** Told, on the event thread, how the job ended */
    public interface Listener {
        void finished(Object result);

        void failed(String message, boolean canNavigateBack);
    }

    private final Listener listener;
    private final JPanel panel = new JPanel();
    private final JLabel description = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar();
    private volatile boolean ended;

    /** Creates the progress panel of a job, reporting its end to listener */
    public NavProgress(Listener listener) {
        this.listener = listener;
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        description.setAlignmentX(Component.LEFT_ALIGNMENT);
        progressBar.setAlignmentX(Component.LEFT_ALIGNMENT);
        progressBar.setIndeterminate(true);
        panel.add(description);
        panel.add(progressBar);
    }

    /** The panel showing the progress */
    public JComponent getComponent() {
        return panel;
    }

    /** True once finished or failed was called */
    public boolean isEnded() {
        return ended;
    }

    /** Adds a component of the job's own below the progress shown */
    public void addComponent(final Component component) {
        onEventThread(new Runnable() {
            public void run() {
                if (component instanceof JComponent) {
                    ((JComponent) component).setAlignmentX(Component.LEFT_ALIGNMENT);
                }
                panel.add(component);
                panel.revalidate();
                panel.repaint();
            }
        });
    }

    public void setProgress(final String text, final int currentStep, final int totalSteps) {
        onEventThread(new Runnable() {
            public void run() {
                description.setText(text == null ? " " : text);
                if (totalSteps <= 0 || currentStep < 0) {
                    progressBar.setIndeterminate(true);
                } else {
                    progressBar.setIndeterminate(false);
                    progressBar.setMaximum(totalSteps);
                    progressBar.setValue(Math.min(currentStep, totalSteps));
                }
            }
        });
    }

    public void finished(final Object result) {
        ended = true;
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setIndeterminate(false);
                progressBar.setValue(progressBar.getMaximum());
                listener.finished(result);
            }
        });
    }

    public void failed(final String message, final boolean canNavigateBack) {
        ended = true;
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setIndeterminate(false);
                description.setText(message == null ? "Failed" : message);
                listener.failed(message, canNavigateBack);
            }
        });
    }

    private static void onEventThread(Runnable runnable) {
        if (EventQueue.isDispatchThread()) {
            runnable.run();
        } else {
            EventQueue.invokeLater(runnable);
        }
    }
}
