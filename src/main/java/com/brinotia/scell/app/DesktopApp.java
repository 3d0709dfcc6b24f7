/*
 * Launches the JavaFX desktop window that hosts the spreadsheet views. When the class loads,
 * static setup reads the version properties, loads a license stream from the working directory and
 * starts resolving the spreadsheet API asynchronously, all before start runs. start shows a wait
 * indicator at once. Once the resolver is ready, it builds the main view on the FX thread; if
 * resolution failed, it shows the root cause and its stack trace instead. The main view receives a
 * future of the window that completes only when the stage is first shown.
 */
package com.brinotia.scell.app;

import com.brinotia.scell.app.controls.MainView;
import com.brinotia.scell.app.utils.PropertyFileReader;
import com.brinotia.scell.app.utils.VersionProps;
import com.brinotia.scomponents.common.core.exceptions.ExceptionUtils;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.init.ScellApiEntryPoint;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.JOptionPane;

public class DesktopApp extends Application {
    /**
     * Version values keyed by property name. This block must stay above the license block, because
     * static blocks run in text order and getFirstLicenseFileStream reads the full version entry
     * from this map.
     */
    public static Map<PropertyFileReader.PropNames, String> props;
    static {
        props = PropertyFileReader.getData("version.properties", Arrays.stream(VersionProps.values()).collect(Collectors.toSet()))
                .entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }
    private static ScellApiEntryPoint.Data settings = new ScellApiEntryPoint.Data();
    static {
        try {
            settings.setLicenseContent(getFirstLicenseFileStream());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Error loading license file: " + e.getMessage());
        }
    }
    /**
     * Resolution starts as soon as the class loads, using this class's loader, so start only
     * attaches continuations to a future that is already running.
     */
    private static CompletableFuture<IScellApiResolver> apiResolverFuture = ScellApiEntryPoint.getApiResolverAsync(
            settings.setCustomClassLoader(DesktopApp.class.getClassLoader()));

    @Override
    public void start(Stage stage) throws IOException { // Load icons into the stage
        loadIcons(stage);
        Map<String, String> startupParams = getParameters().getNamed();

        // Boolean.parseBoolean treats any value other than a case-insensitive true as false, so
        // maximized=no gives false; when the parameter is absent the window maximizes.
        String maximizedParam = startupParams.get("maximized");
        boolean maximized;
        if (maximizedParam != null) {
            maximized = Boolean.parseBoolean(maximizedParam);
        } else {
            maximized = true;
        }

        stage.setTitle("SCell Desktop Application");
        VBox waitContainer = new VBox(new Label("Please, wait..."), new ProgressBar());
        waitContainer.setAlignment(Pos.CENTER);

        BorderPane mainContainer = new BorderPane(waitContainer);

        CompletableFuture<Window> mainWindowFuture = new CompletableFuture<>();


        // Passing Platform::runLater as the executor runs both the MainView construction and the
        // completion handler on the JavaFX thread, which scene graph changes require.
        apiResolverFuture.<Node>thenApplyAsync(resolver -> {
            IScellCoreApiFactory coreApiFactory = resolver.resolve(IScellCoreApiFactory.class);

            return new MainView(resolver, coreApiFactory, mainWindowFuture, stage);
        }, Platform::runLater).whenCompleteAsync((node, throwable) -> {
            if (throwable != null) {
                // The first cause is unwrapped from the future chain's wrapping exception, and its
                // stack trace goes both to standard error and into a read-only text area.
                throwable = ExceptionUtils.getFirstCause(throwable);
                String message = throwable.getMessage();

                throwable.printStackTrace();

                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                TextArea textArea = new TextArea(sw.toString());
                textArea.setEditable(false);

                node = new VBox(new Label("Failed to init: " + throwable.toString() + "::" + message), textArea);
            }
            mainContainer.setCenter(node);
        }, Platform::runLater);

        Scene scene = new Scene(mainContainer, 1500, 750);
        scene.getStylesheets().add(getClass().getClassLoader().getResource("noCustomColor.css").toExternalForm());
        stage.setScene(scene);
        // The window future completes only once the stage is shown, so code in MainView that waits
        // on it runs after the window exists.
        stage.setOnShown(event -> {
            mainWindowFuture.complete(stage.getScene().getWindow());

            if(maximized) {
                stage.setMaximized(true);
            }
        });
        stage.show();
    }

    private static void loadIcons(Stage stage) {
        // Each of the six sizes is added as a stage icon; an IOException from closing a stream is
        // printed and the remaining sizes still load.
        Stream.of(16, 32, 64, 128, 256, 512).forEach(size -> {

            String path = String.format("/icons/logotype_%d.png", size);

            try (InputStream is = DesktopApp.class.getResourceAsStream(path)) {
                stage.getIcons().add(new Image(is));
            } catch (IOException e) {
                System.out.println(e.getMessage());
            }
        });
    }

    public static void main(String[] args) {
        launch(args);
    }

    private static InputStream getFirstLicenseFileStream() {
        String currentDir = System.getProperty("user.dir");
        File directory = new File(currentDir);
        File[] files = directory.listFiles((dir, name) -> name.endsWith(".license"));
        // Any full version text containing DEMO, compared in upper case, marks a demo build, which
        // skips the no-license dialog.
        boolean isDemo = props.get(VersionProps.SCELL_API_FULL_VERSION).toUpperCase(Locale.ROOT)
                .contains("DEMO");
        if (!isDemo && (files == null || files.length == 0)) {
            JOptionPane.showMessageDialog(null, "There is no SCell licenses in current dir: " + currentDir);
            return null;
        } else {
            // This branch is reached with at least one license file or in a demo build. With no
            // file, files[0] throws and the catch returns null, so a demo build starts without
            // license content. With several files, only the first in listFiles order is used.
            try {
                return new FileInputStream(files[0]);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
