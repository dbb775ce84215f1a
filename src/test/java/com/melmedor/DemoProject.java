package com.melmedor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Copies the demo project of the install layout into a test folder.
 */
public final class DemoProject {
    private DemoProject() {
    }

    /**
     * Returns the copied project file, dir/demo/hello.melmedor.
     */
    public static Path copyTo(Path dir) throws IOException {
        Path demo = Path.of("src/main/install/demo");
        try (Stream<Path> files = Files.walk(demo)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, dir.resolve("demo").resolve(demo.relativize(p).toString()));
            }
        }
        return dir.resolve("demo/hello.melmedor");
    }
}
