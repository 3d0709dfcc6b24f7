/*
 * Resolves a class-path folder to file-system folders, one for each class-path entry that contains
 * it. Folders already on disk are returned as they are. Folders inside a jar are copied into a new
 * temporary directory, and that copy is returned. A failure while listing the resources is logged,
 * and the paths found up to that point are returned.
 */
package com.brinotia.scell.model.desktopspecific.fonts.locations;

import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILocationsProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A folder of the class path. Folders inside jars are copied to a temporary folder, since fonts
 * are read from files.
 */
public class ResourcesLocationsProvider implements ILocationsProvider {
    private static final Logger LOG = LoggerFactory.getLogger(ResourcesLocationsProvider.class);

    private final String resourcePath;

    public ResourcesLocationsProvider(String path) {
        // Backslashes become slashes and leading slashes are stripped, because class-loader
        // resource names are relative: "\fonts\ttf" becomes "fonts/ttf".
        String p = path.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        this.resourcePath = p;
    }

    @Override
    public Collection<Path> provide() {
        List<Path> result = new ArrayList<>();
        try {
            // The context class loader is preferred; the class's own loader is used when the
            // thread has none.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = ResourcesLocationsProvider.class.getClassLoader();
            }
            // Returns a URL for every class-path entry holding the folder, so folders in several
            // jars each yield one path.
            Enumeration<URL> urls = loader.getResources(resourcePath);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                Path path = toPath(url.toURI());
                if (path != null) {
                    result.add(path);
                }
            }
        } catch (IOException | URISyntaxException e) {
            LOG.warn("Cannot list the resources in {}", resourcePath, e);
        }
        return Collections.unmodifiableList(result);
    }

    private Path toPath(URI uri) throws IOException {
        // "file" URIs already name a folder on disk.
        if ("file".equals(uri.getScheme())) {
            return Paths.get(uri);
        }
        // Schemes other than "file" and "jar" are skipped, so they add nothing to the result.
        if (!"jar".equals(uri.getScheme())) {
            return null;
        }
        FileSystem fs;
        boolean opened = false;
        try {
            // A jar file system that is already open is reused and left open; only one opened here
            // is closed afterwards.
            fs = FileSystems.getFileSystem(uri);
        } catch (FileSystemNotFoundException e) {
            fs = FileSystems.newFileSystem(uri, Collections.emptyMap());
            opened = true;
        }
        try {
            // The copy is made before the finally block closes the file system, since paths of a
            // closed zip file system can no longer be read.
            return copyToTemp(fs.getPath(resourcePath));
        } finally {
            if (opened) {
                fs.close();
            }
        }
    }

    private static Path copyToTemp(Path source) throws IOException {
        // Each call makes a new temporary directory, so calling provide again copies the jar
        // folder again.
        Path target = Files.createTempDirectory("scell-fonts");
        target.toFile().deleteOnExit();
        List<Path> files;
        // The stream is closed by the try block, which releases the directory handles the walk
        // holds.
        try (Stream<Path> paths = Files.walk(source)) {
            files = paths.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : files) {
            // The relative path is turned into a string before resolving, because a path from the
            // zip file system cannot be resolved against a default file-system path.
            Path copy = target.resolve(source.relativize(file).toString());
            Files.createDirectories(copy.getParent());
            try (InputStream in = Files.newInputStream(file)) {
                Files.copy(in, copy, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // This unchecked exception is not caught by the handler in provide, so it passes
                // out to provide's caller.
                throw new UncheckedIOException(e);
            }
            copy.toFile().deleteOnExit();
        }
        return target;
    }
}
