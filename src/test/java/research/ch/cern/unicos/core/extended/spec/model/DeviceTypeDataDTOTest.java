/*
 * Checks the parsed specification model. A device type keeps its instances keyed by name, and
 * adding a second instance under an existing name replaces the stored instance while the name
 * keeps its first position. DeviceTypeDataDTO finds device types by name and gives null for an
 * unknown one. Attribute lookup on an instance prefers an exact name and falls back to ignoring
 * case.
 */
package research.ch.cern.unicos.core.extended.spec.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Parsed device rows: types and instances kept by name in order, attributes found by name.
 */
class DeviceTypeDataDTOTest {

  private static DeviceTypeInstanceDTO instance(String name) {
    DeviceTypeInstanceDTO instance = new DeviceTypeInstanceDTO();
    instance.setName(name);
    return instance;
  }

  @Test
  void instancesAreKeptByNameInTheOrderFirstAdded() {
    DeviceTypeDTO deviceType = new DeviceTypeDTO("AnalogInput");
    DeviceTypeInstanceDTO replacement = instance("TT100");
    deviceType.addInstance(instance("TT100"));
    deviceType.addInstance(instance("TT101"));
    deviceType.addInstance(replacement);
    DeviceTypeDataDTO data = new DeviceTypeDataDTO();
    data.addDeviceType(deviceType);

    // TT100 stays first although its replacement was added after TT101.
    assertEquals(List.of("TT100", "TT101"), List.copyOf(data.getDeviceType("AnalogInput").getInstances().keySet()));
    assertSame(replacement, deviceType.getInstance("TT100"));
    assertNull(data.getDeviceType("DigitalInput"));
  }

  @Test
  void attributesAreFoundByExactNameThenIgnoringCase() {
    DeviceTypeInstanceDTO instance = instance("TT100");
    instance.addAttribute("Name", "exact");
    instance.addAttribute("name", "lower");
    instance.addAttribute("Description", "Inlet");

    // Name and name both exist, so the exact match wins. DESCRIPTION has no exact match and finds
    // Description ignoring case.
    assertEquals("exact", instance.getAttribute("Name"));
    assertEquals("Inlet", instance.getAttribute("DESCRIPTION"));
    instance.deleteAttribute("Description");
    // After deletion, the case-insensitive fallback finds nothing either.
    assertNull(instance.getAttribute("description"));
  }
}
