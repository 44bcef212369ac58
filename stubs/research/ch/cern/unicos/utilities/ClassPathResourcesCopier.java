/*
 * Stand-in for the host framework (stubs/): copies the files below a folder of the classpath
 * (a file: or jar: URI) to a folder on disk.
 */
package research.ch.cern.unicos.utilities;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ClassPathResourcesCopier {

  private ClassPathResourcesCopier() {
  }

  /**
   * Copies the files whose extension is listed, keeping their paths relative to the folder. An
   * existing file is kept unless overwrite is true.
   */
  public static void copyResources(URI folder, String toPath, Boolean overwrite,
                                   String[] extensions) throws IOException {
    if ("jar".equals(folder.getScheme())) {
      try (FileSystem jar = FileSystems.newFileSystem(folder, Map.of())) {
        copy(jar.provider().getPath(folder), Paths.get(toPath), overwrite, Arrays.asList(extensions));
      }
    } else {
      copy(Paths.get(folder), Paths.get(toPath), overwrite, Arrays.asList(extensions));
    }
  }

  private static void copy(Path from, Path to, boolean overwrite, List<String> extensions)
      throws IOException {
    List<Path> files;
    try (Stream<Path> walk = Files.walk(from)) {
      files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
    }
    for (Path file : files) {
      String name = file.getFileName().toString();
      Path target = to.resolve(from.relativize(file).toString());
      if (!extensions.contains(name.substring(name.lastIndexOf('.') + 1))
          || (Files.exists(target) && !overwrite)) {
        continue;
      }
      Files.createDirectories(target.getParent());
      Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
