package research.ch.cern.unicos.core.extended.exception;

/**
 * Handles the InstanceData UNICOS exception.
 */
public class InstanceDataException extends Exception {

  /**
   * Serial version uid.
   */
  private static final long serialVersionUID = 5398438504405271465L;

  /**
   * Constructor. Will accept any exception and will wrap it with the
   * InstanceDataException.
   * 
   * @param exception
   *          the exception to be wrapped
   */
  public InstanceDataException(final Exception exception) {
    // The wrapped exception becomes the cause, keeping its message and stack trace.
    super(exception);
  }

  /**
   * Constructor.
   * 
   * @param message
   *          the exception message
   */
  public InstanceDataException(final String message) {
    // For failures with no underlying exception; the cause stays null.
    super(message);
  }

}
