package research.ch.cern.unicos.core.extended.model.generated.merge;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for anonymous complex type: one "col" element of a rules row, naming an attribute
 * path with dots and holding its rule.
 * 
 * <pre>
 * &lt;col name="DeviceDocumentation.Description">{PLC}&lt;/col>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class MergeDeviceTypeDataAttributeDTO {

  @XmlValue
  protected String value;
  @XmlAttribute(name = "name", required = true)
  protected String name;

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
   * Gets the value of the value property, the rule text.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getValue() {
    return value;
  }

}
