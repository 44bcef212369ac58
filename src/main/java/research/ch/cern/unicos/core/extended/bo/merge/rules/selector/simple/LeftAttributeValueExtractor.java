/*
 * Resolves a merge by keeping the first value and dropping the second, whatever either value
 * holds.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.selector.simple;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;

public class LeftAttributeValueExtractor implements RuleAttributeValueExtractor {

  @Override
  public String getValue(String value1, String value2) {
    return value1;
  }
  
}
