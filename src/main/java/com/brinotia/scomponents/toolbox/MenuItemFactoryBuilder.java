/*
 * Turns toolbox item configs into JavaFX toolbar nodes or menu items, creating one Items helper
 * per buildMenuItems call to hold the command factory, the toggle groups and the updating flag.
 * Commands arrive as futures, and whenReady hands each one to the FX thread, where the control
 * gets its texts, disabled state and action. Result and disabled-state events from the event
 * manager update the controls. Result updates run inside showing, which raises the updating flag
 * so that combo box and color picker actions ignore them. Running a command wraps its value in a
 * CommandParameter, shows failures in an alert and reverts toggles on failure or cancellation.
 */
package com.brinotia.scomponents.toolbox;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.CommandParameter;
import com.brinotia.scomponents.toolbox.command.CommandResultsSource;
import com.brinotia.scomponents.toolbox.command.ICommandFactory;
import com.brinotia.scomponents.toolbox.command.ICommandGroup;
import com.brinotia.scomponents.toolbox.config.CommandUiData;
import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;
import com.brinotia.scomponents.toolbox.config.ToggleGroupCommandConfig;
import com.brinotia.scomponents.toolbox.control.ColorPickerBuilderAbstract;
import com.brinotia.scomponents.toolbox.control.ITranslatedText;
import com.brinotia.scomponents.toolbox.control.icon.IIcon;
import com.brinotia.scomponents.toolbox.control.icon.IIconBuildMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.geometry.Bounds;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListCell;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;
import javafx.stage.Window;
import javafx.util.StringConverter;

/**
 * Builds the controls of a toolbox from item configs: buttons, toggles (alone or in groups), combo boxes,
 * color pickers and submenus. Each control runs the command the factory gives for its item, shows the value
 * the command's result event carries and is disabled by the command's disabled-state event.
 */
public class MenuItemFactoryBuilder {
    private static final System.Logger LOG = System.getLogger(MenuItemFactoryBuilder.class.getName());

    /**
     * Subscriptions wait on this future, so controls can be built before the event manager exists;
     * when it is null, no events are subscribed.
     */
    private final CompletableFuture<IEventManager> eventManagerFuture;
    /**
     * Read when a color picker's command is ready; without it a plain ColorPicker passes raw Color
     * values.
     */
    private Supplier<? extends ColorPickerBuilderAbstract<?>> colorPickerBuilder;
    /**
     * Read while the nodes are built, so it must be set before buildMenuItems for icons to appear.
     */
    private IIconBuildMapper iconMapper;
    /**
     * Also read while the nodes are built; 1 means icons are used unscaled.
     */
    private double iconScaleFactor = 1;
    /**
     * Owner of the error alerts, read only when a command fails.
     */
    private Window parentWindow;

    public MenuItemFactoryBuilder(CompletableFuture<IEventManager> eventManagerFuture) {
        this.eventManagerFuture = eventManagerFuture;
    }

    public void setColorPickerBuilder(Supplier<? extends ColorPickerBuilderAbstract<?>> colorPickerBuilder) {
        this.colorPickerBuilder = colorPickerBuilder;
    }

    public void setIconMapper(IIconBuildMapper iconMapper) {
        this.iconMapper = iconMapper;
    }

    public void setIconScaleFactor(Double iconScaleFactor) {
        // Null, zero, negative and NaN all fall back to 1; for example 1.5 is kept and -2 becomes
        // 1.
        this.iconScaleFactor = iconScaleFactor != null && iconScaleFactor > 0 ? iconScaleFactor : 1;
    }

    public void setParentWindow(Window parentWindow) {
        this.parentWindow = parentWindow;
    }

    /**
     * Consumes the stream in order, one node per config, and a null stream gives an empty list.
     * Toggle groups are shared only among the items of one call, since each call has its own
     * Items.
     */
    public <T> List<Node> buildMenuItems(ICommandFactory<T> factory, Stream<IToolboxCommandConfig> commands) {
        List<Node> result = new ArrayList<>();
        if (commands != null) {
            Items<T> items = new Items<>(factory);
            commands.forEach(config -> result.add(items.node(config)));
        }
        return result;
    }

    /**
     * Futures may complete on other threads, so control updates are queued to the FX thread. On
     * the FX thread the action runs at once, so a command future that is already done gets wired
     * before node returns.
     */
    private static void runFx(Runnable action) {
        if (Platform.isFxApplicationThread()) {
            action.run();
        } else {
            Platform.runLater(action);
        }
    }

    private static String text(ITranslatedText text) {
        return text != null ? text.getDefaultLangText() : null;
    }

    /**
     * Example: FONT_SIZE becomes "font size", then "Font size"; an empty name stays empty.
     */
    private static String humanize(String name) {
        String words = name.replace('_', ' ').toLowerCase(Locale.ROOT);
        return words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    /**
     * A missing or empty graphic, or one at most 1 by 1, counts as no icon, so the control gets a
     * text label instead.
     */
    private static boolean isBlank(Node graphic) {
        if (graphic == null) {
            return true;
        }
        Bounds bounds = graphic.getLayoutBounds();
        return bounds.isEmpty() || bounds.getWidth() <= 1 && bounds.getHeight() <= 1;
    }

    /**
     * Events without data give null, which the disabled listener reads as enabled and a toggle as
     * unselected.
     */
    private static Object valueOf(Object event) {
        return event instanceof AbstractDataEvent ? ((AbstractDataEvent<?>) event).getNewValue() : null;
    }

    /** The controls of one toolbox, built with one command factory. */
    private final class Items<T> {
        private final ICommandFactory<T> factory;
        /**
         * Keyed by the group's name, so group keys with the same name share one ToggleSet.
         */
        private final Map<String, ToggleSet<T>> groups = new HashMap<>();
        // true while a control shows a value that came from the model, so that its action does not run
        private boolean updating;

        private Items(ICommandFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The toolbar form of an item; unknown control types fall through to a plain button.
         */
        Node node(IToolboxCommandConfig config) {
            switch (config.getControlType()) {
                case SEPARATOR:
                    return new Separator(Orientation.VERTICAL);
                case SUBMENU: {
                    MenuButton button = new MenuButton();
                    setIcon(button, config.getIcon());
                    // A submenu has no command, so its tooltip comes from the factory and also
                    // serves as its text when no icon is visible.
                    String tooltip = text(factory.createTooltip(config));
                    if (tooltip != null) {
                        button.setTooltip(new Tooltip(tooltip));
                    }
                    if (isBlank(button.getGraphic())) {
                        button.setText(tooltip != null ? tooltip : humanize(config.name()));
                    }
                    // Nested configs become menu items, recursing through menuItem for deeper
                    // submenus.
                    nested(config).forEach(item -> button.getItems().add(menuItem(item)));
                    return button;
                }
                case TOGGLE_BUTTON: {
                    ToggleButton button = new ToggleButton();
                    setIcon(button, config.getIcon());
                    // The button is both the control and the Toggle, so it can join a toggle
                    // group.
                    toggle(config, button, button, button.selectedProperty());
                    return button;
                }
                case COMBOBOX:
                case FONT_COMBOBOX:
                    // The toolbar gets no label; menus pass one to show the command's short name.
                    return comboBox(config, null);
                case COLOR_PICKER:
                    return colorPicker(config, null);
                case BUTTON:
                default: {
                    Button button = new Button();
                    setIcon(button, config.getIcon());
                    // A plain button runs its command with a null result and nothing to revert.
                    single(config, button, command -> button.setOnAction(e -> run(command, null, null)));
                    return button;
                }
            }
        }

        MenuItem menuItem(IToolboxCommandConfig config) {
            switch (config.getControlType()) {
                case SEPARATOR:
                    return new SeparatorMenuItem();
                case SUBMENU: {
                    String tooltip = text(factory.createTooltip(config));
                    Menu menu = new Menu(tooltip != null ? tooltip : humanize(config.name()), icon(config.getIcon()));
                    nested(config).forEach(item -> menu.getItems().add(menuItem(item)));
                    return menu;
                }
                case TOGGLE_BUTTON: {
                    // Only grouped toggles become radio items; a check item passes no Toggle, so
                    // toggle treats it as standalone.
                    if (config.getToggleGroup() != null) {
                        RadioMenuItem item = new RadioMenuItem(null, icon(config.getIcon()));
                        toggle(config, item, item, item.selectedProperty());
                        return item;
                    }
                    CheckMenuItem item = new CheckMenuItem(null, icon(config.getIcon()));
                    toggle(config, item, null, item.selectedProperty());
                    return item;
                }
                case COMBOBOX:
                case FONT_COMBOBOX:
                case COLOR_PICKER: {
                    Label label = new Label();
                    Node control = config.getControlType() == IToolboxCommandConfig.ControlType.COLOR_PICKER
                            ? colorPicker(config, label) : comboBox(config, label);
                    // The false argument keeps the menu open while the user picks a value.
                    HBox box = new HBox(6, label, control);
                    box.setAlignment(javafx.geometry.Pos.CENTER_LEFT);
                    return new CustomMenuItem(box, false);
                }
                case BUTTON:
                default: {
                    MenuItem item = new MenuItem(null, icon(config.getIcon()));
                    single(config, item, command -> item.setOnAction(e -> run(command, null, null)));
                    return item;
                }
            }
        }

        private Stream<IToolboxCommandConfig> nested(IToolboxCommandConfig config) {
            Stream<IToolboxCommandConfig> items = config.getNestedCommands();
            // Configs without nested commands give an empty stream.
            return items != null ? items : Stream.empty();
        }

        // A control with a command of its own: texts, disabled state and events, then the caller's wiring.
        private void single(IToolboxCommandConfig config, Object control, Consumer<AbstractCommand<T>> wire) {
            // A null or failed future, or a null command, leaves the control disabled and without
            // an action. Otherwise the texts and the initial disabled state are set before the
            // caller wires the action.
            whenReady(factory.create(config), command -> {
                if (command == null) {
                    setDisable(control, true);
                    return;
                }
                describe(control, command.getCommandInfo(), config);
                setDisable(control, command.initiallyDisabled());
                subscribeDisabled(command.getCommandInfo(), control);
                wire.accept(command);
            });
        }

        private void toggle(IToolboxCommandConfig config, Object control, Toggle toggle, BooleanProperty selected) {
            ICommandGroup<?> groupKey = config.getToggleGroup();
            // Only a Toggle can join a ToggleGroup, so a grouped config without one behaves as a
            // standalone toggle.
            if (groupKey == null || toggle == null) {
                singleToggle(config, control, selected);
                return;
            }
            // The first toggle of a group creates its ToggleSet, which asks the factory for the
            // group command; later toggles only join it.
            ToggleSet<T> group = groups.computeIfAbsent(groupKey.name(), key -> new ToggleSet<>(this, groupKey));
            group.add(config, control, toggle);
        }

        private void singleToggle(IToolboxCommandConfig config, Object control, BooleanProperty selected) {
            single(config, control, command -> {
                // Only a Boolean default sets the initial state; any other default leaves the
                // toggle as it is.
                Object defaultValue = command.getCommandInfo().getDefaultValue();
                if (defaultValue instanceof Boolean) {
                    selected.set((Boolean) defaultValue);
                }
                // Any result other than Boolean.TRUE, null included, unselects the toggle.
                subscribeValue(command.getCommandInfo(), value -> selected.set(Boolean.TRUE.equals(value)));
                setOnAction(control, () -> {
                    // The control has already flipped when its action fires, so the new state is
                    // the result. Example: checking it runs the command with true, and on failure
                    // or cancellation the revert sets it back to false.
                    boolean state = selected.get();
                    run(command, state, () -> selected.set(!state));
                });
            });
        }

        private Node comboBox(IToolboxCommandConfig config, Label label) {
            ComboBox<Object> comboBox = new ComboBox<>();
            boolean fonts = config.getControlType() == IToolboxCommandConfig.ControlType.FONT_COMBOBOX;
            // A font list gets a wider box, and its cells are drawn in each family.
            comboBox.setPrefWidth(fonts ? 150 : 80);
            single(config, comboBox, command -> {
                if (label != null) {
                    label.setText(text(command.getCommandInfo().shortName));
                }
                CommandResultsSource<Object> source = command.getDataSource();
                // The set keeps the source's order and drops duplicates; installed families are
                // appended, so a family the source already lists keeps its place.
                Set<Object> values = new LinkedHashSet<>(source.getValues());
                if (fonts) {
                    values.addAll(Font.getFamilies());
                    comboBox.setCellFactory(list -> new FontCell());
                }
                comboBox.getItems().setAll(values);
                comboBox.setEditable(source.isEditable());
                // Text comes from the source. Typed text maps back to the first item with that
                // text, or else stays a plain String, so an editable box can send values that are
                // not in the list.
                comboBox.setConverter(new StringConverter<>() {
                    @Override
                    public String toString(Object value) {
                        return value == null ? "" : source.getText(value);
                    }

                    @Override
                    public Object fromString(String text) {
                        return comboBox.getItems().stream()
                                .filter(item -> source.getText(item).equals(text))
                                .findFirst().orElse(text);
                    }
                });
                // A value matches an item by equality or by text, so a value of 12 finds an item
                // whose text is "12"; an unmatched value is shown as its string. The showing
                // wrapper keeps the resulting action from running the command.
                Consumer<Object> show = value -> showing(() -> {
                    Object shown = value == null ? null : comboBox.getItems().stream()
                            .filter(item -> item.equals(value) || source.getText(item).equals(String.valueOf(value)))
                            .findFirst().orElse(String.valueOf(value));
                    // a font that is not installed joins the list, as a list box shows only its own items once one was picked
                    if (fonts && shown != null && !comboBox.getItems().contains(shown)) {
                        comboBox.getItems().add(shown);
                    }
                    comboBox.setValue(shown);
                });
                // The default is shown before any event arrives; a null default leaves the box
                // empty.
                if (command.getCommandInfo().getDefaultValue() != null) {
                    show.accept(command.getCommandInfo().getDefaultValue());
                }
                subscribeValue(command.getCommandInfo(), show);
                comboBox.setOnAction(e -> {
                    // Ignores changes made by show, and cleared values. A combo box has no revert,
                    // so it keeps the chosen value after a failure.
                    if (!updating && comboBox.getValue() != null) {
                        run(command, comboBox.getValue(), null);
                    }
                });
            });
            return comboBox;
        }

        private Node colorPicker(IToolboxCommandConfig config, Label label) {
            // The holder is returned at once and gets the picker when the command is ready, so the
            // disabled state is set on the holder.
            StackPane holder = new StackPane();
            single(config, holder, command -> {
                if (label != null) {
                    label.setText(text(command.getCommandInfo().shortName));
                }
                // A new builder for each picker; when there is one, it builds the picker, shows
                // event values and turns the chosen color into the command's result.
                ColorPickerBuilderAbstract<?> builder = colorPickerBuilder != null ? colorPickerBuilder.get() : null;
                ColorPicker picker;
                if (builder != null) {
                    picker = builder.build(command);
                } else {
                    picker = new ColorPicker();
                    if (command.getCommandInfo().getDefaultValue() instanceof javafx.scene.paint.Color) {
                        picker.setValue((javafx.scene.paint.Color) command.getCommandInfo().getDefaultValue());
                    }
                }
                // The holder is not a Control, MenuItem or Labeled, so describe did nothing for
                // it; this call gives the picker its tooltip.
                describe(picker, command.getCommandInfo(), config);
                subscribeValue(command.getCommandInfo(), value -> showing(() -> {
                    if (builder != null) {
                        builder.showColor(picker, value);
                    } else if (value instanceof javafx.scene.paint.Color) {
                        picker.setValue((javafx.scene.paint.Color) value);
                    }
                }));
                picker.setOnAction(e -> {
                    if (!updating) {
                        run(command, builder != null ? builder.toColor(picker.getValue()) : picker.getValue(), null);
                    }
                });
                holder.getChildren().setAll(picker);
            });
            return holder;
        }

        void showing(Runnable update) {
            // Restores the earlier flag instead of clearing it, so nested calls keep it raised
            // until the outermost one ends, even when the update throws.
            boolean before = updating;
            updating = true;
            try {
                update.run();
            } finally {
                updating = before;
            }
        }

        void whenReady(CompletableFuture<AbstractCommand<T>> future, Consumer<AbstractCommand<T>> action) {
            // No future means no command, which is handled at once on the calling thread.
            if (future == null) {
                action.accept(null);
                return;
            }
            future.whenComplete((command, error) -> {
                if (error != null) {
                    // A failed creation is logged and then handled like a missing command.
                    LOG.log(System.Logger.Level.WARNING, "A toolbox command could not be created", error);
                }
                runFx(() -> action.accept(error == null ? command : null));
            });
        }

        void subscribeValue(CommandUiData info, Consumer<Object> show) {
            Class<?> eventType = info.getResultChangedEvent();
            // Without an event type or an event manager, the control never updates from the model.
            // The subscription is made once the manager future completes, and each event's value
            // is shown on the FX thread.
            if (eventType != null && eventManagerFuture != null) {
                eventManagerFuture.thenAccept(manager -> manager.subscribe(eventType,
                        (IEventManager.IListener<Object>) event -> runFx(() -> show.accept(valueOf(event)))));
            }
        }

        void subscribeDisabled(CommandUiData info, Object control) {
            Class<?> eventType = info.getDisabledStateChangedEvent();
            // Only an event value of Boolean.TRUE disables the control; any other value enables
            // it.
            if (eventType != null && eventManagerFuture != null) {
                eventManagerFuture.thenAccept(manager -> manager.subscribe(eventType,
                        (IEventManager.IListener<Object>) event ->
                                runFx(() -> setDisable(control, Boolean.TRUE.equals(valueOf(event))))));
            }
        }

        void run(AbstractCommand<T> command, Object result, Runnable revert) {
            // The result travels with the factory's parameter; toggle sets pass their config as
            // the result.
            CommandParameter<T> parameter = new CommandParameter<>(factory.createCommandParameter(), result);
            CompletableFuture<Void> execution;
            try {
                execution = command.execute(parameter);
            } catch (RuntimeException e) {
                execution = CompletableFuture.failedFuture(e);
            }
            // A null future counts as an immediate success.
            if (execution == null) {
                execution = CompletableFuture.completedFuture(null);
            }
            execution.whenComplete((done, error) -> runFx(() -> {
                if (error != null) {
                    report(error);
                }
                // The revert runs inside showing so the restored state counts as a model update;
                // success without cancellation keeps the new state.
                if ((error != null || parameter.isExecutionCancelled()) && revert != null) {
                    showing(revert);
                }
            }));
        }

        private void report(Throwable error) {
            LOG.log(System.Logger.Level.WARNING, "A toolbox command failed", error);
            // Unwraps one level, so an exception wrapped by a future shows its own message; a null
            // message shows as the text "null".
            Throwable cause = error.getCause() != null ? error.getCause() : error;
            Alert alert = new Alert(Alert.AlertType.ERROR, String.valueOf(cause.getMessage()));
            if (parentWindow != null) {
                // With an owner, the alert stays over the parent window; show does not wait for
                // the user.
                alert.initOwner(parentWindow);
            }
            alert.setHeaderText("The command failed");
            alert.show();
        }

        void describe(Object control, CommandUiData info, IToolboxCommandConfig config) {
            String fullName = text(info.fullName);
            String shortName = text(info.shortName);
            // The label prefers the short name, then the full name, then the humanized config
            // name.
            String label = shortName != null ? shortName : fullName != null ? fullName : humanize(config.name());
            if (control instanceof MenuItem) {
                ((MenuItem) control).setText(label);
                return;
            }
            if (control instanceof Control && fullName != null) {
                ((Control) control).setTooltip(new Tooltip(fullName));
            }
            // Labeled controls get text only when their icon is blank; color pickers are not
            // Labeled and get only the tooltip.
            if (control instanceof Labeled && isBlank(((Labeled) control).getGraphic())) {
                ((Labeled) control).setText(label);
            }
        }

        void setOnAction(Object control, Runnable action) {
            // ButtonBase covers buttons and toggle buttons, and MenuItem covers check and radio
            // items; any other control gets no action.
            if (control instanceof ButtonBase) {
                ((ButtonBase) control).setOnAction(e -> action.run());
            } else if (control instanceof MenuItem) {
                ((MenuItem) control).setOnAction(e -> action.run());
            }
        }

        void setDisable(Object control, boolean disabled) {
            // Node and MenuItem are separate hierarchies, so each needs its own branch; other
            // objects are ignored.
            if (control instanceof Node) {
                ((Node) control).setDisable(disabled);
            } else if (control instanceof MenuItem) {
                ((MenuItem) control).setDisable(disabled);
            }
        }

        private void setIcon(Labeled control, IIcon icon) {
            control.setGraphic(icon(icon));
        }

        private Node icon(IIcon icon) {
            // No mapper or no icon gives no graphic, which isBlank then treats as a missing icon.
            if (iconMapper == null || icon == null) {
                return null;
            }
            Node picture = iconMapper.build(icon);
            if (picture == null || iconScaleFactor == 1) {
                return picture;
            }
            picture.setScaleX(iconScaleFactor);
            picture.setScaleY(iconScaleFactor);
            // A Group's layout bounds include its child's scale, so the control is sized for the
            // scaled icon.
            return new javafx.scene.Group(picture);
        }
    }

    /**
     * The toggles of one toggle group and the command they share. When the factory has no command for the
     * group, each toggle runs its own command and acts as a button.
     */
    private static final class ToggleSet<T> {
        private final Items<T> items;
        private final ToggleGroup toggleGroup = new ToggleGroup();
        private final Map<IToolboxCommandConfig, Toggle> toggles = new HashMap<>();
        private final CompletableFuture<AbstractCommand<T>> command;
        /**
         * The toggle the set counts as selected, kept so a failed command can restore the one
         * before it.
         */
        private Toggle current;

        ToggleSet(Items<T> items, ICommandGroup<?> key) {
            this.items = items;
            CompletableFuture<AbstractCommand<T>> future = items.factory.createGroupCommand(key);
            // A missing group command becomes a completed null, so each toggle of the group falls
            // back to its own command.
            this.command = future != null ? future : CompletableFuture.completedFuture(null);
            items.whenReady(this.command, shared -> {
                if (shared != null) {
                    // Result events of the group command select the matching toggle.
                    items.subscribeValue(shared.getCommandInfo(), this::select);
                }
            });
        }

        void add(IToolboxCommandConfig config, Object control, Toggle toggle) {
            // Maps each config to its toggle, so select can find the toggle for a chosen config.
            toggles.put(config, toggle);
            items.whenReady(command, shared -> {
                if (shared == null) {
                    // Without a group command, the toggle is unselected right after each click and
                    // runs its own command with its config as the result, acting as a button.
                    items.single(config, control, own -> items.setOnAction(control, () -> {
                        toggle.setSelected(false);
                        items.run(own, config, null);
                    }));
                    return;
                }
                // Toggles join the ToggleGroup, which keeps at most one selected, only when there
                // is a shared command.
                toggle.setToggleGroup(toggleGroup);
                CommandUiData info = shared.getCommandInfo();
                if (info instanceof ToggleGroupCommandConfig) {
                    // The group config may hold per-choice texts for this config; without them,
                    // describe is not called.
                    var choice = ((ToggleGroupCommandConfig<?, ?>) info).getInfo(config);
                    if (choice != null) {
                        items.describe(control, choice.getData(), config);
                    }
                }
                items.setDisable(control, shared.initiallyDisabled());
                items.subscribeDisabled(info, control);
                items.setOnAction(control, () -> {
                    Toggle previous = current;
                    current = toggle;
                    // A toggle button clicked while selected unselects itself before the action
                    // runs, so selecting it again keeps the clicked choice shown.
                    toggle.setSelected(true);
                    // The config tells the shared command which choice was picked; on failure or
                    // cancellation the previous toggle is selected again, or no toggle if there
                    // was none.
                    items.run(shared, config, () -> {
                        current = previous;
                        toggleGroup.selectToggle(previous);
                    });
                });
            });
        }

        private void select(Object value) {
            // getNow does not block, and select is subscribed only after the future has completed,
            // so the command is there when events arrive.
            CommandUiData info = command.getNow(null) != null ? command.getNow(null).getCommandInfo() : null;
            IToolboxCommandConfig selected = info instanceof ToggleGroupCommandConfig
                    ? ((ToggleGroupCommandConfig<?, ?>) info).findCommand(value) : null;
            items.showing(() -> {
                // An unknown value, a choice without a toggle, or a group without a
                // ToggleGroupCommandConfig clears the selection.
                current = selected != null ? toggles.get(selected) : null;
                toggleGroup.selectToggle(current);
            });
        }
    }

    /** A font family shown in its own font. */
    private static final class FontCell extends ListCell<Object> {
        @Override
        protected void updateItem(Object item, boolean empty) {
            super.updateItem(item, empty);
            // Cells are reused, so an empty cell must reset both its text and its font.
            if (empty || item == null) {
                setText(null);
                setFont(Font.getDefault());
            } else {
                setText(item.toString());
                // The item's string is used as the family name, at the default font size.
                setFont(Font.font(item.toString(), Font.getDefault().getSize()));
            }
        }
    }
}
