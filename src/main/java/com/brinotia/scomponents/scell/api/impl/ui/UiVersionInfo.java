/*
 * Supplies UI-layer version strings by reading two build-info properties resources through the
 * inherited getInfo, plus the version of the JavaFX runtime in use.
 */
package com.brinotia.scomponents.scell.api.impl.ui;

import com.brinotia.common.api.utils.helper.CoreApiVersionInfo;
import com.brinotia.common.api.utils.helper.license.LicenseInfo;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IProductInfo;

public class UiVersionInfo extends CoreApiVersionInfo {
    public UiVersionInfo(LicenseInfo licenseInfo) {
        super(licenseInfo);
    }

    @Override
    public String uiInterfaces(IProductInfo.ProductInfo productInfo) {
        // The interface version comes from a different resource than the implementation version.
        return getInfo("uiApiBuildInfo.properties", productInfo);
    }

    @Override
    public String uiImpl(IProductInfo.ProductInfo productInfo) {
        return getInfo("uiApiImplBuildInfo.properties", productInfo);
    }

    @Override
    public String getJavaFxVersion() {
        // Null when the system property is not set.
        return System.getProperty("javafx.runtime.version");
    }


}
