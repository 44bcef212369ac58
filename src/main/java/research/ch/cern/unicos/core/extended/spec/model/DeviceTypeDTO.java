package research.ch.cern.unicos.core.extended.spec.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class corresponds to {DRD}deviceType. It contains the name of the device type name and the
 * list of all device type instances. A device type instance can be in the database or imported
 * (being imported)
 * 
 */
public class DeviceTypeDTO {

  /**
   * The name of the meta-type
   */
  private final String          name;

  /**
   * The list of instances corresponding to annotated lines of the meta-type that will be generated
   */
  private Map<String, DeviceTypeInstanceDTO> instances;

  /**
   * Constructor of the device type.
   * 
   * @param name the name of the type
   */
  public DeviceTypeDTO(String name) {

    this.name = name;
    // Insertion order is kept, so iterating the instances follows the order in which they were
    // added.
    instances = new LinkedHashMap<>();
  }

  /**
   * @return the name
   */
  public String getName() {

    return name;
  }

  /**
   * Add an instance to the device type's list of instances.
   * 
   * @param instance the instance to add.
   */
  public void addInstance(DeviceTypeInstanceDTO instance) {

    // Instances are keyed by name; a second instance with the same name replaces the first but
    // keeps its original position.
    instances.put(instance.getName(), instance);
  }

  /**
   * Gets an instance of the device type.
   * 
   * @param name the device type name
   * @return the device type instance
   */
  public DeviceTypeInstanceDTO getInstance(String name) {

    // Returns null when no instance has this name.
    return instances.get(name);
  }

  /**
   * Sets all the instances.
   * 
   * @param instances the map to set
   */
  public void setInstances(Map<String, DeviceTypeInstanceDTO> instances) {

    // The given map replaces the internal one without a copy.
    this.instances = instances;
  }

  /**
   * Gets all the instances.
   * 
   * @return the map containing all the instances
   */
  public Map<String, DeviceTypeInstanceDTO> getInstances() {

    // This is the live map, so changes made through it change this type.
    return instances;
  }
}
