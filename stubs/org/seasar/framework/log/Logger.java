// Stand-in for the framework's Logger, which no registry here serves: hands on to commons-logging.
package org.seasar.framework.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Logger {

    private final Log log;

    private Logger(Class clazz) {
        log = LogFactory.getLog(clazz);
    }

    public static Logger getLogger(Class clazz) {
        return new Logger(clazz);
    }

    public void info(String message) {
        log.info(message);
    }
}
