/*
 * Stand-in for the host framework (stubs/): constants of the specification files.
 */
package research.ch.cern.unicos.utilities.specs;

import research.ch.cern.unicos.utilities.IDeviceType;

public final class SpecConstants {

  private SpecConstants() {
  }

  /**
   * @return the path of the device type's first attribute, its alias (DeviceIdentification:Name in
   *         a specification file).
   */
  public static String getUniqueAttributeIdentifier(IDeviceType deviceType) {
    return deviceType.getSpecificationAttributes().get(0).getSpecsPath();
  }
}
