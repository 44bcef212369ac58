/*
 * Contract for one rule syntax: a whole-string pattern plus parsing into an extractor, or null.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.parser;

import java.util.regex.Pattern;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;

public interface SingleRuleParser {

  String simpleFieldPattern = "\\{\\w+?\\}";

  RuleAttributeValueExtractor parse(String line);

  Pattern getPattern();
}
