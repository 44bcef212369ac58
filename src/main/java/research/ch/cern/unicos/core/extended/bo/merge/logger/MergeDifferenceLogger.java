package research.ch.cern.unicos.core.extended.bo.merge.logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import research.ch.cern.unicos.core.extended.bo.merge.logger.differences.MergeDifferenceValue;
import research.ch.cern.unicos.core.extended.bo.merge.logger.differences.MergeMissingInstance;
import research.ch.cern.unicos.core.extended.bo.merge.logger.differences.SpecSource;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.specs.SpecConstants;

/**
 * Logger for differences between two specs in a merge process.
 */
public class MergeDifferenceLogger implements IMergeDifferenceLogger {

  /**
   * Keyed by getKey, so all differences of one device share one entry. LinkedHashMap keeps
   * first-seen order, which is the row order saveTo writes.
   */
  private final Map<String, IMergeInstanceDifferences> instanceDifferences = new LinkedHashMap<>();

  private static final String SEPARATOR = ";";
  /**
   * On by default, so index differences are logged unless turned off.
   */
  private boolean verifyIndex = true;

  /**
   * {@inheritDoc}
   */
  @Override
  public void addInstanceValueDifference(IDeviceInstance refInstance, IDeviceInstance oldInstance,
      String specAttrPath, String newValue) {
    IMergeInstanceDifferences diff = getMergeInstanceDifferencesForDevice(refInstance);
    // The logged values are read again from both instances at the same path. newValue is not
    // stored.
    addInstanceValueDifference(diff, specAttrPath, refInstance.getAttributeData(specAttrPath),
        oldInstance.getAttributeData(specAttrPath));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addInstanceValueDifference(String deviceTypeName, String deviceInstanceName,
      String attribute, String value1, String value2) {
    IMergeInstanceDifferences diff =
        getMergeInstanceDifferencesForDevice(deviceTypeName, deviceInstanceName);
    addInstanceValueDifference(diff, attribute, value1, value2);
  }

  /**
   * Add the difference between two instances to the list of differences
   * 
   * @param diff the instance differences data
   * @param attribute the specification attribute
   * @param value1 the reference value
   * @param value2 the old value
   */
  private void addInstanceValueDifference(IMergeInstanceDifferences diff, String attribute,
      String value1, String value2) {
    diff.addDifference(new MergeDifferenceValue(attribute, value1, value2));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addMissingInstance(IDeviceInstance refInstance, SpecSource source) {
    IMergeInstanceDifferences diff = getMergeInstanceDifferencesForDevice(refInstance);
    diff.addDifference(new MergeMissingInstance(source));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addIncorrectIndex(IDeviceInstance refInstance, IDeviceInstance oldInstance) {

    // When verification is off, an index mismatch is neither stored nor counted, and no device
    // entry is created.
    if (verifyIndex) {
      IMergeInstanceDifferences diff = getMergeInstanceDifferencesForDevice(refInstance);
      diff.addDifference(
          new MergeDifferenceValue("Index", String.valueOf(refInstance.getInstanceNumber()),
              String.valueOf(oldInstance.getInstanceNumber())));
    }
  }

  /**
   * Get from the list or create using the device data, a new instance difference data
   * 
   * @param deviceType the device type
   * @param instanceName the instance name (should be unique)
   * @return the device data
   */
  private IMergeInstanceDifferences getMergeInstanceDifferencesForDevice(String deviceType,
      String instanceName) {

    // Example: type "TypeA" and name "dev1" give the key "TypeA#dev1".
    final String key = getKey(deviceType, instanceName);
    if (!instanceDifferences.containsKey(key)) {
      // An entry is created only here, and every caller adds a difference right after, so
      // hasDifferences never sees an empty entry.
      instanceDifferences.put(key, new MergeInstanceDifferences(deviceType, instanceName));
    }
    return instanceDifferences.get(key);
  }

  /**
   * Get from the list or create using the instance data, a new instance difference data
   * 
   * @param refInstance the instance
   * @return the device data
   */
  private IMergeInstanceDifferences getMergeInstanceDifferencesForDevice(IDeviceInstance refInstance) {
    final String deviceType = refInstance.getDeviceTypeName();
    // The name is the value of the type's unique identifier attribute. Two instances with equal
    // identifiers therefore merge into one entry.
    final String instanceName = refInstance.getAttributeData(
        SpecConstants.getUniqueAttributeIdentifier(refInstance.getDeviceType()));
    return getMergeInstanceDifferencesForDevice(deviceType, instanceName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void clearDifferences() {
    this.instanceDifferences.clear();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Collection<IMergeInstanceDifferences> getAllDifferences() {
    // This is the map's live values view, so clearDifferences empties it as well.
    return this.instanceDifferences.values();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasDifferences() {
    return !this.instanceDifferences.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getDifferenceCount() {
    int diffCount = 0;
    for (final IMergeInstanceDifferences instanceDifferences : this.instanceDifferences.values()) {
      diffCount += instanceDifferences.getDifferenceCount();
    }
    return diffCount;
  }

  private String getKey(String deviceType, String deviceName) {
    return deviceType + "#" + deviceName;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void saveTo(String outputFile, String leftValueLabel, String rightValueLabel)
      throws IOException {
    saveTo(outputFile, leftValueLabel, rightValueLabel, false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void saveTo(String outputFile, String leftValueLabel, String rightValueLabel,
      boolean append) throws IOException {
    String header = "";
    // The header is written when replacing the file, or when appending to a file that does not
    // exist yet. Appended runs do not repeat it.
    if ((!append) || (!new File(outputFile).exists())) {
      // A separator also follows the last label, so each header line ends with ';'.
      header =
          "Device Type" + SEPARATOR + "Device Name" + SEPARATOR + "Specification attribute"
              + SEPARATOR + leftValueLabel + SEPARATOR + rightValueLabel + SEPARATOR
              + System.lineSeparator();
    }
    final FileWriter fWriter = new FileWriter(outputFile,append);
    // Closing flushes the buffered rows into the file, and closes it on a failed write too.
    try (final BufferedWriter bw = new BufferedWriter(fWriter)) {
      bw.write(header);
      for (final Map.Entry<String, IMergeInstanceDifferences> entry : this.instanceDifferences
          .entrySet()) {
        final IMergeInstanceDifferences instanceDiffs = entry.getValue();
        bw.write(instanceDiffs.getDifferencesAsString(SEPARATOR));
      }
    }
  }

  @Override
  public void setVerifyIndex(boolean verifyIndex) {
    this.verifyIndex = verifyIndex;
    
  }
}
