package research.ch.cern.unicos.core.extended.spec.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Represents a parsed line of the annotated line of the UserData.xls or devices-db.xml
 *
 */
public class DeviceTypeInstanceDTO {

	/**
	 * the name of the device type instance
	 */
	private String name;

	/**
	 * the read attributes of the device type instance
	 */
	private Map<String, DeviceInstanceAttributeDTO> attributes = new LinkedHashMap<>();
	/**
	 * The same attributes keyed by lower-cased name, for case-insensitive lookup; setAttributes,
	 * addAttribute and deleteAttribute keep it in step.
	 */
	private Map<String, DeviceInstanceAttributeDTO> lowercaseAttributes = new LinkedHashMap<>();
	
	/**
	 * the record number of the line
	 */
	private int recordNb;

	/**
	 * Get the name
	 * 
	 * @return the name.
	 */
	public String getName() {

		return name;
	}

	/**
	 * Set the name.
	 * 
	 * @param name
	 *            to set.
	 */
	public void setName(String name) {

		this.name = name;
	}

	/**
	 * Get the attributes of this line.
	 * 
	 * @return the attributes of this line.
	 */
	public Map<String, DeviceInstanceAttributeDTO> getAttributes() {

		return attributes;
	}

	/**
	 * Set the attributes of this line.
	 * 
	 * @param attributes
	 *            of this line.
	 */
	public void setAttributes(Map<String, DeviceInstanceAttributeDTO> attributes) {

		this.attributes = attributes;
		
		// The index is rebuilt from the new map. If two keys differ only in case, the one iterated
		// last wins in the index.
		lowercaseAttributes.clear();
		for (Map.Entry<String, DeviceInstanceAttributeDTO> entry : attributes.entrySet()) {
			lowercaseAttributes.put(entry.getKey().toLowerCase(), entry.getValue());
		}
	}
	
	/**
	 * Get the record nb.
	 * 
	 * @return the record nb
	 */
	public int getRecordNb() {

		return recordNb;
	}

	/**
	 * Set the record nb.
	 * 
	 * @param recordNb the record nb to set
	 */
	public void setRecordNb(int recordNb) {

		this.recordNb = recordNb;
	}

	/**
	 * Add an attribute.
	 * 
	 * @param name
	 *            of the attribute
	 * @param value
	 *            attribute's value
	 */
	public void addAttribute(String name, String value) {

		DeviceInstanceAttributeDTO attribute = new DeviceInstanceAttributeDTO(name, value);
		
		attributes.put(name, attribute);
		// For example, "Name" is stored under "Name" and indexed under "name".
		lowercaseAttributes.put(name.toLowerCase(), attribute);
	}
	
	/**
	 * Delete the attribute.
	 * 
	 * @param name
	 *            of the attribute
	 */
	public void deleteAttribute(String name) {

		DeviceInstanceAttributeDTO removed = attributes.remove(name);
		lowercaseAttributes.remove(name.toLowerCase(), removed);
	}

	/**
	 * Exact name first, then case-insensitive: getAttribute("NAME") finds an attribute added as
	 * "Name". Returns null if neither matches. A null name that is not an exact key throws
	 * NullPointerException.
	 */
	public String getAttribute(String name) {
		if (attributes.containsKey(name)) {
			return attributes.get(name).getValue();
		} else if (lowercaseAttributes.containsKey(name.toLowerCase())) {
			// if the column name does not contain the official
			// UNICOS case (small caps)
			return lowercaseAttributes.get(name.toLowerCase()).getValue();
		}
		
		// not found
		return null;
	}

}
