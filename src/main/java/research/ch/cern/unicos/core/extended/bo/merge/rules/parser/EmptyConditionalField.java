/*
 * Turns a rule of the form IF(EMPTY({A});{B};{C}) into a conditional extractor. The three
 * brace-wrapped names are looked up in RuleAttributeValueExtractorTypes. An EmptyPredicate then
 * picks between the {B} and {C} extractors.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractorTypes;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.conditional.ConditionalRuleAttributeValueExtractor;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.conditional.EmptyPredicate;

public class EmptyConditionalField implements SingleRuleParser {
  /**
   * Each group keeps its braces, so it can be used directly as a registry key. No spaces are
   * allowed anywhere, so IF( EMPTY(...) does not match.
   */
  public final Pattern pattern = Pattern.compile("IF\\(EMPTY\\((\\{\\w+?\\})\\);(\\{\\w+?\\});(\\{\\w+?\\})\\)");

  @Override
  public RuleAttributeValueExtractor parse(String line) {
    Matcher m = getPattern().matcher(line);

    // find() accepts a match anywhere in the line, but RulesParser has already required a
    // whole-string match.
    if (m.find()) {
      String predicateParameter = m.group(1);
      String ifTrue = m.group(2);
      String ifFalse = m.group(3);

      // If any of the three names is unregistered, for example {FOO}, parse returns null.
      if (fieldsExtractorsExist(predicateParameter, ifTrue, ifFalse)) {
        RuleAttributeValueExtractor predicateField =
            RuleAttributeValueExtractorTypes.getExtractor(predicateParameter);
        RuleAttributeValueExtractor ifTrueField = RuleAttributeValueExtractorTypes.getExtractor(ifTrue);
        RuleAttributeValueExtractor ifFalseField =
            RuleAttributeValueExtractorTypes.getExtractor(ifFalse);

        // Example: IF(EMPTY({PLC});{SCADA};{PLC}) yields the {SCADA} extractor's value when the
        // {PLC} extractor's value is empty, and the {PLC} extractor's value otherwise.
        return new ConditionalRuleAttributeValueExtractor(new EmptyPredicate(),
                                                          predicateField,
                                                          ifTrueField,
                                                          ifFalseField);
      }
    }
    return null;
  }

  private boolean fieldsExtractorsExist(String predicateParameter, String ifTrue, String ifFalse) {
    return RuleAttributeValueExtractorTypes.containsExtractor(predicateParameter)
     && RuleAttributeValueExtractorTypes.containsExtractor(ifTrue)
     && RuleAttributeValueExtractorTypes.containsExtractor(ifFalse);
  }

  @Override
  public Pattern getPattern() {
    return pattern;
  }
}
