// Stand-in for the framework's base zero-configuration rule, which no registry here serves: only the
// member that the plug-in overrides.
package org.seasar.struts.config.rule;

import org.seasar.struts.config.AutoStrutsConfigRule;

public class ZeroConfigActionRuleImpl {

    private AutoStrutsConfigRule configRule;

    public void setAutoStrutsConfigPattern(AutoStrutsConfigRule configRule) {
        this.configRule = configRule;
    }
}
