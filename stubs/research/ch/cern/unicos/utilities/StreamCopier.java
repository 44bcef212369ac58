/*
 * Stand-in for the host framework (stubs/): copies a stream to a file and closes the stream.
 */
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class StreamCopier {

  private StreamCopier() {
  }

  public static void copy(InputStream in, String path) throws IOException {
    copy(in, new File(path));
  }

  public static void copy(InputStream in, File file) throws IOException {
    try (InputStream input = in) {
      Files.copy(input, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
