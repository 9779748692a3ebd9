/*
 * Zero-configuration action rule that derives action paths from class names through QualifiedRule
 * and, when no "success" forward exists yet, searches for a matching view file and registers it as
 * that forward. The extensions are tried in order, and each search starts at the doc root plus the
 * class's package directory, dropping leading package segments until a file exists.
 * setAutoStrutsConfigPattern must run before a forward is added, since the stored rule supplies
 * the doc root and the extensions.
 */
package jp.lanlarex.struts.config.rule;

import java.io.File;

import javax.servlet.ServletContext;

import org.apache.struts.action.ActionForward;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.config.ModuleConfig;
import org.seasar.framework.log.Logger;
import org.seasar.framework.util.StringUtil;
import org.seasar.struts.config.AutoStrutsConfigRule;
import org.seasar.struts.config.rule.ZeroConfigActionRuleImpl;

public class QualifiedZeroConfigActionRuleImpl extends ZeroConfigActionRuleImpl {

    /**
     * Logs under the superclass's name, so messages share its log category.
     */
    private static final Logger logger = Logger
            .getLogger(ZeroConfigActionRuleImpl.class);

    /**
     * Stays null until setAutoStrutsConfigPattern runs; addFowardConfig and isLastExtension read
     * it.
     */
    private AutoStrutsConfigRule configRule;

    /**
     * Comma-separated rules handed to QualifiedRule; when empty, the whole class name is turned
     * into the path.
     */
    private String packageRule;
    /**
     * A regex; its first match is removed from the doc-root-prefixed page path.
     */
    private String pageRule;
    private boolean splitUpperName;

    public void setPackageRule(String packageRule) {
        this.packageRule = packageRule;
    }

    public void setPageRule(String pageRule) {
        this.pageRule = pageRule;
    }

    public boolean isSplitUpperName() {
        return splitUpperName;
    }

    public void setSplitUpperName(boolean splitUpperName) {
        this.splitUpperName = splitUpperName;
    }

    /**
     * パッケージルールに従い、クラス名からアクションパスを求めます。
     *
     * @param clazz
     *            - target class
     * @param config
     *            - module config
     */
    public String getPath(Class clazz, ModuleConfig config) {
        return QualifiedRule.getActionPath(packageRule, clazz.getName(),
                splitUpperName);
    }

    /**
     * 成功時のフォワードパス(view)がファイルシステム上に存在するかチェックし、ActionConfigに設定します。
     * 既に success のフォワードが存在する場合は何もしません。
     *
     * @param clazz
     *            - target class
     * @param config
     *            - config action config
     */
    public void addFowardConfig(Class clazz, ActionConfig config,
            ServletContext context) {

        if (config.findForwardConfig("success") != null) {
            return;
        }

        String viewPath = null;
        String[] exts = configRule.getViewExtension();
        for (int i = 0; i < exts.length; i++) {
            // getPath ignores the module config, so null is passed here.
            String fileName = getPath(clazz, null) + "." + exts[i];
            // The page rule's first match is removed from the page path, and what is left is
            // sought under the doc root; without a page rule the path under the doc root is kept.
            String replaced = StringUtil.isEmpty(pageRule) ? fileName
                    : (configRule.getDocRoot() + fileName).replaceFirst(pageRule, "");

            // For class com.foo.HogeAction this gives "/com/foo", the first directory tried under
            // the doc root.
            String dir = "/" + clazz.getPackage().getName().replace('.', '/');

            viewPath = getExistFilePath(configRule.getDocRoot(), dir, replaced,
                    config, context);
            // The first extension whose file exists wins, and the later extensions are not tried.
            if (viewPath != null) {
                break;
            }
        }

        if (viewPath != null) {
            addFowardConfig(viewPath, config);
        }
    }

    private void addFowardConfig(String path, ActionConfig config) {
        ForwardConfig forwardConfig = new ActionForward();
        forwardConfig.setName("success");
        forwardConfig.setPath(path);
        forwardConfig.setRedirect(false);
        config.addForwardConfig(forwardConfig);
    }

    private String getExistFilePath(String docRoot, String dir,
            String fileName, ActionConfig config, ServletContext context) {
        // fileName is the page path after the page rule, which starts with "/" as getPath's path does
        // unless the rule removes it.
        String path = docRoot + dir + fileName;

        // Worked example: docRoot "/view", dir "/com/foo" and fileName "/bar/hoge.jsp" try
        // "/view/com/foo/bar/hoge.jsp", then "/view/foo/bar/hoge.jsp", then "/view/bar/hoge.jsp",
        // and then return null.
        File file = new File(context.getRealPath(path));

        if (file.exists()) {
            return path;
        }

        if (StringUtil.isEmpty(dir)) {
            // The message is logged only on the last extension and only when the action has no
            // forwards at all, so at most one message marks the end of the whole search.
            if (isLastExtension(fileName)
                    && config.findForwardConfigs().length == 0) {
                // 後ろが空の場合
                logger.info("View file was not found."
                        + new File(path).getAbsolutePath());
            }
            return null;
        }

        // 先頭のスラッシュは除外
        int nextSlash = dir.indexOf("/", 1);

        String next;
        if (nextSlash < 0) {
            next = "";
        } else {
            next = "/" + dir.substring(nextSlash + 1);
        }

        return getExistFilePath(docRoot, next, fileName, config, context);
    }

    private boolean isLastExtension(String fileName) {
        // Compares against the last configured extension, which is also the last one the caller's
        // loop tries.
        return fileName.endsWith(configRule.getViewExtension()[configRule
                .getViewExtension().length - 1]);
    }

    @Override
    public void setAutoStrutsConfigPattern(AutoStrutsConfigRule configRule) {
        // The superclass still receives the rule, so its own use of the rule is kept.
        super.setAutoStrutsConfigPattern(configRule);
        this.configRule = configRule;
    }

}
