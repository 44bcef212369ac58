/*
 * Stand-in for the host framework (stubs/): the change history of a specification.
 */
package research.ch.cern.unicos.utilities;

import java.util.List;

public interface ISpecDocumentation {

  List<ISpecChange> getSpecChanges();

  /**
   * Adds a copy of the change to the history.
   */
  void addSpecChange(ISpecChange change);

  /**
   * Appends a new, empty change to the history.
   */
  ISpecChange newSpecChange();
}
