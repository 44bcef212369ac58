/*
 * True when the selector's value for the pair is null or "".
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.selector.conditional;

import org.apache.commons.lang3.StringUtils;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;

public class EmptyPredicate implements Predicate {
  @Override
  public boolean isConditionTrue(String left, String right, RuleAttributeValueExtractor selector) {
    String selectorResult = selector.getValue(left, right);
    // A value of only whitespace, such as " ", is not empty here, so the condition is false.
    return StringUtils.isEmpty(selectorResult);
  }
}
