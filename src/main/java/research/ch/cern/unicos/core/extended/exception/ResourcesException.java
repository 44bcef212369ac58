package research.ch.cern.unicos.core.extended.exception;

/**
 * Handles the Resources UNICOS exception.
 */
public class ResourcesException extends Exception {

  /**
   * Serial version uid.
   */
  private static final long serialVersionUID = 795272089429214503L;

  /**
   * Constructor. Will accept any exception and will wrap it with the
   * ResourcesException
   * 
   * @param exception
   *          the exception to be wrapped
   */
  public ResourcesException(final Exception exception) {
    // The wrapped exception becomes the cause, keeping its message and stack trace.
    super(exception);
  }

  /**
   * Constructor.
   * 
   * @param message
   *          the exception message
   */
  public ResourcesException(final String message) {
    // For failures with no underlying exception; the cause stays null.
    super(message);
  }
}
