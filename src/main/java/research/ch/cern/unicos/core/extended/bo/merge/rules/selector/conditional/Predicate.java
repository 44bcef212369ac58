/*
 * Condition evaluated on a left/right value pair through a selector's output.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.selector.conditional;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;

public interface Predicate {
  boolean isConditionTrue(String left, String right, RuleAttributeValueExtractor selector);
}
