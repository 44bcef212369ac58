package research.ch.cern.unicos.core.extended.bo.merge.rules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

import research.ch.cern.unicos.core.extended.bo.merge.logger.IMergeDifferenceLogger;
import research.ch.cern.unicos.core.extended.bo.merge.rules.parser.RulesParser;
import research.ch.cern.unicos.core.extended.bo.merge.rules.selector.RuleAttributeValueExtractor;
import research.ch.cern.unicos.core.extended.model.generated.merge.MergeDeviceTypeDTO;
import research.ch.cern.unicos.core.extended.model.generated.merge.MergeDeviceTypeDataAttributeDTO;
import research.ch.cern.unicos.core.extended.model.generated.merge.MergeRulesDTO;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.ISpecificationAttribute;

/**
 * Business object that transforms the input merge rules into a more suitable structure for
 * processing.
 */
public class MergeRulesBO {

  private MergeRulesDTO rules;
  private IMergeDifferenceLogger differenceLogger;

  private final RulesParser rulesParser = new RulesParser();

  /**
   * Joins reference and old values when they differ and no rule applies. areEqual treats any value
   * containing it as a string.
   */
  public static final String DEFAULT_SEPARATOR = "||";

  public MergeRulesBO(MergeRulesDTO rules) {
    this.rules = rules;
  }

  public MergeRulesBO() {
  }

  public MergeRulesDTO getRules() {
    return this.rules;
  }

  public void setRules(MergeRulesDTO rules) {
    this.rules = rules;
  }

  public IMergeDifferenceLogger getDifferenceLogger() {
    return this.differenceLogger;
  }

  public void setDifferenceLogger(IMergeDifferenceLogger differenceLogger) {
    this.differenceLogger = differenceLogger;
  }

  /**
   * Get the rules for a particular device type.
   *
   * @param dtName The device type name.
   * @return The rules for the device type.
   */
  public Map<String, RuleAttributeValueExtractor> getDeviceTypeRules(String dtName) {
    // With no rules or an unknown type, an empty map is returned, so every attribute falls back to
    // mergeSimple.
    if (this.rules != null) {
      final MergeDeviceTypeDTO deviceType = getDeviceTypeByName(dtName);
      if (deviceType != null) {
        // Rules are read only from the first instance of the type's data. An empty instance list
        // throws.
        return extractRules(deviceType.getData().getInstances().get(0).getAttributes());
      }
    }
    return new HashMap<>();
  }

  /**
   * Get the merge rules definition of a particular device type.
   *
   * @param dtName The device type name.
   * @return The device type definition, or null if not found.
   */
  private MergeDeviceTypeDTO getDeviceTypeByName(String dtName) {
    final List<MergeDeviceTypeDTO> deviceTypes = this.rules.getDeviceTypes();

    for (final MergeDeviceTypeDTO dt : deviceTypes) {
      if (dt.getName().equals(dtName)) {
        return dt;
      }
    }
    return null;
  }

  /**
   * Extract the rules from the list of attributes. For each attribute, the merge behaviour is
   * extracted.
   *
   * @param rulesDto The list of device attributes.
   * @return A map of the attributes and its merge behaviour.
   */
  private Map<String, RuleAttributeValueExtractor>
  extractRules(List<MergeDeviceTypeDataAttributeDTO> rulesDto) {
    return this.rulesParser.getRules(rulesDto);
  }

  /**
   * Merge the instances
   *
   * @param refInstance the reference instance
   * @param oldInstance the old instance
   * @param skipEmptyValues if 'true' the empty values will not be added
   * @return the merged values, one per specification attribute
   */
  public List<String> merge(IDeviceInstance refInstance, IDeviceInstance oldInstance,
      boolean skipEmptyValues) {
    // Mismatched device types fail before anything is merged or logged.
    if (!refInstance.getDeviceTypeName().equals(oldInstance.getDeviceTypeName())) {
      throw new UnsupportedOperationException("The instances to merge must share the same device type");
    }

    final Map<String, RuleAttributeValueExtractor> instanceMergeRules =
        getDeviceTypeRules(refInstance.getDeviceTypeName());
    final List<ISpecificationAttribute> specAttrList =
        refInstance.getDeviceType().getSpecificationAttributes();
    final List<String> dataList = new ArrayList<>();

    // The result holds one value per specification attribute of the reference type, in that order.
    for (final ISpecificationAttribute specAttr : specAttrList) {
      final String specAttrPath = specAttr.getSpecsPath();
      final String refData = refInstance.getAttributeData(specAttrPath);

      // If the old instance lacks the attribute, the reference value is kept with no rule and no
      // logging.
      String finalValue = refData;

      if (oldInstance.doesSpecificationAttributeExist(specAttrPath)) {
        final String oldData = oldInstance.getAttributeData(specAttrPath);

        final RuleAttributeValueExtractor mergeRule = instanceMergeRules.get(specAttrPath);

        if (mergeRule != null) {
          // A rule replaces the simple merge, and its outcome is never logged.
          finalValue = mergeUsingRules(mergeRule, refData, oldData);
        } else {
          finalValue =
              mergeSimple(refInstance, oldInstance, skipEmptyValues, specAttr, refData, oldData);
        }

      }
      dataList.add(finalValue);
    }
    return dataList;
  }

  private String mergeSimple(IDeviceInstance refInstance, IDeviceInstance oldInstance,
      boolean skipEmptyValues, final ISpecificationAttribute specAttr, final String refData,
      final String oldData) {
    String mergedValue = refData;
    if (!areEqual(specAttr, refData, oldData)) {
      // With skipEmptyValues, a blank value on either side lets the non-blank side win, and
      // nothing is logged.
      if (ignoringEmptyValues(skipEmptyValues, oldData, refData)) {
        // use the old value if the reference value is empty
        mergedValue = StringUtils.isEmpty(oldData.trim()) ? refData : oldData;
      } else {
        // Example: "1" and "2" become "1||2". This is the only path that logs a difference.
        mergedValue = refData + DEFAULT_SEPARATOR + oldData;
        logDifference(refInstance, oldInstance, specAttr, mergedValue);
      }
    }
    return mergedValue;
  }

  private boolean ignoringEmptyValues(boolean skipEmptyValues, final String oldData,
      final String refData) {
    return skipEmptyValues
        && (StringUtils.isEmpty(oldData.trim()) || StringUtils.isEmpty(refData.trim()));
  }

  private String mergeUsingRules(RuleAttributeValueExtractor merger, final String refData,
      final String oldData) {
    return merger.getValue(refData, oldData);
  }

  private void logDifference(IDeviceInstance refInstance, IDeviceInstance oldInstance,
      ISpecificationAttribute attr, String newValue) {
    // Without a logger, values are still merged but differences are not recorded.
    if (this.differenceLogger == null) {
      return;
    }
    this.differenceLogger.addInstanceValueDifference(refInstance, oldInstance, attr.getSpecsPath(),
        newValue);
  }

  private boolean areEqual(ISpecificationAttribute attr, String refValue, String oldValue) {
    // Only an exact "" counts as empty here, so "" compared with " " is unequal.
    if ("".equals(refValue) && "".equals(oldValue)) {
      return true;
    }
    if ("".equals(refValue) || "".equals(oldValue)) {
      return false;
    }
    String primitiveType = attr.getPrimitiveType();
    final String refValueTrimmed = refValue.trim();
    final String oldValueTrimmed = oldValue.trim();

    // check if the attribute contains the separator
    if (refValueTrimmed.contains(DEFAULT_SEPARATOR) || oldValueTrimmed.contains(DEFAULT_SEPARATOR)) {
      // A merged value such as "1||2" cannot parse as a number, so a text comparison is forced.
      primitiveType = "STRING"; // if one of the value contains the separator, the data type is String
    }

    // check if the primitive type is not defined
    if (primitiveType == null) {
      UABLogger.getLogger("UABLOgger").log(Level.WARNING,
          "The specs attribute '" + attr.getSpecsPath()
              + "' does not contain the primitive type information. It will be treated as String.");
      primitiveType = "STRING"; // set the new primitive type to string
    }
    // check if the values are equal
    boolean equal = false;
    try {
      switch (primitiveType) {
        case "FLOAT32":
          // Parsed floats are compared, so "1" and "1.0" are equal.
          equal = Float.parseFloat(oldValueTrimmed) == Float.parseFloat(refValueTrimmed);
          break;
        case "BOOLEAN":
          // Any text other than "true" (ignoring case) parses as false, so "yes" and "no" compare
          // as equal.
          equal = Boolean.parseBoolean(oldValueTrimmed) == Boolean.parseBoolean(refValueTrimmed);
          break;
        case "WORD":
        case "SHORTINT16":
          // The old value is parsed as a float and truncated, while the reference must be a plain
          // integer. Old "3.7" equals ref "3". Ref "3.0" throws and falls back to string
          // comparison.
          equal = ((int) Float.parseFloat(oldValueTrimmed)) == Integer.parseInt(refValueTrimmed);
          break;
        case "STRING":
        default:
          // String attributes are compared numerically first, so "5" and "5.00" are equal.
          equal = tryNumericComparison(refValueTrimmed, oldValueTrimmed);
          if (!equal) {
            equal = oldValueTrimmed.equals(refValueTrimmed);
          }
          break;
      }
    } catch (NumberFormatException e) {
      UABLogger.getLogger("UABLOgger").log(Level.WARNING, "Cannot do casting of values: Ref. value = '"
          + refValueTrimmed + "', Old value = '" + oldValueTrimmed + "' to type '" + primitiveType
          + "'. It will be treated as String.");
      // Values that cannot be parsed are compared as trimmed text.
      equal = refValue.trim().equals(oldValue.trim());
    }
    return equal;
  }

  /**
   * Try a numeric comparison using a float data type The number of decimals is not relevant
   * 
   * @param refValueTrimmed the reference value
   * @param oldValueTrimmed the old value
   * @return true if both values are equal by converting them as floats
   */
  private boolean tryNumericComparison(String refValueTrimmed, String oldValueTrimmed) {
    try {
      final float ref = Float.parseFloat(refValueTrimmed);
      final float old = Float.parseFloat(oldValueTrimmed);
      // NaN never equals NaN here, but the exact-text check that follows still matches "NaN" with
      // "NaN".
      return ref == old;
    } catch (NumberFormatException ex) {
      return false;
    }
  }
}
