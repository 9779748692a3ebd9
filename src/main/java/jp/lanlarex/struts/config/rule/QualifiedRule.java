/*
 * Turns a fully qualified action class name into a slash-separated action path. getActionPath runs
 * getActionPathBySingleRule once for each comma-separated package rule and keeps the shortest
 * result. The single-rule method rewrites a rule into a regex, rebuilds the name from its captured
 * parts, turns dots into slashes and drops a trailing "Action". splitUpperName can then break
 * camel-case words into separate path segments.
 */
package jp.lanlarex.struts.config.rule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.seasar.framework.util.StringUtil;
import org.seasar.struts.config.rule.CommonNamingRule;

public class QualifiedRule {

    /**
     * A word is either a run of lowercase letters, digits, underscores or hyphens, or one capital
     * followed by lowercase letters or digits; slashes match neither, so they only separate words.
     */
    private static final Pattern upperNameToUriPattern = Pattern
            .compile("[0-9a-z_-]+|[A-Z][0-9a-z]+");

    public static String getActionPath(String packageRule, String className,
            boolean splitUpperName) {
        String actionPath = getActionPath(packageRule, className);
        if (splitUpperName) {
            actionPath = splitUpperName(actionPath);
        }
        return actionPath;
    }

    public static String getActionPath(String packageRule, String className) {
        String actionPath = "";

        if (StringUtil.isEmpty(packageRule)) {
            return getActionPathBySingleRule(packageRule, className);
        }

        // The shortest path wins, and a tie keeps the earlier rule; e.g. for a.b.XAction, rules
        // "a.*,a.b.*" give "/b/x" and "/x", so "/x" is returned.
        String[] rules = packageRule.split(",");
        for (int i = 0; i < rules.length; i++) {
            String actionPathBySingleRule = getActionPathBySingleRule(rules[i],
                    className);
            if (actionPath.equals("")
                    || actionPathBySingleRule.length() < actionPath.length()) {
                actionPath = actionPathBySingleRule;
            }
        }

        return actionPath;
    }

    public static String getActionPathBySingleRule(String packageRule,
            String className) {
        if (StringUtil.isEmpty(className)) {
            return null;
        }

        if (!StringUtil.isEmpty(packageRule)) {
            String pattern = packageRule;

            // 完全にマッチするパス以外のパスを取得する
            pattern = pattern.replaceAll("\\(", "(?:");// 非捕獲パターン
            // Dots are escaped after this step, so "(web)" ends up as the regex (?:web\.)? and an
            // optional segment also consumes its own trailing dot.
            pattern = pattern.replaceAll("\\)", ".)?");// 空白ができるのを避ける
            pattern = pattern.replaceAll("\\.", "\\\\.");// ドットをエスケープ
            pattern = pattern.replaceAll("\\*", "(.*?)");// すべてのパターン 最短マッチ

            // find() is unanchored, and the final lazy group takes the rest of the name: rule
            // "com.foo.*" on "com.foo.bar.HogeAction" captures "" and "bar.HogeAction", which are
            // rebuilt below as ".bar.HogeAction".
            Pattern regex = Pattern.compile(pattern + "(.*?)$");
            Matcher matcher = regex.matcher(className);

            if (matcher.find()) {
                StringBuffer buf = new StringBuffer();
                for (int i = 1; i < matcher.groupCount() + 1; i++) {
                    if (matcher.group(i) == null) {
                        continue; // an optional part that is absent adds no step
                    }
                    buf.append(
                            CommonNamingRule.decapitalizeName(matcher.group(i)))
                            .append(".");
                }

                // 末尾のドットを削除
                buf.deleteCharAt(buf.length() - 1);
                className = buf.toString();
            }
        }

        String decapitalized = "."
                + CommonNamingRule.decapitalizeName(className);

        // ドットをスラッシュに変換し、末尾の Action を除去
        String path = getLastDecapitalizeName(decapitalized).replaceAll(
                "\\.{2}?", "\\.").replaceAll("\\.", "/").replaceFirst(
                "Action$", "");
        return path;
    }

    public static String splitUpperName(final String string) {
        if (StringUtil.isEmpty(string)) {
            return null;
        }

        int length = string.length();
        Matcher matcher = upperNameToUriPattern.matcher(string);
        StringBuffer buf = new StringBuffer();
        // No slash follows the word that ends the string: "/bar/hogeFuga" becomes
        // "/bar/hoge/fuga".
        while (matcher.find()) {
            final String word = matcher.group().toLowerCase();
            if (matcher.end() == length) {
                buf.append(word);
            } else {
                buf.append(word).append("/");
            }
        }
        return "/" + buf.toString();
    }

    /**
     * Lowercases the character after the last dot, but only when that dot is not at index 0 and a
     * character follows it, so ".HogeAction" comes back unchanged.
     */
    private static String getLastDecapitalizeName(String decapitalized) {
        int index = decapitalized.lastIndexOf(".");
        if (index > 0 && decapitalized.length() > index + 1) {
            char[] cs = decapitalized.toCharArray();
            int targetIndex = index + 1;
            cs[targetIndex] = Character.toLowerCase(cs[targetIndex]);
            decapitalized = new String(cs);
        }
        return decapitalized;
    }
}
