/*
 * Checks how CustomResourcesBO adds a plugin to an application configuration file, copies its
 * resources beside that file and decides when an existing entry must be upgraded. Each test starts
 * from a config listing only OtherPlugin, so DemoPlugin is missing at first. The config is read
 * again from disk after each call, so assertions see only what the business object wrote. The
 * shared TechnicalParameters instance is registered in the context, which lets tests check the
 * version the business object stores there.
 */
package research.ch.cern.unicos.core.extended.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static research.ch.cern.unicos.core.extended.HostFixture.plugin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.FileSystemResource;

import research.ch.cern.unicos.core.extended.HostFixture;
import research.ch.cern.unicos.parametershandling.TechnicalParameters;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.utilities.XMLConfigMapper;

/**
 * A plugin added to or upgraded in an application's configuration. The plugin's resources and
 * default configuration lie on the test classpath under DemoPlugin/.
 */
class CustomResourcesBOTest {

  /**
   * Selects any child element of application whose name child is DemoPlugin, whatever the child's
   * tag.
   */
  private static final String PLUGIN_XPATH = "/application/*[name='DemoPlugin']";

  @TempDir
  Path dir;

  private final TechnicalParameters parameters = new TechnicalParameters();
  private AnnotationConfigApplicationContext context;
  private CustomResourcesBO customResourcesBO;
  private Path configFile;

  @BeforeEach
  void writeApplicationConfig() throws Exception {
    context = HostFixture.context(Map.of(), parameters);
    customResourcesBO = context.getBean(CustomResourcesBO.class);
    configFile = Files.writeString(dir.resolve("config.xml"),
        "<application><plugin><name>OtherPlugin</name></plugin></application>");
  }

  @AfterEach
  void closeContext() {
    context.close();
  }

  /**
   * Each call builds a fresh mapper from the file rather than reusing one, which is what makes a
   * write by the business object visible here.
   */
  private XMLConfigMapper config() throws Exception {
    return XMLConfigMapper.getFreshXMLConfig(new FileSystemResource(configFile));
  }

  private List<String> versions() throws Exception {
    XMLConfigMapper config = config();
    return List.of(config.getTechnicalParameter("DemoPlugin:GeneralData:Version"),
        config.getTechnicalParameter("DemoPlugin:GeneralData:TemplatesVersion"));
  }

  /**
   * The overwrite flag decides whether resource files already in the application folder are
   * replaced; every call is expected to report success.
   */
  private void update(IPlugin plugin, boolean overwrite) throws Exception {
    assertTrue(customResourcesBO.updatePluginConfiguration(plugin, PLUGIN_XPATH, config(), overwrite));
  }

  @Test
  void aMissingPluginIsAddedWithItsResourcesConfigAndVersions() throws Exception {
    XMLConfigMapper config = config();
    customResourcesBO.updatePluginConfiguration(plugin("1.0.0", "1.8.0"), PLUGIN_XPATH, config);

    Path resources = dir.resolve("Resources").resolve("DemoPlugin");
    assertEquals(resources + "/", customResourcesBO.getAppPluginResourcesPath(plugin("1.0.0", "1.8.0"), config));
    assertEquals(dir.toString(), customResourcesBO.getAppAbsolutePath(config));
    assertTrue(Files.exists(resources.resolve("Templates/AnalogInput.py")));
    assertFalse(Files.exists(resources.resolve("readme.md")));
    // Resources 1.8.0 are recorded as templates version 1.8, with the third part dropped.
    assertEquals(List.of("1.0.0", "1.8"), versions());
    assertEquals("Output", config().getTechnicalParameter("DemoPlugin:OutputFolder"));
    assertTrue(config().doesPluginConfigExist("OtherPlugin"));
    assertEquals("1.0.0", parameters.getParameter("DemoPlugin:GeneralData:Version"));
  }

  @Test
  void anUpToDatePluginOnlyHasItsResourcesCopied() throws Exception {
    update(plugin("1.0.0", "1.8.0"), false);
    Path template = dir.resolve("Resources/DemoPlugin/Templates/AnalogInput.py");
    // Editing the copied template shows whether a later update copies over it. Without overwrite
    // the edit survives, and with overwrite the file again starts with the packaged text.
    Files.writeString(template, "edited");

    update(plugin("1.0.0", "1.8.0"), false);
    assertEquals("edited", Files.readString(template));
    update(plugin("1.0.0", "1.8.0"), true);
    assertTrue(Files.readString(template).startsWith("def generate"));
    assertEquals(List.of("1.0.0", "1.8"), versions());
  }

  @Test
  void aNewerPluginOrOtherResourcesUpgradeTheConfiguration() throws Exception {
    update(plugin("1.0.0", "1.8.0"), false);

    update(plugin("1.1.0", "1.8.0"), false);
    assertEquals(List.of("1.1.0", "1.8"), versions());
    assertEquals("1.1.0", parameters.getParameter("DemoPlugin:GeneralData:Version"));

    // Moving the resources from 1.8.0 to 1.9.0 changes the templates version to 1.9 and keeps the
    // earlier templates under a Rules-1.8 folder.
    update(plugin("1.1.0", "1.9.0"), false);
    assertEquals(List.of("1.1.0", "1.9"), versions());
    assertTrue(Files.exists(dir.resolve("Resources/DemoPlugin/Rules-1.8/Templates/AnalogInput.py")));
  }

  @Test
  void resourcesAreOutOfDateOnlyForAMissingVersionANewerPluginOrOtherTemplates() throws Exception {
    update(plugin("1.2.0", "1.8.0"), false);
    String added = Files.readString(configFile);
    // Removing the TemplatesVersion parameter makes the resources count as out of date even for
    // the same plugin and resources.
    Files.writeString(configFile, added.replaceAll("<parameter><name>TemplatesVersion</name>.*?</parameter>", ""));
    assertTrue(customResourcesBO.resourcesOutOfDate(plugin("1.2.0", "1.8.0"), config()));

    Files.writeString(configFile, added);
    // With plugin 1.2.0 and templates 1.8 stored, resources 1.8.1 give the same templates 1.8 and
    // plugin 1.1.0 is older, so neither is out of date. Plugin 1.10.0 is newer because parts
    // compare as numbers (10 > 2), and resources 1.7.0 mean other templates.
    assertFalse(customResourcesBO.resourcesOutOfDate(plugin("1.2.0", "1.8.1"), config()));
    assertFalse(customResourcesBO.resourcesOutOfDate(plugin("1.1.0", "1.8.0"), config()));
    assertTrue(customResourcesBO.resourcesOutOfDate(plugin("1.10.0", "1.8.0"), config()));
    assertTrue(customResourcesBO.resourcesOutOfDate(plugin("1.2.0", "1.7.0"), config()));
  }
}
