/*
 * Presents a sheet's drawings as an IMapStorage keyed by range address. Only asMap reads real
 * data: it merges the entries of a DrawingCache with image entries from a DrawingStore, and both
 * are built over the same Sheet3. Each store entry holds only an IImageSource, so toDrawing
 * rebuilds a full IDrawing from it with the two builders. The other query methods return
 * placeholder streams.
 */
package com.brinotia.scomponents.scell.api.impl.storage;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.api.support.SupportUtils;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.drawing.DrawingBuilderImpl;
import com.brinotia.scomponents.scell.api.impl.drawing.DrawingInputBuilderImpl;
import com.brinotia.scomponents.scell.api.impl.storage.store.DrawingCache;
import com.brinotia.scomponents.scell.api.impl.storage.store.DrawingStore;
import com.brinotia.scomponents.scell.api.spreadsheet.fetch.IMapStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IEntry;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawing;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawingInput;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IImageSource;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IDrawingBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IDrawingInputBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;

public class DrawingMapStorage implements IMapStorage<IDrawing> {
    private final Logger logger;
    private final DrawingCache drawingCache;
    private final DrawingStore drawingStore;
    private final IDrawingInputBuilder inputBuilder;
    private final IDrawingBuilder drawingBuilder;


    public DrawingMapStorage(Sheet3 sheet3, IScellApiResolver resolver) {
        super();
        // The cache and the store wrap the same sheet, and asMap later puts their entries into one
        // map.
        drawingCache = new DrawingCache(sheet3, resolver);
        drawingStore = new DrawingStore(sheet3);
        // The logger comes from the resolver's ILoggerFactory and is only used to report the
        // unsupported query methods.
        logger = resolver.resolve(ILoggerFactory.class).getLogger(IMapStorage.class);
        // A single builder instance of each kind is kept and reused by every toDrawing call.
        inputBuilder = new DrawingInputBuilderImpl();
        drawingBuilder = new DrawingBuilderImpl(resolver);
    }

    @Override
    public Stream<IDrawing> all() {
        SupportUtils.logUnsupported(logger);
        // This method and the query methods below it report the call through
        // SupportUtils.logUnsupported. Each then returns a java.lang.reflect.Proxy that implements
        // Stream, and its handler returns null for every method invoked on it. No drawings come
        // back through these paths.
        return (Stream<IDrawing>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Stream.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return null;
                    }
                });
    }

    @Override
    public Stream<IEntry<IRangeAddress, IDrawing>> allEntries() {
        SupportUtils.logUnsupported(logger);
        return (Stream<IEntry<IRangeAddress, IDrawing>>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Stream.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return null;
                    }
                });
    }

    @Override
    public Stream<IEntry<IRangeAddress, IDrawing>> findIntersectingEntries(IRangeAddress iRangeAddress) {
        // The range argument is not read. The result is the same logged placeholder as in all().
        SupportUtils.logUnsupported(logger);
        return (Stream<IEntry<IRangeAddress, IDrawing>>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Stream.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return null;
                    }
                });
    }

    @Override
    public Stream<IDrawing> findIntersecting(IRangeAddress iRangeAddress) {
        SupportUtils.logUnsupported(logger);
        return (Stream<IDrawing>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Stream.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return null;
                    }
                });
    }

    @Override
    public Stream<IEntry<IRangeAddress, IDrawing>> findContainingEntries(IRangeAddress iRangeAddress) {
        SupportUtils.logUnsupported(logger);
        return (Stream<IEntry<IRangeAddress, IDrawing>>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Stream.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return null;
                    }
                });
    }

    @Override
    public Stream<IDrawing> findContaining(IRangeAddress iRangeAddress) {
        SupportUtils.logUnsupported(logger);
        return (Stream<IDrawing>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Stream.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return null;
                    }
                });
    }

    @Override
    public Map<IRangeAddress, IDrawing> asMap() {
        // Cache entries are taken as they are. Store entries are turned into drawings, so both
        // kinds of source end up keyed by IRangeAddress. Collectors.toMap throws
        // IllegalStateException if the cache and the store hold the same key, and it builds a new
        // mutable map on each call.
        return Stream
                .concat(drawingCache.asMap().entrySet().stream(),
                        drawingStore.allEntries().map((entry) -> new AbstractMap.SimpleImmutableEntry<IRangeAddress, IDrawing>(entry.getKey(), toDrawing(entry))))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    /**
     * Builds a drawing anchored only at the top-left cell of the entry's range. The image's raw
     * bytes go in as the input content, and the image source itself is attached to the drawing as
     * well.
     */
    private IDrawing toDrawing(IEntry<IRangeAddress, IImageSource> entry) {
        IImageSource imageSource = entry.getValue();
        // Only the top-left corner is read. For example, a range whose top row is 3 and left
        // column is 5 becomes fromCell(3, 5), and setToSingleCell(true) keeps the drawing to that
        // cell.
        int rowIndex = entry.getKey().getTopRowNumber();
        int columnIndex = entry.getKey().getLeftColumnNumber();
        IDrawingInput drawingInput = inputBuilder.fromCell(rowIndex, columnIndex)
                .setToSingleCell(true)
                .setContent(imageSource.getRawData())
                .build();
        // Every drawing built here gets ID 0, so IDs do not tell store-derived drawings apart. The
        // range key in the map does.
        return drawingBuilder.setDrawingInput(drawingInput)
                .setID(0)
                .setImageSource(imageSource)
                .build();
    }
}
