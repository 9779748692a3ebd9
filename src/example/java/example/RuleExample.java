package example;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;

import javax.servlet.ServletContext;

import jp.lanlarex.struts.config.rule.QualifiedZeroConfigActionRuleImpl;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ForwardConfig;
import org.seasar.struts.config.AutoStrutsConfigRule;

/**
 * Does the framework's part for a try of the plug-in: creates and configures the rule from the
 * command line, then asks it for the path and the success forward of each named action class.
 */
public class RuleExample {

    public static void main(String[] args) throws Exception {
        if (args.length < 8) {
            System.err.println("usage: packageRule pageRule splitUpperName docRoot viewExtensions"
                    + " webRoot classesDir className...");
            System.exit(2);
        }
        QualifiedZeroConfigActionRuleImpl rule = new QualifiedZeroConfigActionRuleImpl();
        rule.setPackageRule(args[0]);
        rule.setPageRule(args[1]);
        rule.setSplitUpperName(Boolean.parseBoolean(args[2]));
        AutoStrutsConfigRule configRule = new AutoStrutsConfigRule();
        configRule.setDocRoot(args[3]);
        configRule.setViewExtension(args[4].split(","));
        rule.setAutoStrutsConfigPattern(configRule);

        ServletContext context = servletContext(new File(args[5]));
        ClassLoader loader = new URLClassLoader(new URL[] { new File(args[6]).toURI().toURL() },
                RuleExample.class.getClassLoader());
        for (int i = 7; i < args.length; i++) {
            Class<?> clazz = Class.forName(args[i], false, loader);
            ActionMapping mapping = new ActionMapping();
            mapping.setPath(rule.getPath(clazz, null));
            rule.addFowardConfig(clazz, mapping, context);
            ForwardConfig success = mapping.findForwardConfig("success");
            System.out.println(args[i] + " path=" + mapping.getPath() + " success="
                    + (success == null ? "none" : success.getPath()));
        }
    }

    /** A servlet context whose getRealPath maps a path onto the web root folder. */
    public static ServletContext servletContext(final File webRoot) {
        return (ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(),
                new Class<?>[] { ServletContext.class },
                (proxy, method, methodArgs) -> "getRealPath".equals(method.getName())
                        ? new File(webRoot, (String) methodArgs[0]).getPath() : null);
    }
}
