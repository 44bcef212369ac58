/*
 * Stand-in for the host framework (stubs/): the host upgrades a plugin's part of the application
 * configuration to the plugin's new format. That upgrade is not rebuilt: this checks that the file
 * holds the plugin's node and otherwise leaves the file as it is.
 */
package research.ch.cern.unicos.utilities.upgrade;

import org.springframework.core.io.FileSystemResource;

import research.ch.cern.unicos.utilities.XMLConfigMapper;

public class ConfigFileUpgrade {

  public void upgradePluginConfig(String id, String configPath) throws Exception {
    XMLConfigMapper config = XMLConfigMapper.getFreshXMLConfig(new FileSystemResource(configPath));
    if (!config.doesPluginConfigExist(id)) {
      throw new IllegalArgumentException("The configuration " + configPath + " has no plugin " + id);
    }
  }
}
