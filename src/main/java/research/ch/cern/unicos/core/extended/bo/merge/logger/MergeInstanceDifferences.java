/*
 * Holds the differences found for one device instance, in the order they were added, and renders
 * them as separator-joined rows for the merge report. Each row starts with the device type and
 * name, followed by the text of one difference.
 */
package research.ch.cern.unicos.core.extended.bo.merge.logger;

import java.util.ArrayList;
import java.util.List;

import research.ch.cern.unicos.core.extended.bo.merge.logger.differences.IMergeDifference;

/**
 * Logger for differences between two instances of the same device in a merge process.
 */
public class MergeInstanceDifferences implements IMergeInstanceDifferences {

  private final String deviceType;
  private final String deviceName;
  private final List<IMergeDifference> differences;

  public MergeInstanceDifferences(String deviceType, String deviceName) {
    super();
    this.deviceType = deviceType;
    this.deviceName = deviceName;
    this.differences = new ArrayList<>();
  }

  @Override
  public void addDifference(IMergeDifference diff) {
    this.differences.add(diff);
  }

  @Override
  public String getDeviceTypeName() {
    return this.deviceType;
  }

  @Override
  public String getDeviceName() {
    return this.deviceName;
  }

  @Override
  public List<IMergeDifference> getDifferences() {
    // Returns the live list itself, so changes made through it also change what is counted and
    // written.
    return this.differences;
  }

  @Override
  public String getDifferencesAsString(String separator) {
    final StringBuilder stringBuilder = new StringBuilder();
    // Writes one row per difference, each ended by the platform line separator; an empty list
    // gives an empty string, so no row is written.
    for (final IMergeDifference value : getDifferences()) {
      stringBuilder.append(getDeviceTypeName());
      stringBuilder.append(separator);
      stringBuilder.append(getDeviceName());
      stringBuilder.append(separator);
      stringBuilder.append(value.getDifferenceAsString(separator));
      stringBuilder.append(System.lineSeparator());
    }
    return stringBuilder.toString();
  }

  @Override
  public int getDifferenceCount() {
    return this.differences.size();
  }

}
