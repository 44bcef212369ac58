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
 *         &lt;element ref="{}row" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "instances" })
public class MergeDeviceTypeDataDTO {

  // Each instance is a "row" element. With no rows the field stays null until the getter creates
  // an empty list.
  @XmlElement(name = "row")
  protected List<MergeDeviceTypeDataInstanceDTO> instances;

  /**
   * Gets the value of the row property.
   * 
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the row property.
   * 
   * <p>For example, to add a new item, do as follows:
   * 
   * <pre>
   * getInstances().add(newItem);
   * </pre>
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list {@link MergeDeviceTypeDataInstanceDTO }
   * 
   * @return the list of instances
   */
  public List<MergeDeviceTypeDataInstanceDTO> getInstances() {
    // Created on first access, so callers never get null and may add to the returned list.
    if (instances == null) {
      instances = new ArrayList<>();
    }
    return instances;
  }

}
