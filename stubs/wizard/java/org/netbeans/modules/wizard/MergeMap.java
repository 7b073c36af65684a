package org.netbeans.modules.wizard;

import java.util.LinkedHashMap;

/**
 * Stand-in for the NetBeans wizard library (org.netbeans.modules.wizard.MergeMap), which no
 * Maven registry serves; only what this project uses is here.
 *
 * The settings of all the pages of one wizard, merged into one map: each named component of a
 * page puts its value under its name. WizardDisplayer.showWizard returns it as the result.
 */
public class MergeMap extends LinkedHashMap<Object, Object> {

    private static final long serialVersionUID = 1L;

    /** Creates an empty settings map */
    public MergeMap() {
        super();
    }
}
