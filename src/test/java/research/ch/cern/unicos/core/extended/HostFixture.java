package research.ch.cern.unicos.core.extended;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.parametershandling.ITechnicalParameters;
import research.ch.cern.unicos.parametershandling.TechnicalParameters;
import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;
import research.ch.cern.unicos.resources.IResourcesManager;
import research.ch.cern.unicos.resources.ResourcesManager;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.utilities.IDeviceInstance;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.ISpecificationAttribute;

/**
 * What the host does before calling the library: a Spring context over the project's package,
 * given the stand-in host services.
 */
public final class HostFixture {

  private HostFixture() {
  }

  public static AnnotationConfigApplicationContext context(
      Map<String, List<UabResource>> installedResources, ITechnicalParameters parameters) {
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
    context.registerBean(IResourcesManager.class, () -> new ResourcesManager(installedResources));
    context.registerBean(ITechnicalParameters.class, () -> parameters);
    context.scan("research.ch.cern.unicos.core.extended");
    context.refresh();
    return context;
  }

  public static AnnotationConfigApplicationContext context() {
    return context(Map.of(), new TechnicalParameters());
  }

  /**
   * The attributes of the device types that the tests write: "path=primitive type", the type left
   * out where an attribute has none.
   */
  public static final String ATTRIBUTES = "DeviceIdentification:Name=STRING,"
      + "DeviceDocumentation:Description,FEDeviceParameters:Range Max=FLOAT32";

  /**
   * Writes a spec file of resources CPC 1.8.0 holding the given changes and sections.
   */
  public static String writeSpecs(Path dir, String fileName, String... content) throws IOException {
    Path file = dir.resolve(fileName);
    Files.writeString(file, "<specs resourcesName=\"CPC\" resourcesVersion=\"1.8.0\">"
        + String.join("", content) + "</specs>");
    return file.toString();
  }

  /**
   * @return a device type with the ATTRIBUTES and one instance per row of ';'-separated values.
   */
  public static String deviceType(String name, String... rows) {
    return section("deviceType", name, ATTRIBUTES, rows);
  }

  /**
   * @return a deviceType or extraConfiguration element with the attributes ("path=type,...") and
   *         one instance per row of ';'-separated values.
   */
  public static String section(String tag, String name, String attributes, String... rows) {
    StringBuilder xml = new StringBuilder("<" + tag + " name=\"" + name + "\">");
    for (String attribute : attributes.split(",")) {
      String[] pathAndType = attribute.split("=");
      xml.append("<attribute path=\"").append(pathAndType[0]).append('"')
          .append(pathAndType.length > 1 ? " type=\"" + pathAndType[1] + "\"" : "").append("/>");
    }
    for (String row : rows) {
      xml.append("<instance>");
      for (String value : row.split(";", -1)) {
        xml.append("<value>").append(value).append("</value>");
      }
      xml.append("</instance>");
    }
    return xml.append("</").append(tag).append(">").toString();
  }

  /**
   * @return the instances of the device type, each as its ';'-separated values.
   */
  public static List<String> rows(IDeviceType deviceType) {
    List<String> rows = new ArrayList<>();
    for (IDeviceInstance instance : deviceType.getAllDeviceTypeInstances()) {
      List<String> values = new ArrayList<>();
      for (ISpecificationAttribute attribute : deviceType.getSpecificationAttributes()) {
        values.add(instance.getAttributeData(attribute.getSpecsPath()));
      }
      rows.add(String.join(";", values));
    }
    return rows;
  }

  /**
   * Collects the messages of the host's UABLogger until it is closed.
   */
  public static class LogCapture extends Handler implements AutoCloseable {

    public final List<String> messages = new ArrayList<>();

    public LogCapture() {
      UABLogger.getLogger("UABLogger").addHandler(this);
    }

    @Override
    public void publish(LogRecord record) {
      messages.add(record.getMessage());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
      UABLogger.getLogger("UABLogger").removeHandler(this);
    }
  }

  /**
   * @return the plugin "DemoPlugin" of the version, generating from resources of the version.
   */
  public static AGenerationPlugin plugin(String version, String resourcesVersion) {
    return new AGenerationPlugin() {

      @Override
      public String getId() {
        return "DemoPlugin";
      }

      @Override
      public String getVersionId() {
        return version;
      }

      @Override
      public String getResourcesVersion() {
        return resourcesVersion;
      }

      @Override
      public void setCurrentDeviceType(IDeviceType deviceType) {
      }
    };
  }
}
