/*
 * Provides the locations of a single file-system folder, given as a path string.
 */
package com.brinotia.scell.model.desktopspecific.fonts.locations;

import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILocationsProvider;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;

/**
 * One folder of the file system.
 */
public class FolderLocationsProvider implements ILocationsProvider {
    private final Path folder;

    public FolderLocationsProvider(String path) {
        // A relative path is resolved against the working directory at construction and
        // normalized, so "fonts/../extra" becomes the absolute path of "extra".
        this.folder = Paths.get(path).toAbsolutePath().normalize();
    }

    @Override
    public Collection<Path> provide() {
        return Collections.singletonList(folder);
    }
}
