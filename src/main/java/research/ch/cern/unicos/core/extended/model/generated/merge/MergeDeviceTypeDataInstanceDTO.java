package research.ch.cern.unicos.core.extended.model.generated.merge;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="{}col" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "attributes" })
public class MergeDeviceTypeDataInstanceDTO {

  // Each attribute is a "col" element. Being nillable, a null entry is written as an empty nil
  // element, so the column count is kept.
  @XmlElement(name = "col", nillable = true)
  protected List<MergeDeviceTypeDataAttributeDTO> attributes;

  /**
   * Gets the value of the col property.
   * 
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the col property.
   * 
   * <p>For example, to add a new item, do as follows:
   * 
   * <pre>
   * getAttributes().add(newItem);
   * </pre>
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list {@link MergeDeviceTypeDataAttributeDTO }
   * 
   * @return the list of attributes
   */
  public List<MergeDeviceTypeDataAttributeDTO> getAttributes() {
    // Created on first access, so callers never get null and may add to the returned list.
    if (attributes == null) {
      attributes = new ArrayList<>();
    }
    return attributes;
  }

}
