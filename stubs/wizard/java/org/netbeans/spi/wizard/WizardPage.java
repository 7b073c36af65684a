package org.netbeans.spi.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.WizardPage), which no Maven
 * registry serves; only what this project uses is here.
 *
 * One page of a wizard: a panel whose named child components put their values into the
 * wizard's settings map under their names (check boxes and toggle buttons a Boolean, combo boxes
 * and lists the selected item, text components their text, spinners and sliders their value).
 * A named component of another kind stands for the first text component inside it. After each
 * change validateContents is asked whether the page is complete.
 */
public class WizardPage extends JPanel {

    private static final long serialVersionUID = 1L;

    private Map settings;
    private Runnable changeListener;
    private String problem;

    /** Creates an empty page */
    public WizardPage() {
        super();
    }

    /**
     * Creates a wizard whose pages are the given WizardPage classes (each with a public
     * constructor without arguments, and optionally a static getDescription() naming its step),
     * finished or cancelled by producer.
     */
    public static Wizard createWizard(String title, Class[] pages, WizardResultProducer producer) {
        return new Wizard(title, pages, producer);
    }

    /**
     * Returns null when the page's contents are complete, otherwise the problem to show; the
     * wizard does not go on while there is one. Component and event are the change checked,
     * both null for the first check.
     */
    protected String validateContents(Component component, Object event) {
        return null;
    }

    /**
     * Joins the page to the wizard's settings: puts the present value of every named component
     * into settings and keeps it there as the component changes.
     */
    final void attach(Map settings, Runnable changeListener) {
        this.settings = settings;
        this.changeListener = changeListener;
        listen(this);
        problem = validateContents(null, null);
    }

    /** The problem validateContents gave at the last change, null if none */
    final String getProblem() {
        return problem;
    }

    private void listen(Container container) {
        for (Component child : container.getComponents()) {
            String name = child.getName();
            if (name != null && listenTo(name, child)) {
                continue;
            }
            if (child instanceof Container) {
                listen((Container) child);
            }
        }
    }

    /**
     * Keeps the value of a named component in the settings map; false when it is of no known kind
     * and has no text component inside.
     */
    private boolean listenTo(final String name, final Component component) {
        if (component instanceof AbstractButton) {
            final AbstractButton button = (AbstractButton) component;
            put(name, Boolean.valueOf(button.isSelected()));
            button.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    changed(name, Boolean.valueOf(button.isSelected()), button, event);
                }
            });
        } else if (component instanceof JComboBox) {
            final JComboBox box = (JComboBox) component;
            put(name, box.getSelectedItem());
            box.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    changed(name, box.getSelectedItem(), box, event);
                }
            });
        } else if (component instanceof JTextComponent) {
            final JTextComponent field = (JTextComponent) component;
            put(name, field.getText());
            field.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent event) {
                    changed(name, field.getText(), field, event);
                }

                public void removeUpdate(DocumentEvent event) {
                    changed(name, field.getText(), field, event);
                }

                public void changedUpdate(DocumentEvent event) {
                    changed(name, field.getText(), field, event);
                }
            });
        } else if (component instanceof JList) {
            final JList list = (JList) component;
            put(name, list.getSelectedValue());
            list.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent event) {
                    changed(name, list.getSelectedValue(), list, event);
                }
            });
        } else if (component instanceof JSpinner) {
            final JSpinner spinner = (JSpinner) component;
            put(name, spinner.getValue());
            spinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent event) {
                    changed(name, spinner.getValue(), spinner, event);
                }
            });
        } else if (component instanceof JSlider) {
            final JSlider slider = (JSlider) component;
            put(name, Integer.valueOf(slider.getValue()));
            slider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent event) {
                    changed(name, Integer.valueOf(slider.getValue()), slider, event);
                }
            });
        } else if (component instanceof JComponent) {
            JTextComponent field = findText((JComponent) component);
            if (field == null) {
                return false;
            }
            return listenTo(name, field);
        } else {
            return false;
        }
        return true;
    }

    private static JTextComponent findText(Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof JTextComponent) {
                return (JTextComponent) child;
            }
            if (child instanceof Container) {
                JTextComponent field = findText((Container) child);
                if (field != null) {
                    return field;
                }
            }
        }
        return null;
    }

    private void put(String name, Object value) {
        settings.put(name, value);
    }

    private void changed(String name, Object value, Component component, Object event) {
        put(name, value);
        problem = validateContents(component, event);
        if (changeListener != null) {
            changeListener.run();
        }
    }

    /**
     * Makes the result of a wizard when the user finishes it, and decides whether it may be
     * cancelled.
     */
    public interface WizardResultProducer {

        /**
         * Returns the result of the wizard from its settings; a DeferredWizardResult is started
         * in the background, a Summary is shown, anything else is returned by showWizard.
         */
        Object finish(Map wizardData);

        /** Returns true if the wizard may close without a result */
        boolean cancel(Map settings);
    }
}
