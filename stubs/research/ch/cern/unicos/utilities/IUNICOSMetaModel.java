/*
 * Stand-in for the host framework (stubs/): the attribute model of a device type.
 */
package research.ch.cern.unicos.utilities;

import java.util.List;

public interface IUNICOSMetaModel {

  List<ISpecificationAttribute> getSpecificationAttributes();
}
