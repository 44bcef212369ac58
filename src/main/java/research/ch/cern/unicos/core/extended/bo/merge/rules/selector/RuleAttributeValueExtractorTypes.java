/*
 * Static registry mapping brace-wrapped, uppercase source names to extractors. Several names share
 * one extractor kind, and parsers use this map both to validate names and to fetch extractors.
 */
package research.ch.cern.unicos.core.extended.bo.merge.rules.selector;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.simple.BothAttributeValueExtractor;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.simple.LeftAttributeValueExtractor;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.simple.RightAttributeValueExtractor;

public class RuleAttributeValueExtractorTypes {

  /**
   * Filled once, in the static initializer, before any lookup. Lookups use exact strings, so keys
   * must include braces and be uppercase: "PLC" and "{plc}" both miss.
   */
  private static Map<String, RuleAttributeValueExtractor> extractors;

  static {
    extractors = new HashMap<>();
    // Five names map to LeftAttributeValueExtractor, four to RightAttributeValueExtractor and
    // {UNKNOWN} to BothAttributeValueExtractor. Each entry gets its own new instance.
    extractors.put("{REFERENCE}", new LeftAttributeValueExtractor());
    extractors.put("{ORIGINAL}", new LeftAttributeValueExtractor());
    extractors.put("{REVERSED}", new RightAttributeValueExtractor());
    extractors.put("{OLD}", new RightAttributeValueExtractor());
    extractors.put("{FRONTEND}", new LeftAttributeValueExtractor());
    extractors.put("{PLC}", new LeftAttributeValueExtractor());
    extractors.put("{FEC}", new LeftAttributeValueExtractor());
    extractors.put("{SCADA}", new RightAttributeValueExtractor());
    extractors.put("{WINCCOA}", new RightAttributeValueExtractor());
    extractors.put("{UNKNOWN}", new BothAttributeValueExtractor());
  }

  /**
   * Returns null for an unregistered name, which is why parsers call containsExtractor first.
   */
  public static RuleAttributeValueExtractor getExtractor(String type) {
    return extractors.get(type);
  }

  public static boolean containsExtractor(String name) {
    return extractors.containsKey(name);
  }

  /**
   * Returns the HashMap's key-set view, with no defined order.
   */
  public static Set<String> getAllOptions() {
    return extractors.keySet();
  }

}
