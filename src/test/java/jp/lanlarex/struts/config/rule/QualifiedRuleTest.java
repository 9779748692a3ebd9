/*
 * Checks the paths QualifiedRule builds from qualified class names under comma-separated package
 * rules with "*" and "(...)" parts.
 */
package jp.lanlarex.struts.config.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class QualifiedRuleTest {

    private static final String USER = "app.admin.action.UserAction";

    @Test
    public void rulesGiveTheShortestPathOrTheWholeName() {
        // What "*" matched becomes the path, then the decapitalised class name without "Action":
        // "admin" plus "user".
        assertEquals("/admin/user", QualifiedRule.getActionPath("app.*.action", USER));
        // Like an empty rule, one that does not match yields every package segment.
        assertEquals("/app/admin/action/user", QualifiedRule.getActionPath("other.*.action", USER));
        assertEquals("/app/admin/action/user", QualifiedRule.getActionPath("", USER));
        assertEquals("/admin/user", QualifiedRule.getActionPath("other.*.action,app.*.action", USER));
    }

    @Test
    public void ruleReachingTheEndOfTheName() {
        // A rule that also covers the class name leaves a trailing slash.
        assertEquals("/admin/user/", QualifiedRule.getActionPath("app.*.action.*Action", USER));
    }

    @Test
    public void optionalPartAbsentOrPresent() {
        // Here nothing stands between "app." and "action", yet the rule still matches.
        assertEquals("/user", QualifiedRule.getActionPath("app.(*)action", "app.action.UserAction"));
        assertEquals("/admin/user", QualifiedRule.getActionPath("app.*.action(.*)", USER));
        assertEquals("/admin/user", QualifiedRule.getActionPath("app.(*)action", USER));
        assertEquals("/admin/sub/user",
                QualifiedRule.getActionPath("app.*.action(.*)", "app.admin.action.sub.UserAction"));
    }

    @Test
    public void splitUpperName() {
        // With true, "UserEdit" splits at its capital into "user/edit".
        assertEquals("/admin/user/edit",
                QualifiedRule.getActionPath("app.*.action", "app.admin.action.UserEditAction", true));
        assertNull(QualifiedRule.splitUpperName(""));
    }
}
