/*
 * Stand-in for the host framework (stubs/): one device instance, a row of a specification.
 */
package research.ch.cern.unicos.utilities;

import java.util.List;

public interface IDeviceInstance {

  /**
   * @return the value, or null when the device type has no such attribute.
   */
  String getAttributeData(String specsPath);

  void setAttributeData(String specsPath, String value);

  boolean doesSpecificationAttributeExist(String specsPath);

  IDeviceType getDeviceType();

  String getDeviceTypeName();

  /**
   * @return the 1-based position of the instance in its device type.
   */
  int getInstanceNumber();

  /**
   * Sets all the values, in the order of the device type's attributes.
   */
  void setData(List<String> values);
}
