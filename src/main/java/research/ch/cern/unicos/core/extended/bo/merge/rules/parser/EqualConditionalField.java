/*
 * Turns a rule of the form IF(EQUAL({A},{V});{B};{C}) into a conditional extractor that compares
 * the value from {A} against V. Only {A}, {B} and {C} must be registered names; V is handed to
 * EqualPredicate as written.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractorTypes;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.conditional.ConditionalRuleAttributeValueExtractor;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.conditional.EqualPredicate;

public class EqualConditionalField implements SingleRuleParser {
  /**
   * Group 2 captures the text inside the second braces without the braces themselves. For example,
   * IF(EQUAL({PLC},{ON});{PLC};{SCADA}) gives "ON" as group 2.
   */
  public final Pattern pattern = Pattern.compile("IF\\(EQUAL\\((\\{\\w+?\\}),\\{(.*?)\\}\\);(\\{\\w+?\\});(\\{\\w+?\\})\\)");

  @Override
  public RuleAttributeValueExtractor parse(String line) {
    Matcher m = getPattern().matcher(line);

    if (m.find()) {
      String predicateParameter = m.group(1);
      // When it comes through RulesParser, this value is already uppercased, so the comparison is
      // against the uppercased text.
      String predicateReferenceValue = m.group(2);
      String ifTrue = m.group(3);
      String ifFalse = m.group(4);

      if (fieldsExtractorsExist(predicateParameter, ifTrue, ifFalse)) {
        RuleAttributeValueExtractor predicateField =
            RuleAttributeValueExtractorTypes.getExtractor(predicateParameter);
        RuleAttributeValueExtractor ifTrueField = RuleAttributeValueExtractorTypes.getExtractor(ifTrue);
        RuleAttributeValueExtractor ifFalseField =
            RuleAttributeValueExtractorTypes.getExtractor(ifFalse);

        // The reference value is not checked here. EqualPredicate decides whether it names a
        // registered extractor or is used as a constant.
        return new ConditionalRuleAttributeValueExtractor(new EqualPredicate(predicateReferenceValue),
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
