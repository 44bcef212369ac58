package research.ch.cern.unicos.core.extended.model.factory;

import research.ch.cern.unicos.core.extended.exception.CouldNotCreateSpecsException;
import research.ch.cern.unicos.core.extended.exception.CouldNotOpenSpecsException;
import research.ch.cern.unicos.plugins.interfaces.IPlugin;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.utilities.IInstancesFacade;
import research.ch.cern.unicos.utilities.ISpecFile;

/**
 * Builds or opens specification files. Creation failures surface as CouldNotCreateSpecsException,
 * opening failures as CouldNotOpenSpecsException.
 */
public interface IInstancesFacadeFactory {

  /**
   * Creates new instance files for the specified component.
   * 
   * @param path
   *          the location of the new instances.
   * @param referenceSpecs
   *          the reference instances.
   * @param component
   *          the component.
   * 
   * @return the new instances.
   */
  ISpecFile createNewSpecs(String path, IInstancesFacade referenceSpecs, IPlugin component) throws CouldNotCreateSpecsException;

  /**
   * Creates new, empty instance files based on the provided instances.
   * 
   * @param path
   *          the location of the new instances.
   * 
   * @return the new instances.
   */
  ISpecFile createNewSpecs(String path, IInstancesFacade inputInstances) throws CouldNotCreateSpecsException;

  /**
   * Creates new instance files.
   * 
   * @param resources
   *          the resources of the specification files.
   * @param path
   *          the location of the specification files.
   * 
   * @return the new specifications.
   */
  ISpecFile createNewSpecs(UabResource resources, String path) throws CouldNotCreateSpecsException;

  /**
   * Opens the specification file from the provided path.
   * 
   * @param path
   *          the path where the specification file is located.
   * 
   * @return the specifications.
   */
  ISpecFile openSpecs(String path) throws CouldNotOpenSpecsException;
}
