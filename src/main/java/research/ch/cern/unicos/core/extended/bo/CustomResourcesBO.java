package research.ch.cern.unicos.core.extended.bo;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.Resource;

import research.ch.cern.unicos.core.extended.exception.ResourcesException;
import research.ch.cern.unicos.core.extended.exception.UNICOSConfigException;
import research.ch.cern.unicos.parametershandling.ITechnicalParameters;
import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.resources.IResourcesManager;
import research.ch.cern.unicos.utilities.ClassPathResourcesCopier;
import research.ch.cern.unicos.utilities.PathMatchingResourceLoader;
import research.ch.cern.unicos.utilities.StreamCopier;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.utilities.upgrade.ConfigFileUpgrade;

/**
 * Business Object used in the custom resources workflow in order
 * to execute the actual logic for adding, updating resources in the application.
 *
 */
@Named
public class CustomResourcesBO {

  private final IResourcesManager resourcesManager;

  private final ITechnicalParameters technicalParameters;

  @Inject
  public CustomResourcesBO(IResourcesManager resourcesManager,
                           ITechnicalParameters technicalParameters) {
    this.resourcesManager = resourcesManager;
    this.technicalParameters = technicalParameters;
  }

  /**
   * Updates a plugin configuration: If the plugin does not exist in the configuration it is added.
   * If the version of the plugin has changed or the version of the resources it uses has changed
   * the configuration is upgraded and the resources for the new version are copied to the
   * application resources folder, else only the resources are copied.
   *
   * @param plugin The plugin to add or upgrade.
   * @param pluginXpath The technical parameters xpath to the plugin node.
   * @param config The configuration to update.
   * @return Always true.
   */
  public boolean updatePluginConfiguration(IPlugin plugin, String pluginXpath,
                                           XMLConfigMapper config) throws ResourcesException {

    return updatePluginConfiguration(plugin, pluginXpath, config, false);
  }

  /**
   * Updates a plugin configuration: If the plugin does not exist in the configuration it is added.
   * If the version of the plugin has changed or the version of the resources it uses has changed
   * the configuration is upgraded and the resources for the new version are copied to the
   * application resources folder, else only the resources are copied.
   *
   * @param plugin The plugin to add or upgrade.
   * @param pluginXpath The technical parameters xpath to the plugin node.
   * @param config The configuration to update.
   * @param overwriteResources True if resources should be overwritten by default, false otherwise.
   * @return Always true.
   */
  public boolean updatePluginConfiguration(IPlugin plugin, String pluginXpath,
                                           XMLConfigMapper config,
                                           Boolean overwriteResources) throws ResourcesException {

    // Only the last branch honours overwriteResources; adding or upgrading a plugin always
    // overwrites its resources.
    if (!config.doesPluginConfigExist(plugin.getId())) {
      addPluginToApp(plugin, pluginXpath, config);
      return true;
    } else if (resourcesOutOfDate(plugin, config)) {
      upgradeAppPluginConfig(plugin, pluginXpath, config);
      return true;
    } else {
      copyPluginResources(plugin, config, overwriteResources);
      return true;
    }
  }

  /**
   * Copy the resources for the supplied plugin to the configuration folder.
   */
  private void copyPluginResources(IPlugin plugin, XMLConfigMapper config, Boolean overwrite)
      throws ResourcesException {
    try {
      String resourcesPath = getAppPluginResourcesPath(plugin, config);
      copyPluginResources(plugin, resourcesPath, overwrite);
    } catch (IOException | ResourcesException e) {
      throw new ResourcesException(e);
    }
  }

  /**
   * Upgrades the plugin technical parameters and applies the parameter values
   * to the configuration folder.
   */
  protected void upgradeAppPluginConfig(IPlugin plugin, String pluginXpath, XMLConfigMapper config)
      throws ResourcesException {
    try {
      // Add the plugin resources to the application first.
      copyPluginResources(plugin, config, true);

      String configPath = config.getConfigResource().getFile().getAbsolutePath();
      upgradePluginConfig(plugin.getId(), configPath);

      // Create a fresh copy of the mapper from the upgraded file
      XMLConfigMapper freshConfig = getFreshXMLConfig(config.getConfigResource());

      applyPluginVersionToParams(plugin, pluginXpath, freshConfig);

      // Runs last, so technical parameters are loaded from the file after the version values have
      // been saved.
      technicalParameters.applyConfig(config.getConfigResource());
    } catch (UNICOSConfigException | IOException e) {
      throw new ResourcesException(e);
    }
  }

  public XMLConfigMapper getFreshXMLConfig(Resource configResource) throws UNICOSConfigException {
    try {
      return XMLConfigMapper.getFreshXMLConfig(configResource);
    } catch (Exception e) {
      throw new UNICOSConfigException(e);
    }
  }

  public void upgradePluginConfig(String id, String configPath) throws UNICOSConfigException {
    try {
      new ConfigFileUpgrade().upgradePluginConfig(id, configPath);
    } catch (Exception e) {
      throw new UNICOSConfigException(e);
    }
  }

  protected void addPluginToApp(IPlugin plugin, String pluginXpath, XMLConfigMapper config)
      throws ResourcesException {

    try {
      // Order matters: resources, then the plugin's default config merged in, then the version
      // values saved, then the parameters reloaded. Any exception is wrapped in
      // ResourcesException.
      copyPluginResources(plugin, config, true);
      copyPluginConfig(plugin, config);
      applyPluginVersionToParams(plugin, pluginXpath, config);
      technicalParameters.applyConfig(config.getConfigResource());
    } catch (Exception e) {
      throw new ResourcesException(e);
    }
  }

  public String getAppPluginResourcesPath(IPlugin plugin, XMLConfigMapper config)
      throws IOException {

    String projectFolder = config.getConfigResource().getFile().getParent();
    // Example result: "<config folder>/Resources/<plugin id>/", with a trailing separator. getFile
    // fails when the config resource is not a file on disk.
    return projectFolder + File.separator + "Resources" + File.separator + plugin.getId()
           + File.separator;
  }
  
  public String getAppAbsolutePath(XMLConfigMapper config) throws IOException {

    String projectFolder = config.getConfigResource().getFile().getParent();
    return projectFolder;
  }

  /**
   * Checks to see if the plugin version or the associated resources version has changed.
   */
  public boolean resourcesOutOfDate(IPlugin plugin, XMLConfigMapper config) {
    // Both version parameters must exist; if either is missing the plugin counts as out of date
    // and gets a full upgrade.
    boolean vExists =
        config.doesTechnicalParameterExist(plugin.getId() + ":" + "GeneralData:Version")
        && config.doesTechnicalParameterExist(
            plugin.getId() + ":" + "GeneralData:TemplatesVersion");

    if (!vExists) {
      return true;
    }

    // Check for changes in the plugin version
    String appPluginVersion =
        config.getTechnicalParameter(plugin.getId() + ":" + "GeneralData:Version");
    // Only a plugin newer than the stored Version triggers an upgrade here. A stored version newer
    // than the plugin falls through to the templates check.
    int vComp = resourcesManager.compareVersions(appPluginVersion, plugin.getVersionId());
    if (vComp < 0) {
      return true;
    }

    // Check for changes in the plugin resources
    String appResourcesVersion = getCompatibleResourcesVersion(plugin);
    String configuredResourcesVersion =
        config.getTechnicalParameter(plugin.getId() + ":" + "GeneralData:TemplatesVersion");
    // Exact string comparison, so any difference in templates version counts as out of date, older
    // or newer. StringUtils.equals treats two nulls as equal.
    return !StringUtils.equals(appResourcesVersion, configuredResourcesVersion);
    
  }

  /**
   * Applies the plugin version and resources version to the "GeneralData.Version" and "GeneralData.TemplatesVersion"
   * technical parameters of the specified plugin.
   */
  protected void applyPluginVersionToParams(IPlugin plugin, String pluginXpath,
                                            XMLConfigMapper config) {
    config.setNodeValue(pluginXpath + "/*[name='GeneralData']/*[name='Version']",
        plugin.getVersionId());
    config.setNodeValue(
        pluginXpath + "/*[name='GeneralData']/*[name='TemplatesVersion']",
        getCompatibleResourcesVersion(plugin));
    // Saves the mapper, so the two values are persisted at once.
    config.saveXML();
  }

  /**
   * Returns the plugin resources version without its last component.
   *
   * @param plugin The plugin
   * @return Compatible resources version
   */
  private String getCompatibleResourcesVersion(IPlugin plugin) {
    // The plugin must be an AGenerationPlugin, or the cast throws ClassCastException.
    String resourcesVersion = ((AGenerationPlugin) plugin).getResourcesVersion();
    // Drops the last dotted component, e.g. "1.2.3" becomes "1.2". A version with no dot gives
    // lastIndexOf -1, and substring then throws.
    return resourcesVersion.substring(0, resourcesVersion.lastIndexOf('.'));
  }

  protected Resource[] getPluginResources(IPlugin plugin) {
      
    String resourcesVersion = getCompatibleResourcesVersion(plugin);
    String versionRulesPath = plugin.getId() + "/Rules-" + resourcesVersion 
        + "/";
    Resource[] resources;
    // Prefers the version-specific folder, e.g. "myPlugin/Rules-1.2/", and falls back to the whole
    // plugin folder. The check looks only at this class's class loader, but the load scans every
    // classpath entry.
    if(getClass().getClassLoader().getResource(versionRulesPath) != null) {
      resources = PathMatchingResourceLoader.loadResources("classpath*:" + versionRulesPath);
    }
    else {
      resources = PathMatchingResourceLoader.loadResources("classpath*:" + plugin.getId() + "/");
    }

    return resources;
  }

  /**
   * Copy all the resources for the specified plugin.
   */
  protected void copyPluginResources(IPlugin plugin, String copyToPath, Boolean overwrite)
      throws ResourcesException {
    Resource[] configResources = getPluginResources(plugin);
    try {
      for (Resource resource : configResources) {
        // Only files with the listed extensions are copied. The first failure stops the loop, and
        // files copied before it stay in place.
        ClassPathResourcesCopier.copyResources(resource.getURI(), copyToPath, overwrite,
                                               new String[] { "xml", "py", "txt", "jpg", "png", "properties" });
      }
    } catch (Exception e) {
      throw new ResourcesException(e);
    }

  }

  protected void copyPluginConfig(IPlugin plugin, XMLConfigMapper config) throws ResourcesException {

    Resource resource = PathMatchingResourceLoader
                            .loadResource("classpath:" + plugin.getId() + "/config/config.xml");
    // A plugin without config/config.xml on the classpath adds no config and raises no error.
    if (resource != null) {
      try {
        // addPluginConfig takes a file path, so the classpath resource is first copied to a
        // temporary file, which is deleted afterwards.
        File tmp = File.createTempFile("uab", plugin.getId());
        try {
          StreamCopier.copy(resource.getInputStream(), tmp);
          config.addPluginConfig(plugin.getId(), tmp.getAbsolutePath());
        } finally {
          tmp.delete();
        }
      } catch (Exception e) {
        throw new ResourcesException(e);
      }
    }
  }
}
