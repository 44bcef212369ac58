package research.ch.cern.unicos.core.extended.exception;

/**
 * Handles the CouldNotCreateSpecs UNICOS exception.
 */
public class CouldNotCreateSpecsException extends Exception {

  /**
   * Serial version uid.
   */
  private static final long serialVersionUID = 6009131579727583306L;

  /**
   * Constructor. Will accept any exception and will wrap it with the
   * CouldNotCreateSpecsException
   * 
   * @param e
   *          the exception to be wrapped
   */
  public CouldNotCreateSpecsException(final Exception e) {
    // The wrapped exception becomes the cause; the message is taken from the cause's toString().
    super(e);
  }

}
