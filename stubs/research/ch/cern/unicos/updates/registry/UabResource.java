/*
 * Stand-in for the host framework (stubs/): an installed resources package.
 */
package research.ch.cern.unicos.updates.registry;

public class UabResource {

  private final String artifactId;
  private final String version;

  public UabResource(String artifactId, String version) {
    this.artifactId = artifactId;
    this.version = version;
  }

  public String getArtifactId() {
    return artifactId;
  }

  public String getVersion() {
    return version;
  }
}
