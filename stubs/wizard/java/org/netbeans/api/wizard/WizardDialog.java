package org.netbeans.api.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.netbeans.api.wizard.displayer.NavProgress;
import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;

/**
 * Part of the stand-in for the NetBeans wizard library, which no Maven registry serves.
 *
 * The modal dialog of WizardDisplayer: the steps on the left, the current page in the middle,
 * the page's problem and the Back, Next, Finish and Cancel buttons below. After Finish it runs a
 * DeferredWizardResult in the background with a NavProgress, and shows a Summary.
 */
final class WizardDialog implements NavProgress.Listener {

    private final Wizard wizard;
    private final JDialog dialog;
    private final JList<String> stepList;
    private final JPanel content = new JPanel(new BorderLayout());
    private final JLabel problemLabel = new JLabel(" ");
    private final JButton backButton = new JButton("< Back");
    private final JButton nextButton = new JButton("Next >");
    private final JButton finishButton = new JButton("Finish");
    private final JButton cancelButton = new JButton("Cancel");

    private int step;
    private boolean onPages = true;
    private boolean done;
    private DeferredWizardResult running;
    private NavProgress progress;
    private Object result;

    WizardDialog(Wizard wizard, Rectangle bounds) {
        this.wizard = wizard;
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        dialog = new JDialog(owner instanceof Frame ? (Frame) owner : null, wizard.getTitle(), true);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                cancelPressed();
            }
        });

        String[] steps = new String[wizard.getStepCount()];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = (i + 1) + ". " + wizard.getStepDescription(i);
        }
        stepList = new JList<String>(steps);
        stepList.setEnabled(false);
        JScrollPane stepPane = new JScrollPane(stepList);
        stepPane.setBorder(BorderFactory.createTitledBorder("Steps"));

        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        problemLabel.setForeground(Color.RED);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(finishButton);
        buttons.add(cancelButton);
        JPanel south = new JPanel(new BorderLayout());
        south.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
        south.add(problemLabel, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);

        JPanel pane = new JPanel(new BorderLayout());
        pane.add(stepPane, BorderLayout.WEST);
        pane.add(content, BorderLayout.CENTER);
        pane.add(south, BorderLayout.SOUTH);
        dialog.setContentPane(pane);
        dialog.setBounds(bounds);

        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                showStep(step - 1);
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                showStep(step + 1);
            }
        });
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                finishPressed();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                cancelPressed();
            }
        });
        wizard.setChangeListener(new Runnable() {
            public void run() {
                updateButtons();
            }
        });
    }

    /** Shows the dialog until it closes, and returns the result */
    Object display() {
        showStep(0);
        dialog.setVisible(true);
        return result;
    }

    private void showStep(int newStep) {
        step = newStep;
        onPages = true;
        setContent(wizard.getPage(step));
        stepList.setSelectedIndex(step);
        updateButtons();
    }

    private void setContent(JComponent component) {
        content.removeAll();
        content.add(component, BorderLayout.CENTER);
        content.revalidate();
        content.repaint();
    }

    private void updateButtons() {
        if (!onPages) {
            return;
        }
        String problem = wizard.getProblem(step);
        problemLabel.setText(problem == null ? " " : problem);
        boolean last = step == wizard.getStepCount() - 1;
        backButton.setEnabled(step > 0);
        nextButton.setEnabled(!last && problem == null);
        finishButton.setEnabled(last && problem == null);
        cancelButton.setEnabled(true);
        cancelButton.setText("Cancel");
    }

    private void finishPressed() {
        Object answer = wizard.finish();
        if (answer instanceof DeferredWizardResult) {
            start((DeferredWizardResult) answer);
        } else if (answer instanceof Summary) {
            showSummary((Summary) answer);
        } else {
            close(answer);
        }
    }

    /** Runs a deferred result on its own thread, showing its progress */
    private void start(final DeferredWizardResult deferred) {
        onPages = false;
        running = deferred;
        progress = new NavProgress(this);
        setContent(progress.getComponent());
        problemLabel.setText(" ");
        backButton.setEnabled(false);
        nextButton.setEnabled(false);
        finishButton.setEnabled(false);
        cancelButton.setText("Stop");
        cancelButton.setEnabled(deferred.canAbort());
        final NavProgress handle = progress;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    deferred.start(wizard.getSettings(), handle);
                } catch (RuntimeException error) {
                    if (!handle.isEnded()) {
                        handle.failed(String.valueOf(error.getMessage()), false);
                    }
                }
                if (!handle.isEnded()) {
                    // stopped without a result (aborted): the wizard closes
                    java.awt.EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            if (running == deferred) {
                                running = null;
                                close(null);
                            }
                        }
                    });
                }
            }
        }, "Wizard: " + wizard.getTitle());
        thread.setDaemon(true);
        thread.start();
    }

    public void finished(Object answer) {
        running = null;
        if (answer instanceof Summary) {
            showSummary((Summary) answer);
        } else {
            close(answer);
        }
    }

    public void failed(String message, boolean canNavigateBack) {
        running = null;
        if (canNavigateBack) {
            showStep(step);
            problemLabel.setText(message == null ? "Failed" : message);
        } else {
            showDone(null);
            problemLabel.setText(message == null ? "Failed" : message);
        }
    }

    private void showSummary(Summary summary) {
        setContent(summary.getComponent());
        problemLabel.setText(" ");
        showDone(summary.getResult());
    }

    /** Leaves only the Close button, which returns answer */
    private void showDone(Object answer) {
        onPages = false;
        done = true;
        result = answer;
        backButton.setEnabled(false);
        nextButton.setEnabled(false);
        finishButton.setEnabled(false);
        cancelButton.setText("Close");
        cancelButton.setEnabled(true);
    }

    private void cancelPressed() {
        if (done) {
            close(result);
        } else if (running != null) {
            if (running.canAbort()) {
                cancelButton.setEnabled(false);
                running.abort();
            }
        } else if (wizard.cancel()) {
            close(null);
        }
    }

    private void close(Object answer) {
        result = answer;
        dialog.setVisible(false);
        dialog.dispose();
    }
}
