/*
 * Stand-in for the host framework (stubs/): loads resources through Spring's
 * PathMatchingResourcePatternResolver.
 */
package research.ch.cern.unicos.utilities;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public final class PathMatchingResourceLoader {

  private static final PathMatchingResourcePatternResolver RESOLVER =
      new PathMatchingResourcePatternResolver();

  private PathMatchingResourceLoader() {
  }

  public static Resource[] loadResources(String pattern) {
    try {
      return RESOLVER.getResources(pattern);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * @return the resource, or null when there is none at the location.
   */
  public static Resource loadResource(String location) {
    Resource resource = RESOLVER.getResource(location);
    return resource.exists() ? resource : null;
  }
}
