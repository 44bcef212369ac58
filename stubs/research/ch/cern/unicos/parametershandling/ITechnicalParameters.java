/*
 * Stand-in for the host framework (stubs/): the host's technical parameters, handed to the library.
 */
package research.ch.cern.unicos.parametershandling;

import org.springframework.core.io.Resource;

public interface ITechnicalParameters {

  /**
   * Loads the technical parameters from the application configuration file.
   */
  void applyConfig(Resource configResource);
}
