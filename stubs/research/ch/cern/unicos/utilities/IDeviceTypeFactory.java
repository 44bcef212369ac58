/*
 * Stand-in for the host framework (stubs/): the device types the host knows.
 */
package research.ch.cern.unicos.utilities;

public interface IDeviceTypeFactory {

  /**
   * @throws IllegalArgumentException for a device type that is not known.
   */
  IUNICOSMetaModel getDeviceType(String deviceTypeName);
}
