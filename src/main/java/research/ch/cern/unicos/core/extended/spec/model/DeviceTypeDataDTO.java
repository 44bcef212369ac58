package research.ch.cern.unicos.core.extended.spec.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores all the device type instances as {@link DeviceTypeDTO}.
 * 
 */
public class DeviceTypeDataDTO {

  /**
   * map containing all the device types
   */
  private Map<String, DeviceTypeDTO> deviceTypes = new LinkedHashMap<>();

  /**
   * Adds a deviceType.
   * 
   * @param deviceType the deviceType to add
   */
  public void addDeviceType(DeviceTypeDTO deviceType) {

    // Keyed by name; a device type with an existing name replaces the earlier one in its original
    // position.
    deviceTypes.put(deviceType.getName(), deviceType);
  }

  /**
   * Gets the deviceType; returns null if not existing.
   * 
   * @param name the name of the deviceType to search
   * @return the deviceType
   */
  public DeviceTypeDTO getDeviceType(String name) {

    return deviceTypes.get(name);
  }

  /**
   * @return the deviceTypes
   */
  public Map<String, DeviceTypeDTO> getDeviceTypes() {

    // Returns the live map, not a copy.
    return deviceTypes;
  }

  /**
   * @param types the deviceTypes to set
   */
  public void setDeviceTypes(Map<String, DeviceTypeDTO> types) {

    // The given map is stored as is.
    this.deviceTypes = types;
  }
}
