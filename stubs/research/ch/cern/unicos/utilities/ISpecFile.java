/*
 * Stand-in for the host framework (stubs/): a specification file that can be emptied.
 */
package research.ch.cern.unicos.utilities;

public interface ISpecFile extends IInstancesFacade {

  /**
   * Drops every instance and the change history, keeping the device types.
   */
  void clear();
}
