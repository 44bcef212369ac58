/*
 * Stand-in for the host framework (stubs/): the device types the host knows. Here it knows the
 * device types of every specification file that SpecFactory has read.
 */
package research.ch.cern.unicos.utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceTypeFactory implements IDeviceTypeFactory {

  private static final DeviceTypeFactory INSTANCE = new DeviceTypeFactory();

  private final Map<String, XmlSpecFile.DeviceType> deviceTypes = new LinkedHashMap<>();

  private DeviceTypeFactory() {
  }

  public static DeviceTypeFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public synchronized IUNICOSMetaModel getDeviceType(String deviceTypeName) {
    IUNICOSMetaModel deviceType = deviceTypes.get(deviceTypeName);
    if (deviceType == null) {
      throw new IllegalArgumentException("Unknown device type " + deviceTypeName);
    }
    return deviceType;
  }

  synchronized void addDeviceTypes(List<IDeviceType> types) {
    for (IDeviceType type : types) {
      deviceTypes.put(type.getDeviceTypeName(), (XmlSpecFile.DeviceType) type);
    }
  }

  synchronized List<XmlSpecFile.DeviceType> getDeviceTypes() {
    return new ArrayList<>(deviceTypes.values());
  }
}
