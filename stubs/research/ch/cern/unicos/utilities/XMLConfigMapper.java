/*
 * Stand-in for the host framework (stubs/): the application configuration file. Its nodes are
 * matched by a <name> child and its leaves hold a <value> child:
 * <application>
 *   <plugin><name>DemoPlugin</name>
 *     <parameter><name>GeneralData</name>
 *       <parameter><name>Version</name><value>1.0.0</value></parameter>
 *     </parameter>
 *   </plugin>
 * </application>
 * The technical parameter "DemoPlugin:GeneralData:Version" names the Version node by its names.
 */
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.springframework.core.io.Resource;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XMLConfigMapper {

  private final Resource configResource;
  private final Document document;
  private final XPath xpath = XPathFactory.newInstance().newXPath();

  private XMLConfigMapper(Resource configResource, Document document) {
    this.configResource = configResource;
    this.document = document;
  }

  /**
   * Reads a new mapper from the configuration file.
   */
  public static XMLConfigMapper getFreshXMLConfig(Resource configResource) throws Exception {
    try (InputStream in = configResource.getInputStream()) {
      return new XMLConfigMapper(configResource, parse(in));
    }
  }

  public Resource getConfigResource() {
    return configResource;
  }

  public boolean doesPluginConfigExist(String id) {
    return node(document, pluginXPath(id)) != null;
  }

  public boolean doesTechnicalParameterExist(String name) {
    return getTechnicalParameter(name) != null;
  }

  /**
   * @return the value of the parameter, or null when there is none.
   */
  public String getTechnicalParameter(String name) {
    Node value = node(document, "/*/*[name='" + name.replace(":", "']/*[name='") + "']/value");
    return value == null ? null : value.getTextContent();
  }

  /**
   * Sets the value of the node that the xpath selects.
   */
  public void setNodeValue(String xpathExpression, String value) {
    Node node = node(document, xpathExpression);
    if (node == null) {
      throw new IllegalArgumentException("No node at " + xpathExpression);
    }
    Node valueNode = node(node, "value");
    if (valueNode == null) {
      valueNode = node.appendChild(document.createElement("value"));
    }
    valueNode.setTextContent(value);
  }

  public void saveXML() {
    try {
      File file = configResource.getFile();
      TransformerFactory.newInstance().newTransformer()
          .transform(new DOMSource(document), new StreamResult(file));
    } catch (Exception e) {
      throw new IllegalStateException("Could not save the configuration " + configResource, e);
    }
  }

  /**
   * Appends the plugin node of the plugin's own configuration file under the root.
   */
  public void addPluginConfig(String id, String file) throws Exception {
    Node plugin;
    try (InputStream in = new FileInputStream(file)) {
      plugin = node(parse(in), pluginXPath(id));
    }
    if (plugin == null) {
      throw new IOException("The configuration " + file + " has no plugin " + id);
    }
    document.getDocumentElement().appendChild(document.importNode(plugin, true));
  }

  private static Document parse(InputStream in) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
  }

  private static String pluginXPath(String id) {
    return "/*/*[name='" + id + "']";
  }

  private Node node(Object context, String expression) {
    try {
      return (Node) xpath.evaluate(expression, context, XPathConstants.NODE);
    } catch (XPathExpressionException e) {
      throw new IllegalArgumentException("Bad xpath " + expression, e);
    }
  }
}
