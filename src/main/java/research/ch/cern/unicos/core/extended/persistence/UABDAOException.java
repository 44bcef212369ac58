package research.ch.cern.unicos.core.extended.persistence;

/**
 * Specific exception launch by the UABDAO layer.
 * 
 */
public class UABDAOException extends Exception {

  /**
   * Serial version uid.
   */
  private static final long serialVersionUID = 9151009579568435215L;

  /**
   * Constructor of the exception.
   * 
   * @param e
   *          the exception associated to the UABDAOExpetion
   */
  public UABDAOException(Exception e) {
    // The wrapped exception becomes the cause, and its toString() becomes this exception's
    // message.
    super(e);
  }

  /**
   * Constructor of the exception.
   * 
   * @param string
   *          the string associated to the exception
   */
  public UABDAOException(String string) {
    super(string);
  }

  /**
   * Constructor of the exception.
   * 
   * @param string
   *          the string associated to the exception
   * @param e
   *          the exception associated to the UABDAOExpetion
   */
  public UABDAOException(String string, Exception e) {
    // Keeps both the caller's message and the original exception as the cause.
    super(string, e);
  }

}
