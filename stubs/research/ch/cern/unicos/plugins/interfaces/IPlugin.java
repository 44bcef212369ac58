/*
 * Stand-in for the host framework (stubs/): a plugin that the host hands in.
 */
package research.ch.cern.unicos.plugins.interfaces;

public interface IPlugin {

  String getId();

  String getVersionId();
}
