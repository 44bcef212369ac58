package research.ch.cern.unicos.core.extended.bo.merge.logger;

import java.io.IOException;
import java.util.Collection;

import research.ch.cern.unicos.core.extended.bo.merge.logger.differences.SpecSource;
import research.ch.cern.unicos.utilities.IDeviceInstance;

/**
 * Interface for logging differences between specs during a merge process
 */
public interface IMergeDifferenceLogger {
  /**
   * Add a incorrect index difference
   * 
   * @param refInstance the instance from the reference spec
   * @param oldInstance the instance from the old spec
   */
  void addIncorrectIndex(IDeviceInstance refInstance, IDeviceInstance oldInstance);

  /**
   * Remove all difference data
   */
  void clearDifferences();

  /**
   * @return true if at least one difference
   */
  boolean hasDifferences();

  /**
   * @return the number of differences
   */
  int getDifferenceCount();

  /**
   * @return all differences
   */
  Collection<IMergeInstanceDifferences> getAllDifferences();

  /**
   * Add a value difference to the logger
   * 
   * @param deviceTypeName the device type name
   * @param deviceInstanceName the device instance name
   * @param attribute the attribute
   * @param value1 the value in the first spec
   * @param value2 the value in the second spec
   */
  void addInstanceValueDifference(String deviceTypeName, String deviceInstanceName, String attribute,
      String value1, String value2);

  /**
   * Add one piece of difference data
   * 
   * @param refInstance the instance from the reference spec
   * @param oldInstance the instance from the old spec
   * @param specAttrPath the attribute where the difference appear
   * @param newValue the merged value
   */
  void addInstanceValueDifference(IDeviceInstance refInstance, IDeviceInstance oldInstance,
      String specAttrPath, String newValue);

  /**
   * Add missing instance
   * 
   * @param refInstance the instance from the reference spec
   * @param source where the instance should be added
   */
  void addMissingInstance(IDeviceInstance refInstance, SpecSource source);

  /**
   * Save this collection of differences to a file
   * 
   * @param outputFile the file to write to
   * @param leftValueLabel the label of the first spec
   * @param rightValueLabel the label of the second spec
   * @throws IOException if the operation fails
   */
  void saveTo(String outputFile, String leftValueLabel, String rightValueLabel) throws IOException;

  /**
   * Save this collection of differences to a file
   * 
   * @param outputFile the file to write to
   * @param leftValueLabel the label of the first spec
   * @param rightValueLabel the label of the second spec
   * @param append true to append to an existing file or false to replace the existing file
   * @throws IOException if the operation fails
   */
  void saveTo(String outputFile, String leftValueLabel, String rightValueLabel, boolean append)
      throws IOException;

  /**
   * If turned on then while logging the instance differences the new index will be added as a
   * difference Default turned on.
   * 
   * @param verifyIndex true to log index differences
   */
  void setVerifyIndex(boolean verifyIndex);
}
