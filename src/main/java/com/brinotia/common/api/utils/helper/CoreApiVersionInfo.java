package com.brinotia.common.api.utils.helper;

import com.brinotia.common.api.utils.helper.license.LicenseInfo;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IProductInfo;

import java.time.LocalDate;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Reads version details from the core build info files; the UI and JavaFX methods return null
 * here.
 */
public class CoreApiVersionInfo implements IProductInfo {

    private final LicenseInfo licenseInfo;

    /**
     * Single-key sets, so readValues returns only the key needed.
     */
    protected static final Set<String> VERSION_FROM_POM_KEY_SET = Stream.of(BuildSettings.VERSION_KEY).collect(Collectors.toSet());
    protected static final Set<String> BUILD_NUMBER_KEY_SET = Stream.of(BuildSettings.BUILD_NUMBER_KEY).collect(Collectors.toSet());

    public CoreApiVersionInfo(LicenseInfo licenseInfo) {
        this.licenseInfo = licenseInfo;
    }

    @Override
    public String coreInterfaces(ProductInfo info) {
        return getInfo(BuildSettings.CORE_API_BUILD_INFO_FILE, info);
    }

    @Override
    public String uiInterfaces(ProductInfo info) {
        return null;
    }

    @Override
    public String coreImpl(ProductInfo info) {
        return getInfo(BuildSettings.CORE_API_IMPL_BUILD_INFO_FILE, info);
    }

    @Override
    public String uiImpl(ProductInfo info) {
        return null;
    }

    @Override
    public String getJavaFxVersion() {
        return null;
    }

    @Override
    public String getJavaVersionInfo() {
        String version = System.getProperty("java.version");
        String vendor = System.getProperty("java.vendor");

        // Omits the vendor when it is null or equals the version, e.g. "17.0.2 (SomeVendor)".
        return version + (Objects.equals(version, vendor) || vendor == null ? "" : " (" + vendor + ")");
    }

    @Override
    public String getLicensedTo() {
        // Requires a non-null LicenseInfo, which the constructor does not check.
        return licenseInfo.licensedTo;
    }

    @Override
    public LocalDate getLicensedUntil() {
        return licenseInfo.licensedUntil;
    }

    protected static String getInfo(String fileName, ProductInfo info) {
        // Null means version plus build number.
        if (info == null) {
            info = ProductInfo.VERSION_WITH_BUILD_NUMBER;
        }

        switch (info) {
            case VERSION:
                return getVersion(fileName);
            case BUILD_NUMBER:
                return getBuildNumber(fileName);
            default:
                // Covers VERSION_WITH_BUILD_NUMBER and any other value, e.g. "1.2.3 (1.440)".
                return getVersion(fileName) + " (" + getBuildNumber(fileName) + ")";
        }
    }

    protected static String getBuildNumber(String fileName) {
        // The file is read again on every call; a missing or unparsable date gives null.
        return BuildAge.formatAgeMinutes(PropertiesReader.readValues(fileName, BUILD_NUMBER_KEY_SET).get(BuildSettings.BUILD_NUMBER_KEY)).orElse(null);
    }

    private static String getVersion(String fileName) {
        // Null when the file cannot be read or lacks the key.
        return PropertiesReader.readValues(fileName, VERSION_FROM_POM_KEY_SET).get(BuildSettings.VERSION_KEY);
    }

}
