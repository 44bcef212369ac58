/*
 * Stand-in for the host framework (stubs/): a plugin that generates code per device type.
 */
package research.ch.cern.unicos.plugins.interfaces;

import research.ch.cern.unicos.utilities.IDeviceType;

public interface ICodeGenerationPlugin extends IPlugin {

  void setCurrentDeviceType(IDeviceType deviceType);
}
