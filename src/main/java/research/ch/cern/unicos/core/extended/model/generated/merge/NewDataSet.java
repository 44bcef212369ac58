package research.ch.cern.unicos.core.extended.model.generated.merge;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element ref="{http://www.merge.generated.model.extended.core.unicos.cern.ch.research}MergeRulesDTO" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mergeRulesDTO" })
@XmlRootElement(name = "NewDataSet")
public class NewDataSet {

  // The other child elements in this package are unqualified by the schema default. These children
  // are read and written in the merge namespace, so unqualified MergeRulesDTO elements are not
  // bound here.
  @XmlElement(name = "MergeRulesDTO", namespace = "http://www.merge.generated.model.extended.core.unicos.cern.ch.research")
  protected List<MergeRulesDTO> mergeRulesDTO;

  /**
   * Gets the value of the mergeRulesDTO property.
   * 
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the mergeRulesDTO property.
   * 
   * <p>For example, to add a new item, do as follows:
   * 
   * <pre>
   * getMergeRulesDTO().add(newItem);
   * </pre>
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list {@link MergeRulesDTO }
   * 
   * @return the list of mergerulesdto
   */
  public List<MergeRulesDTO> getMergeRulesDTO() {
    // Created on first access, so callers never get null and may add to the returned list.
    if (mergeRulesDTO == null) {
      mergeRulesDTO = new ArrayList<>();
    }
    return this.mergeRulesDTO;
  }

}
