/*
 * Contract for creating new workbooks, loading them from files or streams, reading product info
 * and registering fonts. The static resolve looks up an implementation through the given resolver,
 * and callers then use that instance for all workbook and font operations.
 */
package com.brinotia.scomponents.scell.api.spreadsheet;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IProductInfo;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFontProperties;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILocationsProvider;

import java.io.File;
import java.io.InputStream;
import java.util.Set;
import java.util.function.Supplier;

public interface IScellCoreApiFactory {

    /**
     * Delegates entirely to the resolver, keyed by this interface's class; what happens when no
     * implementation is registered depends on the resolver.
     */
    static IScellCoreApiFactory resolve(final IScellApiResolver resolver) {
        return resolver.resolve(IScellCoreApiFactory.class);
    }

    IWorkbook createNew();

    IWorkbook createNew(final String name);

    IWorkbook load(final File file);

    IWorkbook load(final File file, final Supplier<String> passwordProvider);

    IWorkbook load(final InputStream stream,
                   final Supplier<String> passwordProvider,
                   final String windowTitle);

    /**
     * The only load overload with an explicit read-only flag; the password comes from a supplier
     * rather than a plain string.
     */
    IWorkbook load(final InputStream stream,
                   final boolean readOnly,
                   final Supplier<String> passwordProvider,
                   final String windowTitle);

    IProductInfo getProductInfo();

    Set<IFontProperties> addFontsFromFsFolder(final String folderPath);

    Set<IFontProperties> addFontsFromResources(final String folderPath);

    Set<IFontProperties> addFontsFromFs(final ILocationsProvider provider);

    Set<IFontProperties> getAllAvailableFonts();

}
