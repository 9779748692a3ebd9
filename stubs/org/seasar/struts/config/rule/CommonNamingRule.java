// Stand-in for the framework's CommonNamingRule, which no registry here serves: only what the plug-in calls.
package org.seasar.struts.config.rule;

import java.beans.Introspector;

public class CommonNamingRule {

    /** Lowercases the first letter of the name. */
    public static String decapitalizeName(String name) {
        return Introspector.decapitalize(name);
    }
}
