/*
 * Stand-in for the host framework (stubs/): a specification file. The host keeps specifications
 * in workbooks; this stand-in keeps them in a plain XML file:
 * <specs resourcesName="CPC" resourcesVersion="1.8.0">
 *   <change version="1.0" date="2026-01-10" user="ops" comments="" htmlLabel="" htmlLink=""/>
 *   <deviceType name="AnalogInput">
 *     <attribute path="DeviceIdentification:Name" type="STRING"/>
 *     <instance><value>TT100</value></instance>
 *   </deviceType>
 *   <extraConfiguration name="Configuration"> (attributes and instances) </extraConfiguration>
 * </specs>
 */
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parses the root "specs" element and rebuilds its direct "change", "deviceType" and
 * "extraConfiguration" children into an in-memory model, which saveInstances later writes back out
 * as a new document that overwrites the file at specsPath. Each DeviceType keeps an ordered list
 * of attributes. Each Instance holds one string per attribute at the same index, found by path
 * through indexOf. An unknown path reads as null but throws when written. clear empties the change
 * entries and the instances but keeps the types and their attributes. The list getters return
 * copies, so editing a returned list leaves the model unchanged.
 */
public class XmlSpecFile implements ISpecFile {

  private final String specsPath;
  private final String resourcesName;
  private final String resourcesVersion;
  private final Documentation documentation = new Documentation();
  private final List<IDeviceType> deviceTypes = new ArrayList<>();
  private final List<IDeviceType> extraConfigurations = new ArrayList<>();

  XmlSpecFile(String specsPath, String resourcesName, String resourcesVersion) {
    this.specsPath = specsPath;
    this.resourcesName = resourcesName;
    this.resourcesVersion = resourcesVersion;
  }

  /**
   * Reads the specification file at the path; fails on a missing or malformed file.
   */
  static XmlSpecFile read(String path) throws Exception {
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
        .getDocumentElement();
    if (!"specs".equals(root.getTagName())) {
      throw new IOException(path + " is not a specification file");
    }
    XmlSpecFile spec =
        new XmlSpecFile(path, root.getAttribute("resourcesName"), root.getAttribute("resourcesVersion"));
    for (Element element : children(root, "change")) {
      ISpecChange change = spec.documentation.newSpecChange();
      change.setVersion(element.getAttribute("version"));
      change.setDate(element.getAttribute("date"));
      change.setUser(element.getAttribute("user"));
      change.setComments(element.getAttribute("comments"));
      change.setHtmlLink(element.getAttribute("htmlLabel"), element.getAttribute("htmlLink"));
    }
    for (Element element : children(root, "deviceType")) {
      spec.deviceTypes.add(DeviceType.read(element));
    }
    for (Element element : children(root, "extraConfiguration")) {
      spec.extraConfigurations.add(DeviceType.read(element));
    }
    return spec;
  }

  void addDeviceType(String name, List<ISpecificationAttribute> attributes) {
    deviceTypes.add(new DeviceType(name, attributes));
  }

  @Override
  public String getResourcesName() {
    return resourcesName;
  }

  @Override
  public String getResourcesVersion() {
    return resourcesVersion;
  }

  @Override
  public String getSpecsPath() {
    return specsPath;
  }

  @Override
  public ISpecDocumentation getProjectDocumentation() {
    return documentation;
  }

  @Override
  public List<IDeviceType> getAllDeviceTypes() {
    return new ArrayList<>(deviceTypes);
  }

  @Override
  public IDeviceType getDeviceType(String deviceTypeName) {
    return find(deviceTypes, deviceTypeName);
  }

  @Override
  public IDeviceType getExtraConfiguration(String name) {
    return find(extraConfigurations, name);
  }

  @Override
  public void clear() {
    documentation.changes.clear();
    deviceTypes.forEach(IDeviceType::clear);
    extraConfigurations.forEach(IDeviceType::clear);
  }

  @Override
  public void saveInstances() throws IOException {
    try {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element root = doc.createElement("specs");
      doc.appendChild(root);
      root.setAttribute("resourcesName", resourcesName);
      root.setAttribute("resourcesVersion", resourcesVersion);
      for (ISpecChange change : documentation.getSpecChanges()) {
        Element element = (Element) root.appendChild(doc.createElement("change"));
        element.setAttribute("version", nullToEmpty(change.getVersion()));
        element.setAttribute("date", nullToEmpty(change.getDate()));
        element.setAttribute("user", nullToEmpty(change.getUser()));
        element.setAttribute("comments", nullToEmpty(change.getComments()));
        element.setAttribute("htmlLabel", nullToEmpty(change.getHtmlLabel()));
        element.setAttribute("htmlLink", nullToEmpty(change.getHtmlLink()));
      }
      for (IDeviceType deviceType : deviceTypes) {
        ((DeviceType) deviceType).write(root, "deviceType");
      }
      for (IDeviceType deviceType : extraConfigurations) {
        ((DeviceType) deviceType).write(root, "extraConfiguration");
      }
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.transform(new DOMSource(doc), new StreamResult(new File(specsPath)));
    } catch (TransformerException | ParserConfigurationException e) {
      throw new IOException("Could not save " + specsPath, e);
    }
  }

  private static IDeviceType find(List<IDeviceType> types, String name) {
    for (IDeviceType type : types) {
      if (type.getDeviceTypeName().equals(name)) {
        return type;
      }
    }
    return null;
  }

  private static String nullToEmpty(String value) {
    return value == null ? "" : value;
  }

  private static List<Element> children(Element parent, String tagName) {
    List<Element> elements = new ArrayList<>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && ((Element) node).getTagName().equals(tagName)) {
        elements.add((Element) node);
      }
    }
    return elements;
  }

  /**
   * A device type, or an extra configuration section, with its attributes and instances.
   */
  static class DeviceType implements IDeviceType, IUNICOSMetaModel {

    private final String name;
    private final List<ISpecificationAttribute> attributes;
    private final List<IDeviceInstance> instances = new ArrayList<>();

    DeviceType(String name, List<ISpecificationAttribute> attributes) {
      this.name = name;
      this.attributes = new ArrayList<>(attributes);
    }

    static DeviceType read(Element element) {
      List<ISpecificationAttribute> attributes = new ArrayList<>();
      for (Element attribute : children(element, "attribute")) {
        String type = attribute.hasAttribute("type") ? attribute.getAttribute("type") : null;
        attributes.add(new Attribute(attribute.getAttribute("path"), type));
      }
      DeviceType deviceType = new DeviceType(element.getAttribute("name"), attributes);
      for (Element instance : children(element, "instance")) {
        List<String> values = new ArrayList<>();
        for (Element value : children(instance, "value")) {
          values.add(value.getTextContent());
        }
        deviceType.newDeviceInstance().setData(values);
      }
      return deviceType;
    }

    void write(Element parent, String tagName) {
      Document doc = parent.getOwnerDocument();
      Element element = (Element) parent.appendChild(doc.createElement(tagName));
      element.setAttribute("name", name);
      for (ISpecificationAttribute attribute : attributes) {
        Element attributeElement = (Element) element.appendChild(doc.createElement("attribute"));
        attributeElement.setAttribute("path", attribute.getSpecsPath());
        if (attribute.getPrimitiveType() != null) {
          attributeElement.setAttribute("type", attribute.getPrimitiveType());
        }
      }
      for (IDeviceInstance instance : instances) {
        Element instanceElement = (Element) element.appendChild(doc.createElement("instance"));
        for (ISpecificationAttribute attribute : attributes) {
          instanceElement.appendChild(doc.createElement("value"))
              .setTextContent(instance.getAttributeData(attribute.getSpecsPath()));
        }
      }
    }

    int indexOf(String specsPath) {
      for (int i = 0; i < attributes.size(); i++) {
        if (attributes.get(i).getSpecsPath().equals(specsPath)) {
          return i;
        }
      }
      return -1;
    }

    @Override
    public String getDeviceTypeName() {
      return name;
    }

    @Override
    public List<IDeviceInstance> getAllDeviceTypeInstances() {
      return new ArrayList<>(instances);
    }

    @Override
    public List<ISpecificationAttribute> getSpecificationAttributes() {
      return new ArrayList<>(attributes);
    }

    @Override
    public IDeviceInstance newDeviceInstance() {
      Instance instance = new Instance(this);
      instances.add(instance);
      return instance;
    }

    @Override
    public void clear() {
      instances.clear();
    }
  }

  /**
   * One instance: a value per attribute of its device type.
   */
  static class Instance implements IDeviceInstance {

    private final DeviceType deviceType;
    private final List<String> values = new ArrayList<>();

    Instance(DeviceType deviceType) {
      this.deviceType = deviceType;
      deviceType.attributes.forEach(attribute -> values.add(""));
    }

    @Override
    public String getAttributeData(String specsPath) {
      int index = deviceType.indexOf(specsPath);
      return index < 0 ? null : values.get(index);
    }

    @Override
    public void setAttributeData(String specsPath, String value) {
      int index = deviceType.indexOf(specsPath);
      if (index < 0) {
        throw new IllegalArgumentException(
            "The device type " + deviceType.name + " has no attribute " + specsPath);
      }
      values.set(index, value);
    }

    @Override
    public boolean doesSpecificationAttributeExist(String specsPath) {
      return deviceType.indexOf(specsPath) >= 0;
    }

    @Override
    public IDeviceType getDeviceType() {
      return deviceType;
    }

    @Override
    public String getDeviceTypeName() {
      return deviceType.name;
    }

    @Override
    public int getInstanceNumber() {
      return deviceType.instances.indexOf(this) + 1;
    }

    @Override
    public void setData(List<String> data) {
      if (data.size() != values.size()) {
        throw new IllegalArgumentException("The device type " + deviceType.name + " has "
            + values.size() + " attributes, not " + data.size());
      }
      values.clear();
      values.addAll(data);
    }
  }

  static class Attribute implements ISpecificationAttribute {

    private final String specsPath;
    private final String primitiveType;

    Attribute(String specsPath, String primitiveType) {
      this.specsPath = specsPath;
      this.primitiveType = primitiveType;
    }

    @Override
    public String getSpecsPath() {
      return specsPath;
    }

    @Override
    public String getPrimitiveType() {
      return primitiveType;
    }
  }

  static class Documentation implements ISpecDocumentation {

    private final List<ISpecChange> changes = new ArrayList<>();

    @Override
    public List<ISpecChange> getSpecChanges() {
      return new ArrayList<>(changes);
    }

    @Override
    public void addSpecChange(ISpecChange change) {
      changes.add(change);
    }

    @Override
    public ISpecChange newSpecChange() {
      ISpecChange change = new SpecChange();
      changes.add(change);
      return change;
    }
  }
}
