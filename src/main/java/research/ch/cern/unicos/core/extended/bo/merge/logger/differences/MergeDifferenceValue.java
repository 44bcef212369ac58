package research.ch.cern.unicos.core.extended.bo.merge.logger.differences;

/**
 * Difference for a numeric/string value between two instances in a merge process
 */
public class MergeDifferenceValue implements IMergeDifference {


  private final String attributeName;
  private final String referenceValue;
  private final String oldValue;

  /**
   * Constructor.
   * @param attributeName the attribute name as specification path
   * @param refValue the reference spec value
   * @param oldValue the old spec value
   */
  public MergeDifferenceValue(String attributeName, String refValue, String oldValue) {
    this.attributeName = attributeName;
    this.referenceValue = refValue;
    this.oldValue = oldValue;
  }

  public String getAttributeName() {
    return this.attributeName;
  }

  public String getReferenceValue() {
    return this.referenceValue;
  }

  public String getOldValue() {
    return this.oldValue;
  }

  @Override
  public String getDifferenceAsString(String separator) {
    // Example: ("Index", "3", "5") with ";" gives "Index;3;5". A null value is printed as "null"
    // by string concatenation.
    return getAttributeName() + separator + getReferenceValue() + separator + getOldValue();
  }
}
