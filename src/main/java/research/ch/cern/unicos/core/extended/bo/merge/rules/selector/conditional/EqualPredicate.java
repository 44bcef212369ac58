/*
 * True when the selector's value equals a reference value, which is taken from a registered
 * extractor or a constant.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.selector.conditional;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractorTypes;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.simple.ConstantValueExtractor;

public class EqualPredicate implements Predicate {

  private final RuleAttributeValueExtractor referenceValueExtractor;

  public EqualPredicate(String value) {
    // A registered name, such as "{SCADA}", is re-evaluated against each pair; any other text
    // becomes a fixed constant.
    if(RuleAttributeValueExtractorTypes.containsExtractor(value))
      referenceValueExtractor = RuleAttributeValueExtractorTypes.getExtractor(value);
    else
      referenceValueExtractor = new ConstantValueExtractor(value);
  }

  @Override
  public boolean isConditionTrue(String left, String right, RuleAttributeValueExtractor selector) {
    String selectorResult = selector.getValue(left, right);
    String referenceValue = referenceValueExtractor.getValue(left, right);

    // Comparison is exact and case-sensitive. Because equals is called on the selector's result,
    // that result must not be null.
    return selectorResult.equals(referenceValue);

  }
}
