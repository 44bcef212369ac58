/*
 * Combines a predicate with three extractors to choose a value per left/right pair. The condition
 * extractor feeds the predicate, and the result decides which of the two branch extractors
 * supplies the final value.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.selector.conditional;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;

public class ConditionalRuleAttributeValueExtractor implements RuleAttributeValueExtractor {

  /**
   * Given the condition extractor's output for the same pair, returns true or false.
   */
  private final Predicate condition;
  private final RuleAttributeValueExtractor conditionValueSelector;
  private final RuleAttributeValueExtractor trueValueSelector;
  private final RuleAttributeValueExtractor falseValueSelector;

  public ConditionalRuleAttributeValueExtractor(Predicate condition,
                                                RuleAttributeValueExtractor conditionValueSelector,
                                                RuleAttributeValueExtractor trueValueSelector,
                                                RuleAttributeValueExtractor falseValueSelector) {
    this.condition = condition;
    this.conditionValueSelector = conditionValueSelector;
    this.trueValueSelector = trueValueSelector;
    this.falseValueSelector = falseValueSelector;
  }

  @Override
  public String getValue(String left, String right) {
    // Only one branch extractor is evaluated for each call. Example: with EmptyPredicate, if the
    // condition extractor returns "" the true branch's value is returned; for "x" the false
    // branch's value is returned.
    if(condition.isConditionTrue(left, right, conditionValueSelector))
      return trueValueSelector.getValue(left, right);
    return falseValueSelector.getValue(left, right);
  }
}
