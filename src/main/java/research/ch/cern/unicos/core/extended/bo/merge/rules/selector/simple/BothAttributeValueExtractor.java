/*
 * Combines two attribute values: identical values give one copy, and differing ones are joined
 * with "||", so "A" and "B" give "A||B".
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.selector.simple;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;

public class BothAttributeValueExtractor implements RuleAttributeValueExtractor {

  @Override
  public String getValue(String value1, String value2) {
    if(value1.equals(value2)) {
      return value1;
    }
    else {
      return value1 + "||" + value2;
    }
  }
  
}
