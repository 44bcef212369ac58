/*
 * Checks how SpecsBO, ResourcesBO and the factory compare a spec's resources name and version with
 * given resources and with the resources a plugin has installed. The context holds one plugin key,
 * DemoPlugin 1.0.0, with three installed resources in a fixed order, so "first match" results are
 * predictable. Version 2.0.0 of the same plugin has no entry. The spec opened before each test
 * declares resources version 1.8.0, as written by writeSpecs, and holds one AnalogInput instance.
 */
package research.ch.cern.unicos.core.extended.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static research.ch.cern.unicos.core.extended.HostFixture.deviceType;
import static research.ch.cern.unicos.core.extended.HostFixture.plugin;
import static research.ch.cern.unicos.core.extended.HostFixture.writeSpecs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.core.extended.HostFixture;
import research.ch.cern.unicos.core.extended.exception.CouldNotCreateSpecsException;
import research.ch.cern.unicos.core.extended.exception.ResourcesException;
import research.ch.cern.unicos.core.extended.model.factory.IInstancesFacadeFactory;
import research.ch.cern.unicos.core.extended.model.generated.merge.ResourcePackageDTO;
import research.ch.cern.unicos.parametershandling.TechnicalParameters;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.utilities.ISpecFile;

/**
 * Specs and plugins checked against the resources installed for a component.
 */
class ResourcesTest {

  @TempDir
  Path dir;

  /**
   * Two of the installed resources share the name and write the same version differently, "1.8"
   * and "1.8.0", and this one is listed first.
   */
  private final UabResource cpc17 = new UabResource("CPC", "1.7.0");
  private final UabResource cpc18 = new UabResource("CPC", "1.8");
  private final IPlugin plugin = plugin("1.0.0", "1.8.0");
  private final IPlugin pluginWithoutResources = plugin("2.0.0", "1.8.0");

  private AnnotationConfigApplicationContext context;
  private IInstancesFacadeFactory factory;
  private SpecsBO specsBO;
  private ResourcesBO resourcesBO;
  private ISpecFile specs;

  @BeforeEach
  void openSpecs() throws Exception {
    // Installed resources are keyed by the plugin id and version joined with a colon.
    context = HostFixture.context(
        Map.of("DemoPlugin:1.0.0", List.of(cpc17, cpc18, new UabResource("CPC", "1.8.0"))),
        new TechnicalParameters());
    factory = context.getBean(IInstancesFacadeFactory.class);
    specsBO = context.getBean(SpecsBO.class);
    resourcesBO = context.getBean(ResourcesBO.class);
    specs = factory.openSpecs(writeSpecs(dir, "specs.xml", deviceType("AnalogInput", "TT100;Inlet;100")));
  }

  @AfterEach
  void closeContext() {
    context.close();
  }

  private static ResourcePackageDTO resourcePackage(String description, String version) {
    ResourcePackageDTO resourcePackage = new ResourcePackageDTO();
    resourcePackage.setDescription(description);
    resourcePackage.setVersion(version);
    return resourcePackage;
  }

  @Test
  void specsAreComparedByExactNameAndVersionValue() throws Exception {
    ISpecFile same = factory.openSpecs(writeSpecs(dir, "same.xml", deviceType("AnalogInput")));
    ISpecFile older = factory.openSpecs(Files.writeString(dir.resolve("older.xml"),
        "<specs resourcesName=\"CPC\" resourcesVersion=\"1.7.9\"/>").toString());

    assertTrue(specsBO.areUsingSameResource(specs, same));
    assertFalse(specsBO.areUsingSameResource(specs, older));
    assertTrue(specsBO.isUsingResource(specs, "CPC", "1.8.0.0"));
    assertFalse(specsBO.isUsingResource(specs, "cpc", "1.8.0"));
    assertTrue(specsBO.isUsingResource(specs, cpc18));
    assertTrue(specsBO.newerResourcesVersion(specs, older));
    assertFalse(specsBO.newerResourcesVersion(specs, same));
    // Versions compare part by part as numbers, so 1.10.0 is newer than 1.8.0 although it sorts
    // lower as text. A ResourcePackageDTO's description and version are compared as name and
    // version too.
    assertTrue(specsBO.newerResourcesVersion(new UabResource("CPC", "1.10.0"), specs));
    assertFalse(specsBO.newerResourcesVersion(cpc17, specs));
    assertTrue(specsBO.newerResourcesVersion(resourcePackage("CPC", "1.9"), specs));
  }

  @Test
  void theSpecResourcesAreTheFirstMatchingInstalledResource() throws Exception {
    // Both "1.8" and "1.8.0" match the spec, and assertSame shows that the earlier one in the
    // installed list is returned.
    assertSame(cpc18, specsBO.getSpecResources(specs, plugin));

    ResourcesException none = assertThrows(ResourcesException.class,
        () -> specsBO.getSpecResources(specs, pluginWithoutResources));
    assertEquals("Could not get DemoPlugin v.2.0.0 installed resources.", none.getMessage());
    // A spec declaring 1.9.0 matches none of the three installed resources, so the call throws a
    // ResourcesException that names the spec's path.
    ISpecFile newer = factory.openSpecs(Files.writeString(dir.resolve("newer.xml"),
        "<specs resourcesName=\"CPC\" resourcesVersion=\"1.9.0\"/>").toString());
    ResourcesException notMatching =
        assertThrows(ResourcesException.class, () -> specsBO.getSpecResources(newer, plugin));
    assertTrue(notMatching.getMessage().startsWith("The specs " + newer.getSpecsPath() + " are not using"));
  }

  @Test
  void thePluginResourcesAreFoundByPackageOrNameAndVersion() throws Exception {
    assertTrue(resourcesBO.isSameResource(resourcePackage("CPC", "1.8.0"), cpc18));
    assertFalse(resourcesBO.isSameResource(resourcePackage("CPC", "1.8.1"), cpc18));
    assertSame(cpc18, resourcesBO.getPluginResources(resourcePackage("CPC", "1.8.0"), plugin));
    // The short version 1.7 finds the resource installed as 1.7.0. The plugin's full list holds
    // all three entries, including the two that are equal by value.
    assertSame(cpc17, resourcesBO.getPluginResources("CPC", "1.7", plugin));
    assertEquals(3, resourcesBO.getPluginResources(plugin).size());

    ResourcesException none = assertThrows(ResourcesException.class,
        () -> resourcesBO.getPluginResources("CPC", "1.8.0", pluginWithoutResources));
    assertEquals("Could not get DemoPlugin v.2.0.0 installed resources.", none.getMessage());
    ResourcesException notMatching =
        assertThrows(ResourcesException.class, () -> resourcesBO.getPluginResources("CPC", "2.0", plugin));
    assertTrue(notMatching.getMessage().startsWith("The resource 'CPC' (v.2.0) is not installed"));
  }

  @Test
  void aSpecIsCreatedForTheResourcesThatAComponentHasInstalled() throws Exception {
    // Passing the plugin makes the new spec declare the plugin's first matching installed
    // resource, written "1.8", instead of the reference's 1.8.0, while still copying the
    // reference's attributes. A plugin without installed resources makes creation fail.
    ISpecFile created = factory.createNewSpecs(dir.resolve("new.xml").toString(), specs, plugin);

    ISpecFile saved = factory.openSpecs(created.getSpecsPath());
    assertEquals(List.of("CPC", "1.8"), List.of(saved.getResourcesName(), saved.getResourcesVersion()));
    assertEquals(3, saved.getDeviceType("AnalogInput").getSpecificationAttributes().size());
    assertThrows(CouldNotCreateSpecsException.class,
        () -> factory.createNewSpecs(dir.resolve("none.xml").toString(), specs, pluginWithoutResources));
  }
}
