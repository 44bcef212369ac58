/*
 * Handles a rule that is a single brace-wrapped name such as {PLC}, returning that name's
 * registered extractor.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.parser;

import java.util.regex.Pattern;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractorTypes;

public class SimpleField implements SingleRuleParser {
  private final Pattern pattern = Pattern.compile(simpleFieldPattern);

  @Override
  public RuleAttributeValueExtractor parse(String line) {
    // "{FOO}" fits the pattern but is unregistered, so it yields null.
    if(RuleAttributeValueExtractorTypes.containsExtractor(line))
      return RuleAttributeValueExtractorTypes.getExtractor(line);
    return null;
  }

  @Override
  public Pattern getPattern() {
    return pattern;
  }
}
