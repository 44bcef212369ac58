package research.ch.cern.unicos.core.extended.exception;

/**
 * Handles the CouldNotOpenSpecs UNICOS exception.
 */
public class CouldNotOpenSpecsException extends Exception {

  /**
   * Serial version uid.
   */
  private static final long serialVersionUID = 6009131579727583306L;

  /**
   * Constructor. Will accept any exception and will wrap it with the
   * CouldNotOpenSpecsException
   * 
   */
  public CouldNotOpenSpecsException(final Exception e) {
    // The wrapped exception becomes the cause, keeping its message and stack trace.
    super(e);
  }

}
