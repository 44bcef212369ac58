/*
 * Stand-in for the host framework (stubs/): a device type of a specification and its instances.
 */
package research.ch.cern.unicos.utilities;

import java.util.List;

public interface IDeviceType {

  String getDeviceTypeName();

  /**
   * @return a new list of the instances, in file order.
   */
  List<IDeviceInstance> getAllDeviceTypeInstances();

  List<ISpecificationAttribute> getSpecificationAttributes();

  /**
   * Appends an empty instance.
   */
  IDeviceInstance newDeviceInstance();

  /**
   * Drops all the instances.
   */
  void clear();
}
