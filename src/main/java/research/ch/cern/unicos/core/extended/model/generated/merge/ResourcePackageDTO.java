package research.ch.cern.unicos.core.extended.model.generated.merge;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type: the resources package the merge rules are written for.
 * 
 * <pre>
 * &lt;resourcepackage description="CPC" version="1.8.0"/>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class ResourcePackageDTO {

  // The description holds the resources package name, compared with a resource's artifact id.
  @XmlAttribute(name = "description")
  protected String description;
  @XmlAttribute(name = "version")
  protected String version;

  /**
   * Gets the value of the description property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the value of the description property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setDescription(final String value) {
    this.description = value;
  }

  /**
   * Gets the value of the version property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getVersion() {
    return version;
  }

  /**
   * Sets the value of the version property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setVersion(final String value) {
    this.version = value;
  }

}
