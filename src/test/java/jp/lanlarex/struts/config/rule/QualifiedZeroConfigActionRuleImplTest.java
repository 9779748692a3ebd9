/*
 * Tests QualifiedZeroConfigActionRuleImpl against a temporary web root that
 * RuleExample.servletContext exposes through getRealPath. Each test creates view files, and those
 * files decide which "success" forward addFowardConfig adds for UserAction.
 */
package jp.lanlarex.struts.config.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ForwardConfig;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.seasar.struts.config.AutoStrutsConfigRule;

import app.admin.action.UserAction;
import example.RuleExample;

public class QualifiedZeroConfigActionRuleImplTest {

    /**
     * JUnit makes a new, empty folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder webRoot = new TemporaryFolder();

    private final QualifiedZeroConfigActionRuleImpl rule = new QualifiedZeroConfigActionRuleImpl();

    /**
     * This runs before every test, so a page rule that one test changes does not carry over; jsp
     * is listed before html.
     */
    @Before
    public void configure() {
        rule.setPackageRule("app.*.action");
        rule.setPageRule("^/pages");
        AutoStrutsConfigRule configRule = new AutoStrutsConfigRule();
        configRule.setDocRoot("/pages");
        configRule.setViewExtension(new String[] { "jsp", "html" });
        rule.setAutoStrutsConfigPattern(configRule);
    }

    private void view(String path) throws Exception {
        File file = new File(webRoot.getRoot(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    /**
     * Returns the mapping's "success" forward, or null when none was added.
     */
    private ForwardConfig forward(ActionMapping mapping) {
        rule.addFowardConfig(UserAction.class, mapping,
                RuleExample.servletContext(webRoot.getRoot()));
        return mapping.findForwardConfig("success");
    }

    /**
     * Expects a forward to exist, since getPath on null would throw.
     */
    private String success(ActionMapping mapping) {
        return forward(mapping).getPath();
    }

    @Test
    public void getPath() {
        assertEquals("/admin/user", rule.getPath(UserAction.class, null));
    }

    @Test
    public void viewIsSoughtFromThePackageFolderUpward() throws Exception {
        view("pages/admin/user.jsp");
        assertEquals("/pages/admin/user.jsp", success(new ActionMapping()));
        // Once the deeper folder named after the whole package also holds the view, it is chosen
        // over pages/admin.
        view("pages/app/admin/action/admin/user.jsp");
        assertEquals("/pages/app/admin/action/admin/user.jsp", success(new ActionMapping()));
    }

    @Test
    public void extensionsAreTriedInTheirOrder() throws Exception {
        view("pages/app/admin/action/admin/user.html");
        view("pages/admin/user.jsp");
        // The jsp in pages/admin wins over the html in the deeper folder, so extension order
        // outranks folder depth.
        assertEquals("/pages/admin/user.jsp", success(new ActionMapping()));
    }

    @Test
    public void existingSuccessForwardIsKept() {
        ActionMapping mapping = new ActionMapping();
        mapping.addForwardConfig(new ActionForward("success", "/given.jsp", false));
        assertEquals("/given.jsp", success(mapping));
        // The forward that was already there is neither replaced nor joined by another.
        assertEquals(1, mapping.findForwardConfigs().length);
    }

    @Test
    public void pageRuleIsRemovedFromThePagePath() throws Exception {
        view("pages/admin/user.jsp");
        view("pages/user.jsp");
        // Under "^/pages/admin" the existing /pages/admin/user.jsp is passed over for
        // /pages/user.jsp; with no page rule it is chosen again.
        rule.setPageRule("^/pages/admin");
        assertEquals("/pages/user.jsp", success(new ActionMapping()));
        rule.setPageRule(null);
        assertEquals("/pages/admin/user.jsp", success(new ActionMapping()));
    }

    @Test
    public void noViewFileAddsNoForward() {
        assertNull(forward(new ActionMapping()));
    }
}
