/*
 * Stand-in for the host framework (stubs/): the host's user report logger. It prints through
 * java.util.logging with the report type beside the message.
 */
package research.ch.cern.unicos.userreport;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class UABLogger extends Logger {

  /**
   * The log manager keeps its loggers weakly; this keeps them, and any handler added to them.
   */
  private static final Map<String, UABLogger> LOGGERS = new HashMap<>();

  private UABLogger(String name) {
    super(name, null);
  }

  public static synchronized UABLogger getLogger(String name) {
    return LOGGERS.computeIfAbsent(name, loggerName -> {
      UABLogger logger = new UABLogger(loggerName);
      LogManager.getLogManager().addLogger(logger);
      return logger;
    });
  }

  public void log(Level level, String msg, UserReportGenerator.type type) {
    log(level, "[" + type + "] " + msg);
  }
}
