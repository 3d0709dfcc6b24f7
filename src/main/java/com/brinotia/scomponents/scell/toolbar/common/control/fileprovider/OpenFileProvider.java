/*
 * Shows a JavaFX file chooser for one provider type and returns the chosen file. getTarget asks
 * getExtensionFilter for the type's extensions and adds them as a single filter. It then opens an
 * open dialog for OPEN_FILE and a save dialog for every other type, owned by the stored window.
 * FilterData turns bare extensions into glob patterns and a caption.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.fileprovider;

import com.brinotia.scomponents.scell.toolbar.common.control.IFileProvider;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.stage.FileChooser;
import javafx.stage.Window;

public class OpenFileProvider implements IFileProvider {
    private final ProviderType providerType;
    private final Window ownerWindow;

    public OpenFileProvider(ProviderType providerType, Window ownerWindow) {
        this.providerType = providerType;
        this.ownerWindow = ownerWindow;
    }

    @Override
    public File getTarget() {
        FileChooser fileChooser = new FileChooser();
        FilterData filterData = getExtensionFilter(this.providerType);
        fileChooser
                .getExtensionFilters()
                .add(new FileChooser.ExtensionFilter(filterData.getFilterCaption(), filterData.getExtensions()));
        fileChooser.setTitle(this.providerType == ProviderType.OPEN_FILE ? "Open file" : "Save as...");

        // Only OPEN_FILE shows an open dialog; every SAVE_AS variant shows a save dialog.
        // FileChooser returns null when the user cancels, so callers receive null in that case.
        return this.providerType == ProviderType.OPEN_FILE
                ? fileChooser.showOpenDialog(this.ownerWindow) : fileChooser.showSaveDialog(this.ownerWindow);
    }

    private static FilterData getExtensionFilter(ProviderType type) {
        switch (type) {
            case SAVE_AS_CSV:
                return new FilterData("csv");
            case SAVE_AS_PDF:
                return new FilterData("pdf");
            case SAVE_AS_PNG:
                return new FilterData("png");
            case OPEN_FILE:
                return new FilterData("xlsx", "csv");
            case SAVE_AS:
                return new FilterData("xlsx");
            default:
                // Only the five listed types have filters; any other constant throws here before a
                // dialog is shown.
                throw new RuntimeException("Not implemented type: " + type.name());
        }
    }

    private static class FilterData {
        private final String[] extensions;

        private FilterData(String... extensions) {
            this.extensions = extensions;
        }

        /**
         * For ("xlsx", "csv") the patterns are "*.xlsx" and "*.csv", giving the caption
         * "*.XLSX,*.CSV files (*.xlsx;*.csv)".
         */
        public String getFilterCaption() {
            return this.getExtensionStrings()
                    .map(s -> s.toUpperCase(Locale.ROOT)).collect(Collectors.joining(","))
                    + " files (" + this.getExtensionStrings().collect(Collectors.joining(";")) + ")";
        }

        public List<String> getExtensions() {
            return this.getExtensionStrings().collect(Collectors.toList());
        }

        /**
         * A fresh stream is built on each call because a stream can be consumed only once, and
         * getFilterCaption needs two.
         */
        private Stream<String> getExtensionStrings() {
            return Arrays.stream(this.extensions).map(FilterData::getExtensionString);
        }

        private static String getExtensionString(String extension) {
            return "*." + extension;
        }
    }
}
