/*
 * Stand-in for the host framework (stubs/): the technical parameters the host hands to the
 * library. applyConfig reads the parameters of the application configuration file.
 */
package research.ch.cern.unicos.parametershandling;

import org.springframework.core.io.Resource;

import research.ch.cern.unicos.utilities.XMLConfigMapper;

public class TechnicalParameters implements ITechnicalParameters {

  private XMLConfigMapper config;

  @Override
  public void applyConfig(Resource configResource) {
    try {
      config = XMLConfigMapper.getFreshXMLConfig(configResource);
    } catch (Exception e) {
      throw new IllegalStateException("Could not read the configuration " + configResource, e);
    }
  }

  /**
   * @param name a parameter named by its path, e.g. "DemoPlugin:GeneralData:Version".
   * @return its value in the configuration last applied.
   */
  public String getParameter(String name) {
    return config.getTechnicalParameter(name);
  }
}
