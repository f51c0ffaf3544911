/*
 * Stand-in for the isf framework's Log, which can't be had: only the members that this
 * driver calls, handing on to java.util.logging.
 */
package isf.util.log;

import java.util.logging.Logger;

/**
 * Application log.
 */
public class Log {

    private static final Log INSTANCE = new Log();

    private final Logger logger = Logger.getLogger(Log.class.getName());

    public static Log getInstance() {
        return INSTANCE;
    }

    public void trace(String message) {
        logger.finer(message);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void error(String message) {
        logger.severe(message);
    }
}
