/*
 * Creates and loads workbooks behind the core API factory interface, and exposes a font cache
 * shared across the process. Each workbook, new or loaded, is backed by a fresh BookMediator built
 * from the injected InitConfig. A loaded workbook has its stream and password fed into that
 * mediator before it is wrapped in a WorkbookImpl. The file and stream overloads all end in the
 * four-argument stream load, which waits on the configuration first. The font methods all go to
 * one static FontCache, which every factory instance shares.
 */
package com.brinotia.scomponents.scell.api.impl.workbook;

import com.brinotia.scell.model.desktopspecific.fonts.locations.FolderLocationsProvider;
import com.brinotia.scell.model.desktopspecific.fonts.locations.ResourcesLocationsProvider;
import com.brinotia.scell.model.init.setup.InitConfig;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scell.service.handlers.font.FontCache;
import com.brinotia.scell.service.handlers.font.FontCacheProvider;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.exceptions.LoadingContentException;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IProductInfo;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFontProperties;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILocationsProvider;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;

import external.com.google.inject.Inject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Set;
import java.util.function.Supplier;

import org.slf4j.Logger;

public class WorkbookFactory implements IScellCoreApiFactory {

    /**
     * Static, so it is fetched once when the class initialises and shared by every factory
     * instance.
     */
    private static final FontCache sheetFonts = FontCacheProvider.getFontCache();

    private final IScellApiResolver resolver;
    private final Logger logger;

    final private InitConfig config;

    @Inject
    public WorkbookFactory(final IScellApiResolver resolver,
                           final InitConfig configuration) {
        this.config = configuration;
        this.resolver = resolver;
        // The logger is obtained through the resolver's logger factory and named after the
        // interface rather than this class.
        this.logger = resolver.resolve(ILoggerFactory.class).getLogger(IScellCoreApiFactory.class);
    }

    @Override
    public IWorkbook createNew() {
        return new WorkbookImpl(createService(), resolver, this.config);
    }

    @Override
    public IWorkbook createNew(final String sheetName) {
        IWorkbook result = createNew();
        // The mediator's silent flag is saved, forced on for the rename of the first sheet, and
        // then set back to its earlier value. The restore reads the mediator through a second
        // cast, which returns the same field.
        final BookMediator mediator = ((WorkbookImpl) result).getWorkbookService();
        boolean isSilent = mediator.isSilent();
        mediator.setSilent(true);
        result.getFirst().rename(sheetName);
        ((WorkbookImpl) result).getWorkbookService().setSilent(isSilent);
        return result;
    }

    @Override
    public IWorkbook load(final File file) {
        // Delegates with a password supplier, so the later code has a supplier to call when no
        // password is given.
        return load(file, () -> "");
    }

    @Override
    public IWorkbook load(final File file, final Supplier<String> password) {
        try {
            // A missing file is rethrown as LoadingContentException wrapping the
            // FileNotFoundException. The absolute path becomes the document name. The stream
            // opened here is handed on and not closed by this method.
            return load(new FileInputStream(file), password, file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            throw new LoadingContentException(e);
        }
    }

    @Override
    public IWorkbook load(final InputStream inputStream,
                          final Supplier<String> password,
                          final String name) {
        // Loads in writable mode.
        return load(inputStream, false, password, name);
    }

    @Override
    public IWorkbook load(final InputStream inputStream,
                          final boolean readOnly,
                          final Supplier<String> password,
                          final String name) {
        final BookMediator bookMediator = createService();
        // Blocks the caller until the configuration is ready, before any content is read.
        this.config.getConfig().join();
        // The password supplier is called once, here, after the configuration wait.
        bookMediator.loadContent(inputStream, password.get(), name, readOnly);
        return new WorkbookImpl(bookMediator, resolver, this.config);
    }

    @Override
    public IProductInfo getProductInfo() {
        return resolver.resolve(IProductInfo.class);
    }

    @Override
    public Set<IFontProperties> addFontsFromFsFolder(String path) {
        return addFontsFromFs(new FolderLocationsProvider(path));
    }

    @Override
    public Set<IFontProperties> addFontsFromResources(String path) {
        return sheetFonts.loadFonts(new ResourcesLocationsProvider(path));
    }

    @Override
    public Set<IFontProperties> addFontsFromFs(ILocationsProvider pathProvider) {
        return sheetFonts.loadFonts(pathProvider);
    }

    @Override
    public Set<IFontProperties> getAllAvailableFonts() {
        return sheetFonts.getAvailable();
    }

    /**
     * Each call builds a separate mediator, so no two workbooks from this factory share one.
     */
    private BookMediator createService() {
        BookMediator result = new BookMediator(this.config);
        result.initialize(1);
        return result;
    }
}
