/*
 * Fallback parser for rules no other parser recognises, so such attributes map to null.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.parser;

import java.util.regex.Pattern;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;

public class NullField implements SingleRuleParser {
  @Override
  public RuleAttributeValueExtractor parse(String line) {
    return null;
  }

  @Override
  public Pattern getPattern() {
    // Never used for matching; RulesParser returns this class only after every real pattern fails.
    return Pattern.compile("");
  }
}
