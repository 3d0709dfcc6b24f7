/*
 * Core implementation of CoreModule, found by ServiceLoader in ScellApiEntryPoint. init picks a
 * logger factory, runs the asynchronous ScellInitializer and stores its InitResult. configure then
 * binds the core interfaces to their implementations, plus shared instances derived from that
 * state, so it must only run after init's future has completed. getResolver hands back the single
 * InjectorScellApiResolver, now pointing at the injector built from this module.
 */
package com.brinotia.scomponents.scell.api.init;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.api.utils.helper.CoreApiVersionInfo;
import com.brinotia.scell.model.init.ScellInitializer;
import com.brinotia.scell.service.core.ModelContext;
import com.brinotia.scell.service.richstring.RichStringBuilderImpl;
import com.brinotia.scomponents.api.model.comment.CommentBuilderImpl;
import com.brinotia.scomponents.api.model.style.ColorBuilder;
import com.brinotia.scomponents.api.model.style.StyleBuilder;
import com.brinotia.scomponents.api.model.style.ColorConstants;
import com.brinotia.scomponents.api.model.style.TextPositioningBuilder;
import com.brinotia.scomponents.api.model.style.impl.BorderStyleBuilderImpl;
import com.brinotia.scomponents.api.model.style.impl.CellBordersBuilderImpl;
import com.brinotia.scomponents.api.model.style.font.DefaultFontBuilder;
import com.brinotia.scomponents.api.model.impl.RangeAddressBuilderImpl;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.injection.listener.InjectionListenerImpl;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookFactory;
import com.brinotia.scomponents.scell.api.impl.drawing.DrawingBuilderImpl;
import com.brinotia.scomponents.scell.api.impl.data.ColumnBuilderImpl;
import com.brinotia.scomponents.scell.api.impl.data.RowBuilderImpl;
import com.brinotia.scomponents.scell.api.impl.drawing.DrawingInputBuilderImpl;
import com.brinotia.scomponents.scell.api.impl.hyperlink.HyperlinkBuilderImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IProductInfo;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColorConstants;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IBorderStyleBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICellBordersBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColorBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColumnBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICommentBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IDrawingBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IDrawingInputBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IHyperlinkBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRichStringBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRowBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IStyleBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ITextPositioningBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IValueFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;
import com.brinotia.scomponents.desktopspecific.logging.Slf4jLoggerFactory;

import external.com.google.inject.Injector;
import external.com.google.inject.matcher.Matchers;

import java.util.concurrent.CompletableFuture;

public final class ScellCoreModuleImpl extends CoreModule {

    /**
     * Created once per module and bound as IScellApiResolver. Injected components and callers
     * therefore share the same resolver, which follows any child injector made by registerInstance
     * or registerImplementation.
     */
    private final InjectorScellApiResolver apiResolver;
    /**
     * Set only when initialize completes, and null before that.
     */
    private ScellInitializer.InitResult initResult;

    private ILoggerFactory loggerFactory;

    public ScellCoreModuleImpl() {
        apiResolver = new InjectorScellApiResolver();
    }

    @Override
    public CompletableFuture<Void> init(ScellApiEntryPoint.Data data) {
        // Writing the chosen factory back into Data makes later readers of that Data, such as the
        // entry point's UI error logging, use the same factory.
        loggerFactory = data.getLoggerFactory() != null
                ? data.getLoggerFactory()
                : new Slf4jLoggerFactory();
        data.setLoggerFactory(loggerFactory);

        // The returned future completes only after InitResult is stored, and the entry point waits
        // for it before building the injector.
        return new ScellInitializer(data).initialize(Language.EN)
                .thenAccept(initResult -> this.initResult = initResult);
    }

    @Override
    protected void configure() {
        // Registers InjectionListenerImpl for every type Guice injects, using the logger factory
        // captured at configure time.
        bindListener(Matchers.any(), new InjectionListenerImpl(loggerFactory));
        bind(ILoggerFactory.class).toInstance(loggerFactory);
        bind(IScellApiResolver.class).toInstance(apiResolver);

        bind(IColorConstants.class).toInstance(new ColorConstants());
        // The factory is fetched once here, and the same object is injected everywhere.
        bind(IValueFactory.class).toInstance(ModelContext.INSTANCE.getFactory());
        // Guice rejects a null instance binding, so this needs init to have completed.
        bind(ScellInitializer.InitResult.class).toInstance(initResult);

        // These are linked bindings without a scope, so each resolve creates a new instance unless
        // the implementation class declares a scope.
        bind(IScellCoreApiFactory.class).to(WorkbookFactory.class);
        bind(IRangeAddressBuilder.class).to(RangeAddressBuilderImpl.class);
        bind(IDrawingInputBuilder.class).to(DrawingInputBuilderImpl.class);
        bind(IDrawingBuilder.class).to(DrawingBuilderImpl.class);
        bind(IFontBuilder.class).to(DefaultFontBuilder.class);
        bind(IColorBuilder.class).to(ColorBuilder.class);
        bind(IBorderStyleBuilder.class).to(BorderStyleBuilderImpl.class);
        bind(ICellBordersBuilder.class).to(CellBordersBuilderImpl.class);
        bind(IColumnBuilder.class).to(ColumnBuilderImpl.class);
        bind(IRowBuilder.class).to(RowBuilderImpl.class);
        bind(IStyleBuilder.class).to(StyleBuilder.class);
        bind(ITextPositioningBuilder.class).to(TextPositioningBuilder.class);
        bind(ICommentBuilder.class).to(CommentBuilderImpl.class);
        bind(IHyperlinkBuilder.class).to(HyperlinkBuilderImpl.class);
        bind(IRichStringBuilder.class).to(RichStringBuilderImpl.class);

        // Core version info. When the UI module is active, Modules.override replaces this binding
        // with the UI version info.
        bind(IProductInfo.class).toInstance(new CoreApiVersionInfo(initResult.getVersion()));
    }

    @Override
    public IScellApiResolver getResolver(Injector injector) {
        // Must run before resolve is used on the resolver. Calling it again repoints the same
        // resolver to the new injector.
        apiResolver.setInjector(injector);
        return apiResolver;
    }
}
