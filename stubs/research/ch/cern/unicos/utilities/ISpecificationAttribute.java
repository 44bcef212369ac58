/*
 * Stand-in for the host framework (stubs/): the model of one attribute of a device type.
 */
package research.ch.cern.unicos.utilities;

public interface ISpecificationAttribute {

  /**
   * @return the path of the attribute, e.g. "DeviceIdentification:Name".
   */
  String getSpecsPath();

  /**
   * @return the primitive type, e.g. "FLOAT32", or null when the attribute has none.
   */
  String getPrimitiveType();
}
