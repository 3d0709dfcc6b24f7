/*
 * Reports product details. Four methods each render a string for one component group, and the
 * ProductInfo value picks version, build number or both. The others give the Java and JavaFX
 * version text and the license holder and end date.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data;

import java.time.LocalDate;

public interface IProductInfo {
    String coreInterfaces(IProductInfo.ProductInfo info);

    String uiInterfaces(IProductInfo.ProductInfo info);

    String coreImpl(IProductInfo.ProductInfo info);

    String uiImpl(IProductInfo.ProductInfo info);

    String getJavaFxVersion();

    String getJavaVersionInfo();

    String getLicensedTo();

    LocalDate getLicensedUntil();

    enum ProductInfo {
        VERSION,
        BUILD_NUMBER,
        VERSION_WITH_BUILD_NUMBER
    }
}
