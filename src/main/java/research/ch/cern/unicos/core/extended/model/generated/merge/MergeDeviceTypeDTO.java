package research.ch.cern.unicos.core.extended.model.generated.merge;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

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
 *         &lt;element ref="{http://www.merge.generated.model.extended.core.unicos.cern.ch.research}name"/>
 *         &lt;element ref="{http://www.merge.generated.model.extended.core.unicos.cern.ch.research}data"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "name", "data" })
public class MergeDeviceTypeDTO {

  // With FIELD access JAXB binds these fields directly and unmarshalling bypasses the setters. The
  // name element is written before data.
  @XmlElement(required = true)
  protected String name;
  @XmlElement(required = true)
  protected MergeDeviceTypeDataDTO data;

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setName(final String value) {
    this.name = value;
  }

  /**
   * Gets the value of the data property.
   * 
   * @return possible object is {@link MergeDeviceTypeDataDTO }
   * 
   */
  public MergeDeviceTypeDataDTO getData() {
    return data;
  }

  /**
   * Sets the value of the data property.
   * 
   * @param value
   *          allowed object is {@link MergeDeviceTypeDataDTO }
   * 
   */
  public void setData(final MergeDeviceTypeDataDTO value) {
    this.data = value;
  }

}
