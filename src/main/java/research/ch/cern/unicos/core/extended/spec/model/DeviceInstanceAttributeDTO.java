package research.ch.cern.unicos.core.extended.spec.model;

/**
 * One read attribute of a device type instance: its name and value.
 *
 */
public class DeviceInstanceAttributeDTO {

	/**
	 * the name of the attribute
	 */
	private final String name;

	/**
	 * the value of the attribute
	 */
	private final String value;

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            of the attribute
	 * @param value
	 *            attribute's value
	 */
	public DeviceInstanceAttributeDTO(String name, String value) {

		this.name = name;
		this.value = value;
	}

	/**
	 * Get the value.
	 * 
	 * @return the value.
	 */
	public String getValue() {

		return value;
	}

}
