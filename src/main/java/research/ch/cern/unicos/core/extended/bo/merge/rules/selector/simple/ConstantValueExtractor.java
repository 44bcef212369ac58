/*
 * Ignores both input values and always returns the string fixed at construction, so every
 * attribute merged with it gets that value.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.selector.simple;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;

public class ConstantValueExtractor implements RuleAttributeValueExtractor {
  
  private final String value;

  public ConstantValueExtractor(String value) {
    this.value = value;
  }

  @Override
  public String getValue(String value1, String value2) {
    return value;
  }
  
}
