package research.ch.cern.unicos.core.extended.model.generated.merge;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.merge.generated.model.extended.core.unicos.cern.ch.research}resourcepackage"/>
 *         &lt;element ref="{http://www.merge.generated.model.extended.core.unicos.cern.ch.research}devicetype" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{http://www.merge.generated.model.extended.core.unicos.cern.ch.research}version"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "resourcePackage", "deviceTypes" })
@XmlRootElement(name = "MergeRulesDTO")
public class MergeRulesDTO {

  // resourcepackage must come before the devicetype elements, per propOrder.
  @XmlElement(name = "resourcepackage", required = true)
  protected ResourcePackageDTO resourcePackage;
  @XmlElement(name = "devicetype")
  protected List<MergeDeviceTypeDTO> deviceTypes;
  // version is an attribute of the root element, not a child element; null when absent.
  @XmlAttribute(name = "version")
  protected String version;

  /**
   * Gets the value of the resourcePackage property.
   * 
   * @return possible object is {@link ResourcePackageDTO }
   * 
   */
  public ResourcePackageDTO getResourcePackage() {
    return resourcePackage;
  }

  /**
   * Sets the value of the resourcePackage property.
   * 
   * @param value
   *          allowed object is {@link ResourcePackageDTO }
   * 
   */
  public void setResourcePackage(final ResourcePackageDTO value) {
    this.resourcePackage = value;
  }

  /**
   * Gets the value of the devicetype property.
   * 
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the devicetype property.
   * 
   * <p>For example, to add a new item, do as follows:
   * 
   * <pre>
   * getDeviceTypes().add(newItem);
   * </pre>
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list {@link MergeDeviceTypeDTO }
   * 
   * @return the list of devicetype
   */
  public List<MergeDeviceTypeDTO> getDeviceTypes() {
    // Created on first access, so a file with no devicetype reads as an empty list, never null.
    if (deviceTypes == null) {
      deviceTypes = new ArrayList<>();
    }
    return deviceTypes;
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
