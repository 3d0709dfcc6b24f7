/*
 * Keeps a main title in step with the workbooks on screen by publishing a MainTitleChangeNotify
 * that holds the main file name and, in compare mode, the right-hand file name. Workbook-loaded
 * and focus-change events trigger setMainTitle. That method moves to the JavaFX thread, fills in
 * any missing workbook or diff controller from the two suppliers, and notifies this handler's own
 * event manager. A comparator state change subscribes or unsubscribes the shared title listeners
 * on both compared workbooks.
 */
package com.brinotia.scomponents.scell.toolbar.utils;

import com.brinotia.scomponents.common.core.event.manager.EventManager;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IDiffController;
import com.brinotia.scomponents.scell.api.fx.events.listeners.layout.ComparatorStateChangedEvent;
import com.brinotia.scomponents.scell.api.fx.events.listeners.layout.ScellControlFocusedChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.content.WorkbookLoadedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IFileWriter;

import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.Node;

public class MainTitleHandler {

    /**
     * Title changes are published here as MainTitleChangeNotify events, and consumers subscribe
     * through getEventManager.
     */
    private final IEventManager eventManager = new EventManager();

    /**
     * Both suppliers are queried each time a title is built, so the title uses the main workbook
     * and comparator current at that moment, not at construction.
     */
    private final Supplier<IScellUiApi<Node>> mainUiApiSupplier;
    private final Supplier<IDiffController<Node>> diffControllerSupplier;

    public MainTitleHandler(final Supplier<IScellUiApi<Node>> mainUiApiSupplier,
                            final Supplier<IDiffController<Node>> diffControllerSupplier) {

        this.mainUiApiSupplier = mainUiApiSupplier;
        this.diffControllerSupplier = diffControllerSupplier;

        final IWorkbook currentWorkbook = mainUiApiSupplier.get().getContentManager().getWorkbook();
        // These listeners always pass the construction-time workbook as the left side, while the
        // shared listeners below resolve it again through the supplier.
        describeToSetTitle(
                currentWorkbook.getEventManager(),
                e -> setMainTitle(currentWorkbook, null),
                e -> setMainTitle(currentWorkbook, null)
        );

        final Runnable mainTitleSetter = () -> setMainTitle(null, null);
        // These are created once so that the same instances can later be passed to unsubscribe,
        // since new lambdas made inside the comparator handler would not match the ones
        // subscribed.
        final IEventManager.IListener<WorkbookLoadedEvent> workbookLoadedListener = e -> mainTitleSetter.run();
        final IEventManager.IListener<ScellControlFocusedChangedEvent> focusChangeListener = e -> mainTitleSetter.run();

        // while the comparator is active, both the left and the right workbooks update the title
        currentWorkbook.getEventManager().subscribe(ComparatorStateChangedEvent.class, e -> {

            // This stays null when the comparator is switched off, so setMainTitle falls back to
            // diffControllerSupplier.
            IDiffController<Node> diffController = null;
            final IEventManager leftEventManager = mainUiApiSupplier.get().getContentManager().getWorkbook().getEventManager();
            // The right workbook comes from the controller carried by the event, not from the
            // supplier.
            final IEventManager rightEventManager = e.getDiffController()
                    .getControl().getContentManager().getWorkbook().getEventManager();

            if ((Boolean) e.getNewValue()) {
                diffController = e.getDiffController();
                describeToSetTitle(rightEventManager, workbookLoadedListener, focusChangeListener);
                describeToSetTitle(leftEventManager, workbookLoadedListener, focusChangeListener);
            } else {
                unsubscribeToSetTitle(leftEventManager, workbookLoadedListener, focusChangeListener);
                unsubscribeToSetTitle(rightEventManager, workbookLoadedListener, focusChangeListener);
            }

            // This refreshes the title at once, so a comparator state change shows without waiting
            // for a load or focus event.
            setMainTitle(mainUiApiSupplier.get().getContentManager().getWorkbook(), diffController);
        });

    }

    private static void describeToSetTitle(final IEventManager target,
                                           final IEventManager.IListener<WorkbookLoadedEvent> workbookLoadedListener,
                                           final IEventManager.IListener<ScellControlFocusedChangedEvent> focusChangeListener){
        target.subscribe(WorkbookLoadedEvent.class, workbookLoadedListener);
        target.subscribe(ScellControlFocusedChangedEvent.class, focusChangeListener);
    }

    private static void unsubscribeToSetTitle(final IEventManager target,
                                              final IEventManager.IListener<WorkbookLoadedEvent> workbookLoadedListener,
                                              final IEventManager.IListener<ScellControlFocusedChangedEvent> focusChangeListener){
        target.unsubscribe(WorkbookLoadedEvent.class, workbookLoadedListener);
        target.unsubscribe(ScellControlFocusedChangedEvent.class, focusChangeListener);
    }

    private void setMainTitle(final IWorkbook leftWorkbook, final IDiffController<Node> comparator){

        // The task is queued on the JavaFX application thread, so the suppliers are read when it
        // runs, not when setMainTitle is called.
        Platform.runLater(() -> {

            final IDiffController<Node> comparatorClosure = comparator != null
                    ? comparator
                    : diffControllerSupplier.get();

            final IWorkbook leftWorkbookClosure = leftWorkbook != null
                    ? leftWorkbook
                    : mainUiApiSupplier.get().getContentManager().getWorkbook();

            // If both the argument and the supplier give null, the title is built in single-file
            // mode and the right-hand name stays null.
            final boolean isCompareMode = comparatorClosure != null;

            final String mainFileName = getFileName(leftWorkbookClosure);

            final String comparatorOnRightFileName = isCompareMode
                    ? getFileName(comparatorClosure.getControl().getContentManager().getWorkbook())
                    : null;

            eventManager.notify(new MainTitleChangeNotify(mainFileName, comparatorOnRightFileName));
        });
    }

    /**
     * This returns the last saved xlsx file's name, for example "sales.xlsx", or "<new file>" when
     * the writer reports no saved file.
     */
    private static String getFileName(final IWorkbook source){
        final IFileWriter mainWorkbookWriter = source.getWriter();
        return mainWorkbookWriter.getLastSavedXlsxFile() != null ? mainWorkbookWriter.getLastSavedXlsxFile().getName() : "<new file>";
    }

    /**
     * This is the event payload published on the handler's event manager, and
     * comparatorOnRightFileName is null outside compare mode.
     */
    public static class MainTitleChangeNotify {

        public final String mainFrameFileName;
        public final String comparatorOnRightFileName;

        public MainTitleChangeNotify(String mainFrameFileName, String comparatorOnRightFileName) {
            this.mainFrameFileName = mainFrameFileName;
            this.comparatorOnRightFileName = comparatorOnRightFileName;
        }
    }

    public IEventManager getEventManager() {
        return eventManager;
    }
}
