// Stand-in for the framework's StringUtil, which no registry here serves: only what the plug-in calls.
package org.seasar.framework.util;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
