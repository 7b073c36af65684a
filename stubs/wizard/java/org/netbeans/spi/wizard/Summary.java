package org.netbeans.spi.wizard;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.Summary), which no Maven
 * registry serves; only what this project uses is here.
 *
 * The last thing a wizard shows: a list of lines telling what was done, with the result that
 * WizardDisplayer.showWizard returns when the user closes the wizard.
 */
public class Summary {

    private final JComponent component;
    private final Object result;

    private Summary(JComponent component, Object result) {
        this.component = component;
        this.result = result;
    }

    /**
     * Creates a summary showing the given lines (a null line is shown empty) and returning result.
     */
    public static Summary create(String[] items, Object result) {
        String[] lines = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            lines[i] = items[i] == null ? " " : items[i];
        }
        JList<String> list = new JList<String>(lines);
        list.setFocusable(false);
        return new Summary(new JScrollPane(list), result);
    }

    /** The component showing the summary */
    public JComponent getComponent() {
        return component;
    }

    /** The result the wizard returns */
    public Object getResult() {
        return result;
    }
}
