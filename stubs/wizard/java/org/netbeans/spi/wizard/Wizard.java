package org.netbeans.spi.wizard;

import java.lang.reflect.Method;
import java.util.Map;

import org.netbeans.modules.wizard.MergeMap;

/**
 * Stand-in for the NetBeans wizard library (org.netbeans.spi.wizard.Wizard), which no Maven
 * registry serves; only what this project uses is here.
 *
 * A wizard made by WizardPage.createWizard: its title, its steps (one WizardPage class each,
 * made when first reached), the settings map the pages fill, and the producer of its result.
 * WizardDisplayer shows it.
 */
public final class Wizard {

    private final String title;
    private final Class[] pageClasses;
    private final WizardPage[] pages;
    private final WizardPage.WizardResultProducer producer;
    private final MergeMap settings = new MergeMap();
    private Runnable changeListener;

    Wizard(String title, Class[] pageClasses, WizardPage.WizardResultProducer producer) {
        this.title = title;
        this.pageClasses = pageClasses.clone();
        this.pages = new WizardPage[pageClasses.length];
        this.producer = producer;
    }

    /** The wizard's title */
    public String getTitle() {
        return title;
    }

    /** The number of steps */
    public int getStepCount() {
        return pageClasses.length;
    }

    /**
     * The name of a step: what the page class's static getDescription() returns, else the
     * class's simple name.
     */
    public String getStepDescription(int step) {
        try {
            Method method = pageClasses[step].getMethod("getDescription");
            Object description = method.invoke(null);
            if (description != null) {
                return description.toString();
            }
        } catch (ReflectiveOperationException | RuntimeException error) {
            // no description: the class name is used
        }
        return pageClasses[step].getSimpleName();
    }

    /**
     * The page of a step, made and joined to the settings map the first time it is asked for.
     */
    public WizardPage getPage(int step) {
        if (pages[step] == null) {
            try {
                pages[step] = (WizardPage) pageClasses[step].getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException("Cannot create wizard page " + pageClasses[step].getName(), error);
            }
            pages[step].attach(settings, new Runnable() {
                public void run() {
                    if (changeListener != null) {
                        changeListener.run();
                    }
                }
            });
        }
        return pages[step];
    }

    /** The problem the page of a step reports, null when it is complete or not yet made */
    public String getProblem(int step) {
        return pages[step] == null ? null : pages[step].getProblem();
    }

    /** The settings map filled by the pages */
    public Map getSettings() {
        return settings;
    }

    /** Sets what runs after any change on a page */
    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    /** Asks the producer for the wizard's result */
    public Object finish() {
        return producer.finish(settings);
    }

    /** Asks the producer whether the wizard may be cancelled */
    public boolean cancel() {
        return producer.cancel(settings);
    }
}
