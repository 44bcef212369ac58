package research.ch.cern.unicos.core.extended.bo.merge.rules.selector;

/**
 *
 * This is the base interface for all attribute value extractors.
 *
 */
public interface RuleAttributeValueExtractor {

  /**
   * Extract the relevant attribute value from the given value pair.
   *
   * @param left The left input value
   * @param right The right input value
   * @return The extracted value
   */
  String getValue(String left, String right);
}
