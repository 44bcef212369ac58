/*
 * Stand-in for the host framework (stubs/): the resources manager the host hands to the library.
 * It knows the resources installed for each component from its constructor.
 */
package research.ch.cern.unicos.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import research.ch.cern.unicos.updates.registry.UabResource;

public class ResourcesManager implements IResourcesManager {

  /**
   * Installed resources keyed by "componentName:componentVersion".
   */
  private final Map<String, List<UabResource>> installedResources;

  public ResourcesManager(Map<String, List<UabResource>> installedResources) {
    this.installedResources = installedResources;
  }

  /**
   * Compares dotted versions part by part as numbers: 1.10 is newer than 1.9, 1.2 equals 1.2.0.
   */
  @Override
  public int compareVersions(String v1, String v2) {
    String[] parts1 = v1.split("\\.");
    String[] parts2 = v2.split("\\.");
    for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
      long part1 = i < parts1.length ? Long.parseLong(parts1[i].trim()) : 0;
      long part2 = i < parts2.length ? Long.parseLong(parts2[i].trim()) : 0;
      if (part1 != part2) {
        return Long.compare(part1, part2);
      }
    }
    return 0;
  }

  @Override
  public List<UabResource> getComponentResources(String componentName, String componentVersion) {
    return new ArrayList<>(
        installedResources.getOrDefault(componentName + ":" + componentVersion, List.of()));
  }
}
