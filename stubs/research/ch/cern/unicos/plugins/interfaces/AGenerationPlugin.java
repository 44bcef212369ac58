/*
 * Stand-in for the host framework (stubs/): the abstract base of the host's generation plugins.
 */
package research.ch.cern.unicos.plugins.interfaces;

public abstract class AGenerationPlugin implements ICodeGenerationPlugin {

  /**
   * @return the version of the resources package the plugin generates from, e.g. "1.8.0".
   */
  public abstract String getResourcesVersion();
}
