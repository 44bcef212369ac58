package research.ch.cern.unicos.core.extended.bo.merge.logger;

import java.util.List;

import research.ch.cern.unicos.core.extended.bo.merge.logger.differences.IMergeDifference;

/**
 * Interface for logging differences between instances of the same device in two different specs
 */
public interface IMergeInstanceDifferences {

  /**
   * Add a difference to an instance of this device
   * 
   * @param diff the difference
   */
  void addDifference(IMergeDifference diff);

  /**
   * @return the device type name
   */
  String getDeviceTypeName();

  /**
   * @return the device name
   */
  String getDeviceName();

  /**
   * @return the list of differences
   */
  List<IMergeDifference> getDifferences();

  /**
   * @param separator the separator
   * @return the differences as string
   */
  String getDifferencesAsString(String separator);

  /**
   * Get the difference count
   *
   * @return number of differences
   */
  int getDifferenceCount();
}
