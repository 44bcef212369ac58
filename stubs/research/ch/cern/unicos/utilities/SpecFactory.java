/*
 * Stand-in for the host framework (stubs/): opens and creates specification files, in the XML
 * form of XmlSpecFile.
 */
package research.ch.cern.unicos.utilities;

import research.ch.cern.unicos.updates.registry.UabResource;

public final class SpecFactory {

  private SpecFactory() {
  }

  /**
   * Reads the specification file at the path; its device types become known to DeviceTypeFactory.
   */
  public static ISpecFile getSpec(String path) throws Exception {
    XmlSpecFile spec = XmlSpecFile.read(path);
    DeviceTypeFactory.getInstance().addDeviceTypes(spec.getAllDeviceTypes());
    return spec;
  }

  /**
   * Writes and returns a new, empty specification for the resources, holding the device types that
   * DeviceTypeFactory knows.
   */
  public static ISpecFile getSpec(UabResource resources, String path) throws Exception {
    XmlSpecFile spec = new XmlSpecFile(path, resources.getArtifactId(), resources.getVersion());
    for (XmlSpecFile.DeviceType deviceType : DeviceTypeFactory.getInstance().getDeviceTypes()) {
      spec.addDeviceType(deviceType.getDeviceTypeName(), deviceType.getSpecificationAttributes());
    }
    spec.saveInstances();
    return spec;
  }
}
