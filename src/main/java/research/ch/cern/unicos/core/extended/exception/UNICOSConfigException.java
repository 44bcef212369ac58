package research.ch.cern.unicos.core.extended.exception;

/**
 * Handles the UNICOSConfig UNICOS exception.
 */
public class UNICOSConfigException extends Exception {

  /**
   * Serial version uid.
   */
  private static final long serialVersionUID = -4370241701065778173L;

  /**
   * Constructor. Will accept any exception and will wrap it with the
   * UNICOSConfigException
   * 
   * @param exception
   *          the exception to be wrapped
   */
  public UNICOSConfigException(final Exception exception) {
    // The wrapped exception becomes the cause, keeping its message and stack trace.
    super(exception);
  }

  /**
   * Constructor
   * 
   * @param message
   *          the exception message
   * 
   */
  public UNICOSConfigException(final String message) {
    // For failures with no underlying exception; the cause stays null.
    super(message);
  }
}
