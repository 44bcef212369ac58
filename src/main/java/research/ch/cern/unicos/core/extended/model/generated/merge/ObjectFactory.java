package research.ch.cern.unicos.core.extended.model.generated.merge;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the research.ch.cern.unicos.core.extended.model.generated.merge package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * JAXB uses this registry to find the package's classes. Each method returns a new object whose
   * lists start null and are created by their getters.
   */
  public ObjectFactory() {
  }

  /**
   * Create a new MergeRulesDTO instance.
   * 
   * @return the Merge Rules DTO
   * 
   */
  public MergeRulesDTO createMergeRulesDTO() {
    return new MergeRulesDTO();
  }

  /**
   * Create a new ResourcePackageDTO instance.
   * 
   * @return the Resource Package DTO
   * 
   */
  public ResourcePackageDTO createResourcePackageDTO() {
    return new ResourcePackageDTO();
  }

  /**
   * Create a new MergeDeviceTypeDTO instance.
   * 
   * @return the Merge Device Type DTO
   * 
   */
  public MergeDeviceTypeDTO createMergeDeviceTypeDTO() {
    return new MergeDeviceTypeDTO();
  }

  /**
   * Create a new NewDataSet instance.
   * 
   * @return the New Data Set
   * 
   */
  public NewDataSet createNewDataSet() {
    return new NewDataSet();
  }

  /**
   * Create a new MergeDeviceTypeDataDTO instance.
   * 
   * @return the Merge Device Type Data DTO
   * 
   */
  public MergeDeviceTypeDataDTO createMergeDeviceTypeDataDTO() {
    return new MergeDeviceTypeDataDTO();
  }

  /**
   * Create a new MergeDeviceTypeDataInstanceDTO instance.
   * 
   * @return the Merge Device Type Data Instance DTO
   * 
   */
  public MergeDeviceTypeDataInstanceDTO createMergeDeviceTypeDataInstanceDTO() {
    return new MergeDeviceTypeDataInstanceDTO();
  }

  /**
   * Create a new MergeDeviceTypeDataAttributeDTO instance.
   * 
   * @return the Merge Device Type Data Attribute DTO
   * 
   */
  public MergeDeviceTypeDataAttributeDTO createMergeDeviceTypeDataAttributeDTO() {
    return new MergeDeviceTypeDataAttributeDTO();
  }

}
