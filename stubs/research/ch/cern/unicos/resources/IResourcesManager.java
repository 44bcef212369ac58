/*
 * Stand-in for the host framework (stubs/): the host's resources manager, handed to the library.
 */
package research.ch.cern.unicos.resources;

import java.util.List;

import research.ch.cern.unicos.updates.registry.UabResource;

public interface IResourcesManager {

  /**
   * @return a negative number, zero or a positive number as v1 is older than, the same as or newer
   *         than v2.
   */
  int compareVersions(String v1, String v2);

  List<UabResource> getComponentResources(String componentName, String componentVersion);
}
