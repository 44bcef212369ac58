/*
 * Builds the attribute-name-to-extractor map for a merge. Each rule's value is uppercased and
 * tried against the parser cases in list order; the first pattern that matches the whole string
 * parses it. If none matches, NullField is used.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;
import research.ch.cern.unicos.core.extended.model.generated.merge.MergeDeviceTypeDataAttributeDTO;

public class RulesParser {

  private final List<SingleRuleParser> parserCases;

  public RulesParser() {
    parserCases = new ArrayList<>();
    parserCases.add(new SimpleField());
    parserCases.add(new EmptyConditionalField());
    parserCases.add(new EqualConditionalField());
  }

  /**
   * Unrecognised or unparsable rules still get an entry, with a null value. When two rules share a
   * name, the later one overwrites the earlier.
   */
  public Map<String, RuleAttributeValueExtractor> getRules(List<MergeDeviceTypeDataAttributeDTO> rulesDto) {
    Map<String, RuleAttributeValueExtractor> mergeRules = new HashMap<>();

    for (MergeDeviceTypeDataAttributeDTO rule : rulesDto) {
      // Dots in the name become colons, for example "a.b" becomes "a:b".
      String attributeName = rule.getName().replace(".", ":");
      // Uppercasing makes rules case-insensitive, so "{plc}" is treated as "{PLC}".
      String ruleContent = rule.getValue().toUpperCase();

      SingleRuleParser parserRule = getMatchingRule(ruleContent);
      mergeRules.put(attributeName, parserRule.parse(ruleContent));
    }

    return mergeRules;
  }

  public SingleRuleParser getMatchingRule(String ruleType) {
    for (SingleRuleParser parserCase : parserCases) {

      Pattern pattern = parserCase.getPattern();
      // matches() needs the whole string to fit, so "{PLC} x" matches no case.
      if(pattern.matcher(ruleType).matches())
        return parserCase;
    }
    return new NullField();
  }

}
