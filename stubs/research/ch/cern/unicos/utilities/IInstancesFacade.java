/*
 * Stand-in for the host framework (stubs/): a specification file, the host's device instances facade.
 */
package research.ch.cern.unicos.utilities;

import java.io.IOException;
import java.util.List;

public interface IInstancesFacade {

  String getResourcesName();

  String getResourcesVersion();

  String getSpecsPath();

  ISpecDocumentation getProjectDocumentation();

  /**
   * Writes the specification back to its file.
   */
  void saveInstances() throws IOException;

  List<IDeviceType> getAllDeviceTypes();

  /**
   * @return the device type, or null when the specification has none of that name.
   */
  IDeviceType getDeviceType(String deviceTypeName);

  /**
   * @return the extra configuration section, or null when the specification has none of that name.
   */
  IDeviceType getExtraConfiguration(String name);
}
