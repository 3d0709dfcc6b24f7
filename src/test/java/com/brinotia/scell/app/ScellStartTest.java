/*
 * Shared start-up helpers for the UI tests, plus two start-up checks. resolver starts the JavaFX
 * toolkit if needed and resolves the SCell API once, caching it for the whole JVM. onFx runs a job
 * on the FX thread and blocks the caller until it finishes. startUi creates a workbook through the
 * core factory and builds the UI control for it on the FX thread. show places that control in a
 * window. Other test classes call these helpers, so they must be called from a thread other than
 * the FX thread.
 */
package com.brinotia.scell.app;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.IScellUiFxApiBuilder;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.init.ScellApiEntryPoint;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichString;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IValue;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IValueService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRichStringBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Starts SCell as DesktopApp and MainView join it: API resolver, core factory, then the UI control on the FX thread. */
public class ScellStartTest {
    /**
     * Cached after the first successful resolve; resolver() is synchronized so concurrent callers
     * do not start the API twice.
     */
    private static IScellApiResolver resolver;

    public static synchronized IScellApiResolver resolver() throws Exception {
        if (resolver == null) {
            try {
                // startup throws IllegalStateException when the toolkit is already running, for
                // instance when another test class started it first, so that case is swallowed.
                Platform.startup(() -> { });
            } catch (IllegalStateException alreadyStarted) {
                // toolkit already initialized
            }
            // Waits up to 60 seconds for the asynchronous API start; a slower start fails with
            // TimeoutException and leaves the cache null.
            resolver = ScellApiEntryPoint.getApiResolverAsync(new ScellApiEntryPoint.Data()
                    .setCustomClassLoader(ScellStartTest.class.getClassLoader())).get(60, TimeUnit.SECONDS);
        }
        return resolver;
    }

    /**
     * Platform::runLater acts as the executor, so the job runs on the FX thread while the caller
     * waits up to 30 seconds. An exception thrown by the job comes back wrapped in
     * ExecutionException. Calling this from the FX thread would block the very thread the job
     * needs, and it would end in a timeout.
     */
    public static <T> T onFx(Supplier<T> job) throws Exception {
        CompletableFuture<T> result = CompletableFuture.supplyAsync(job, Platform::runLater);
        return result.get(30, TimeUnit.SECONDS);
    }

    /** A new workbook shown in the UI control, as MainView builds it. */
    public static IScellUiApi<Node> startUi() throws Exception {
        // The workbook is created on the calling thread; only building the control happens on the
        // FX thread.
        IWorkbook workbook = resolver().resolve(IScellCoreApiFactory.class).createNew();
        return onFx(() -> workbook.getResolver().resolve(IScellUiFxApiBuilder.class)
                .readOnly(false)
                .inputBarVisible(true)
                .gridVisible(IUiControlSettings.GridVisibilityType.DEFAULT)
                .gridRenderingType(IUiControlSettings.GridRenderingType.CANVAS_BACKGROUND_VECTOR_TEXT)
                .create(workbook));
    }

    /** The UI control shown in a window of its own; the toolkit goes on when the window closes. */
    public static Stage show(IScellUiApi<Node> ui) throws Exception {
        // With implicit exit off, closing the last window does not shut the toolkit down, which
        // later tests still need.
        Platform.setImplicitExit(false);
        return onFx(() -> {
            Stage window = new Stage();
            window.setScene(new Scene(new VBox(ui.getControl()), 800, 600));
            window.show();
            return window;
        });
    }

    @Test
    void programStartsWithOneSheetThatTakesValuesAndFormulas() throws Exception {
        IScellUiApi<Node> ui = startUi();
        assertNotNull(onFx(ui::getControl));
        IWorkbook workbook = ui.getContentManager().getWorkbook();
        assertEquals(1, workbook.all().count());
        IWorksheet sheet = ui.getContentManager().getActiveWorksheet();
        assertEquals(workbook.getFirst().getId(), sheet.getId());

        IRangeAddressBuilder address = IRangeAddressBuilder.resolve(workbook.getResolver());
        // inputContent parses the text as typed, while setContent stores the value directly.
        sheet.inputContent(address.fromA1String("A1").buildCell(), "12.5");
        sheet.setContent(address.fromA1String("A2").buildCell(), 4);
        sheet.inputContent(address.fromA1String("B1").buildCell(), "hello");
        IValueService values = sheet.getValueService();
        assertEquals(12.5, values.get("A1").asDouble());
        // Row 2, column 1 reads the same cell as A2, so this overload takes the row first and
        // counts from 1.
        assertEquals(4, values.get(2, 1).asInteger());
        assertEquals("hello", values.get(address.fromA1String("B1").buildCell()).asString());
        assertEquals(IValue.ValueType.BLANK, values.get("C9").getType());

        sheet.inputContent(address.fromA1String("A3").buildCell(), "=A1*A2");
        // 12.5 × 4 = 50. Retyping A2 as 2 must recalculate A3 to 25, which shows that dependants
        // update.
        assertEquals(50.0, values.get("A3").asDouble());
        sheet.inputContent(address.fromA1String("A2").buildCell(), "2");
        assertEquals(25.0, values.get("A3").asDouble());
    }

    @Test
    void richStringsAreJoinedWithTheDelimiterBetweenThem() throws Exception {
        // appendWithSpace puts a space before the appended text and appendAsNewLine puts a line
        // break, giving "one two\ntwo".
        IRichString two = IRichStringBuilder.resolve(resolver()).append("two").build();
        IRichString joined = IRichStringBuilder.resolve(resolver()).append("one").appendWithSpace(two).appendAsNewLine(two).build();
        assertEquals("one two\ntwo", joined.asString());
    }
}
