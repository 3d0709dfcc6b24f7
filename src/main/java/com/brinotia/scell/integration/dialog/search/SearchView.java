/*
 * Find-and-replace form for a spreadsheet. The pattern, match options, scope and target chosen
 * here become search parameters, and the search service turns them into an iterator that the
 * Previous, Find Next, Replace and Replace All buttons step through. The iterator is kept between
 * clicks and dropped whenever a search input changes, so the next action builds a fresh one from
 * the current form and the current grid selection. Find Next and replace work can run on the
 * common pool, and their results return to the JavaFX thread through Platform.runLater. A
 * read-only flag turns replacing off and cancels a pending replace.
 */
package com.brinotia.scell.integration.dialog.search;

import static java.util.concurrent.CompletableFuture.completedFuture;
import static java.util.concurrent.CompletableFuture.runAsync;
import static java.util.concurrent.CompletableFuture.supplyAsync;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionManager;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchIterator;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchParams;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchParams.SearchTarget;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchResultItem;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchService;

import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

/**
 * Search view. Includes search form and navigation buttons.
 */
public class SearchView extends VBox {

  private final ISearchService searchService;
  private final IUiSelectionManager selectionManager;

  private final TextField patternField = new TextField();
  private final TextField replaceField = new TextField();
  /**
   * Row with the replace label and field; it is not a child of the view until the replace checkbox
   * is selected.
   */
  private final HBox replaceFieldHolder = new HBox();
  private final CheckBox caseSensitiveCheckBox = new CheckBox(Translations.MATCH_CASE.translate());
  private final CheckBox wholeCellCheckBox = new CheckBox(Translations.WHOLE_CELL.translate());
  private final CheckBox replaceCheckBox = new CheckBox(Translations.REPLACE_CHECKBOX.translate());
  private final ComboBox<SearchPlace> placeComboBox =
      new ComboBox<>(
          FXCollections.observableList(
              Arrays.stream(SearchPlace.values()).collect(Collectors.toList())
          ));
  private final ComboBox<SearchTargetNames> searchTargetComboBox =
      new ComboBox<>(
          FXCollections.observableList(
              Arrays.stream(SearchTargetNames.values()).collect(Collectors.toList())
          ));

  private final Button previous = new Button(Translations.PREVIOUS.translate());
  private final Button next = new Button(Translations.FIND_NEXT.translate());
  private final Button replace = new Button(Translations.REPLACE.translate());
  private final Button replaceAll = new Button(Translations.REPLACE_ALL.translate());

  /**
   * Dialog readOnly property.
   */
  private final BooleanProperty readOnlyProperty = new SimpleBooleanProperty(true);
  /**
   * Current state of readOnly flag.
   */
  private boolean readOnly;
  /**
   * Current background task find next.
   */
  private CompletableFuture<Optional<ISearchResultItem>> findNextTask = completedFuture(Optional.empty());
  /**
   * Current background task replace.
   */
  private CompletableFuture<Void> replaceTask = completedFuture(null);
  /**
   * Current iterator.
   */
  private ISearchIterator iterator;

  private final ActionBus actionBus;

  /**
   * Constructor.
   *
   * @param searchService Search service.
   */
  public SearchView(
      ISearchService searchService,
      IUiSelectionManager selectionManager,
      ActionBus actionBus,
      boolean readOnly
  ) {
    this.searchService = searchService;
    this.selectionManager = selectionManager;
    this.actionBus = actionBus;

    // Converters show each option by its translated name and map text back through the enum's
    // lookup.
    placeComboBox.setConverter(new StringConverter<SearchPlace>() {
      @Override
      public String toString(SearchPlace place) {
        return place.visibleName;
      }

      @Override
      public SearchPlace fromString(String visibleName) {
        return SearchPlace.valueOfVisibleName(visibleName);
      }
    });
    searchTargetComboBox.setConverter(new StringConverter<SearchTargetNames>() {
      @Override
      public String toString(SearchTargetNames placeName) {
        return placeName.visibleName;
      }

      @Override
      public SearchTargetNames fromString(String visibleName) {
        return SearchTargetNames.valueOfVisibleName(visibleName);
      }
    });

    // Defaults are the active worksheet and raw values.
    placeComboBox.setValue(SearchPlace.WORKSHEET);
    searchTargetComboBox.setValue(SearchTargetNames.FORMULA);
    // Choosing formatted values clears the replace checkbox, and that change reaches the checkbox
    // listener in bind, which hides the replace row unless the view is read-only.
    searchTargetComboBox.valueProperty().addListener((observable, older, newer) -> {
      if (newer == SearchTargetNames.CELL) {
        // replacing is only offered when searching raw values
        replaceCheckBox.setDisable(true);
        replaceCheckBox.setSelected(false);
      } else {
        replaceCheckBox.setDisable(false);
      }
    });
    replaceCheckBox.setSelected(false);
    caseSensitiveCheckBox.setSelected(false);
    wholeCellCheckBox.setSelected(false);
    // The replace row and both replace buttons start hidden and disabled; selectReplaceCheckBox
    // shows them.
    replaceFieldHolder.setVisible(false);
    replace.setDisable(true);
    replace.setVisible(false);
    replaceAll.setDisable(true);
    replaceAll.setVisible(false);
    patternField.setPrefWidth(300);
    replaceField.setPrefWidth(300);

    final HBox patternHolder = new HBox();
    final Label patternFieldLabel = new Label(Translations.FIND_WHAT.translate());
    patternHolder.getChildren().add(patternFieldLabel);
    patternHolder.getChildren().add(patternField);

    final Label replaceFieldLabel = new Label(Translations.REPLACE_WITH.translate());
    replaceFieldHolder.getChildren().add(replaceFieldLabel);
    replaceFieldHolder.getChildren().add(replaceField);

    final BorderPane inputParamsHolder = new BorderPane();
    final HBox inputParamsLeft = new HBox();
    inputParamsLeft.getChildren().add(caseSensitiveCheckBox);
    inputParamsLeft.getChildren().add(wholeCellCheckBox);
    inputParamsLeft.setSpacing(10);
    inputParamsHolder.setLeft(inputParamsLeft);
    inputParamsHolder.setRight(replaceCheckBox);
    inputParamsLeft.setAlignment(Pos.BASELINE_CENTER);

    final HBox searchParamsHolder = new HBox();
    final Label searchPlaceLabel = new Label(Translations.FIND_WITHIN.translate());
    final Label searchTargetLabel = new Label(Translations.SEARCH_PARAMETER.translate());

    searchPlaceLabel.setPrefWidth(80.0);
    searchTargetLabel.setPrefWidth(80.0);
    searchParamsHolder.getChildren().addAll(searchPlaceLabel, placeComboBox, searchTargetLabel, searchTargetComboBox);
    searchParamsHolder.setSpacing(10);
    searchParamsHolder.setAlignment(Pos.BASELINE_LEFT);
    searchParamsHolder.setPadding(new Insets(10));

    final HBox controlsHolder = new HBox();
    controlsHolder.getChildren().add(replaceAll);
    controlsHolder.getChildren().add(replace);
    controlsHolder.getChildren().add(previous);
    controlsHolder.getChildren().add(next);
    controlsHolder.setAlignment(Pos.BASELINE_CENTER);
    controlsHolder.setSpacing(20);

    // Child order is pattern row, options, scope, buttons; selectReplaceCheckBox inserts the
    // replace row at index 1, directly under the pattern row.
    getChildren().add(patternHolder);
    HBox inputParamsHolderWrapper = new HBox();
    inputParamsHolderWrapper.getChildren().add(inputParamsHolder);
    inputParamsHolderWrapper.setAlignment(Pos.BASELINE_RIGHT);

    getChildren().add(inputParamsHolderWrapper);
    getChildren().add(searchParamsHolder);
    getChildren().add(controlsHolder);

    patternHolder.setSpacing(10);
    patternHolder.setAlignment(Pos.BASELINE_RIGHT);
    replaceFieldHolder.setSpacing(10);
    replaceFieldHolder.setAlignment(Pos.CENTER_RIGHT);
    inputParamsHolder.setPrefWidth(300);

    setPadding(new Insets(10));
    setSpacing(10);
    setMinWidth(420);

    bind();
    // The property takes the caller's value before its listener is attached, so the explicit
    // setReadOnly call below is the one that applies the initial state.
    readOnlyProperty.set(readOnly);
    readOnlyProperty.addListener((observable, oldValue, newValue) -> this.setReadOnly(newValue));
    this.setReadOnly(readOnly);
  }

  public BooleanProperty getReadOnlyProperty() {
    return readOnlyProperty;
  }

  /**
   * Stores the flag right away but defers the control changes with Platform.runLater. Because
   * readOnly is already true when the deferred code runs, the replace checkbox listener returns
   * early, so the replace row is hidden here by calling selectReplaceCheckBox directly. Entering
   * read-only also cancels a pending replace.
   */
  private void setReadOnly(boolean readOnlyFlag) {
    this.readOnly = readOnlyFlag;

    Platform.runLater(() -> {
      replace.setDisable(readOnlyFlag);
      replaceAll.setDisable(readOnlyFlag);
      if (readOnlyFlag && replaceCheckBox.isSelected()) {
        replaceCheckBox.setSelected(false);
        selectReplaceCheckBox(false);
      }
      replaceCheckBox.setDisable(readOnlyFlag);

      if (readOnlyFlag) {
        replaceTask.cancel(true);
      }
    });
  }

  @Override
  public final ObservableList<Node> getChildren() {
    return super.getChildren();
  }

  /**
   * Every input that shapes the search drops the iterator, so a later action rebuilds it; the
   * replace text is not among them because it is read when a replace button is pressed.
   */
  private void bind() {
    patternField.textProperty().addListener((observable, oldValue, newValue) -> {
      iterator = null;
    });
    caseSensitiveCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
      iterator = null;
    });
    wholeCellCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
      iterator = null;
    });
    placeComboBox.valueProperty().addListener((observable, oldValue, newValue) -> {
      iterator = null;
    });
    searchTargetComboBox.valueProperty().addListener((observable, oldValue, newValue) -> {
      iterator = null;
    });
    replaceCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
      // Ignored while read-only, where setReadOnly handles the replace row itself.
      if (this.readOnly) {
        return;
      }

      selectReplaceCheckBox(newValue);
    });
    next.setOnAction(event -> {
      onNext();
    });
    previous.setOnAction(event -> {
      onPrevious();
    });
    replace.setOnAction(event -> {
      onReplace();
    });
    replaceAll.setOnAction(event -> {
      onReplaceAll();
    });
  }

  /**
   * The row is added to or removed from the children, not just hidden, because an invisible
   * managed node still takes layout space; sizeToScene then fits the window. This needs the view
   * to be in a window, since it reads getScene().getWindow().
   */
  private void selectReplaceCheckBox(boolean newValue) {
    this.replaceFieldHolder.setVisible(newValue);
    this.replace.setDisable(!newValue);
    this.replace.setVisible(newValue);
    this.replaceAll.setDisable(!newValue);
    this.replaceAll.setVisible(newValue);

    // updates replace field
    if (Boolean.TRUE.equals(newValue)) {
      getChildren().add(1, replaceFieldHolder);
    } else {
      getChildren().remove(replaceFieldHolder);
    }
    requestLayout();
    getScene().getWindow().sizeToScene();
  }

  /**
   * Steps back synchronously on the JavaFX thread with no background task; it does nothing until a
   * search has created an iterator, and when there is no earlier hit the selection is left as it
   * is.
   */
  private void onPrevious() {
    if (iterator == null) {
      return;
    }

    if (iterator.hasPrevious()) {
      /* block entire navigation before the next was done */
      disableSearchControls(true);

      // Replace controls are only touched for raw-value searches, the one target where replacing
      // is offered.
      if (searchTargetComboBox.getValue() == SearchTargetNames.FORMULA) {
        disableReplaceControls(true);
      }

      ISearchResultItem selectedItem = iterator.previous();
      onNextFound(selectedItem);
    }
  }

  private void showMessage(String message) {
    actionBus.send(SpreadsheetAction.WARNING_MESSAGE_WITHOUT_AUTO_HIDE, message);
  }

  /**
   * Hands the replace text to the iterator, then runs onNext to move on, with every button
   * disabled in between.
   */
  private void onReplace() {
    if (readOnly) {
      return;
    }

    if (patternField.textProperty().get().isEmpty()) {
      showMessage(Translations.EMPTY_SEARCH_PATTERN.translate());
      return;
    }

    String insertValue = replaceField.getText();
    disableSearchControls(true);
    disableReplaceControls(true);

    // The future is already complete, so thenAccept runs at once on the JavaFX thread: the
    // iterator is built, stored and used there. With an existing iterator the replace runs on the
    // common pool instead.
    if (iterator == null) {
      replaceTask = completedFuture(createSearchIterator())
          .thenAccept((iterator) -> {
            onIteratorCreated(iterator);
            iterator.replace(insertValue);
          });
    } else {
      replaceTask = runAsync(() -> iterator.replace(insertValue));
    }

    // The follow-up is queued to the JavaFX thread through Platform.runLater and runs only if the
    // replace finished normally, not after a cancel or an exception.
    replaceTask
        .thenRunAsync(
            () -> {
              onNext();
              disableSearchControls(false);
              disableReplaceControls(false);
            },
            Platform::runLater
        );
  }

  /**
   * Always works on a fresh iterator built from the current form and selection, and hands the
   * replace text to replaceRemaining.
   */
  private void onReplaceAll() {
    if (readOnly) {
      return;
    }

    if (patternField.textProperty().get().isEmpty()) {
      showMessage(Translations.EMPTY_SEARCH_PATTERN.translate());
      return;
    }

    final String insertValue = replaceField.getText();
    disableSearchControls(true);
    disableReplaceControls(true);

    iterator = null; /* drop it */
    // The iterator is created on the JavaFX thread when createSearchIterator() is evaluated, while
    // thenAcceptAsync moves storing it and replacing onto the common pool. Reset is called before
    // and after replaceRemaining, leaving the stored iterator reset for the onNext that follows.
    replaceTask =
        completedFuture(createSearchIterator())
            .thenAcceptAsync(iterator -> {
              onIteratorCreated(iterator);
              iterator.reset();
              iterator.replaceRemaining(insertValue);
              iterator.reset();
            });

    replaceTask
        .thenRunAsync(
            () -> {
              onNext();
              disableSearchControls(false);
              disableReplaceControls(false);
            },
            Platform::runLater
        );
  }

  /**
   * Disables Find Next, Previous and the pattern field together, so the pattern cannot change and
   * drop the iterator while a step is pending.
   */
  private void disableSearchControls(boolean isDisabled) {
    next.setDisable(isDisabled);
    patternField.setDisable(isDisabled);
    previous.setDisable(isDisabled);
  }

  /**
   * Returns early while read-only, so finishing a search never re-enables the replace controls
   * that read-only mode turned off.
   */
  private void disableReplaceControls(boolean isDisabled) {
    if (readOnly) {
      return;
    }

    replace.setDisable(isDisabled);
    replaceAll.setDisable(isDisabled);
    replaceCheckBox.setDisable(isDisabled);
  }

  /**
   * Handle tasks cancellation and other stuff on dialog close.
   */
  public void finishBackgroundTasks() {
    // cancel(true) on a CompletableFuture does not interrupt work already running; it completes
    // the future with a CancellationException, so the follow-ups chained on it do not run.
    // Dropping the iterator makes the next search start fresh.
    findNextTask.cancel(true);
    replaceTask.cancel(true);
    iterator = null;
  }

  private void onIteratorCreated(ISearchIterator iterator) {
    this.iterator = iterator;
  }

  /**
   * A new iterator is created and queried on the JavaFX thread, because each stage is chained to
   * an already completed future; an existing one is queried on the common pool. The result comes
   * back through Platform.runLater, where an empty Optional becomes null and posts the not-found
   * warning.
   */
  private void onNext() {
    if (patternField.textProperty().get().isEmpty()) {
      showMessage(Translations.EMPTY_SEARCH_PATTERN.translate());
      return;
    }

    /* block entire navigation before the next was done */
    disableSearchControls(true);

    if (searchTargetComboBox.getValue() == SearchTargetNames.FORMULA) {
      disableReplaceControls(true);
    }

    if (iterator == null) {
      findNextTask = completedFuture(createSearchIterator())
          .thenAccept(this::onIteratorCreated)
          .thenApply(v -> iterator.getNextOrFromStart());
    } else {
      findNextTask = supplyAsync(iterator::getNextOrFromStart);
    }
    findNextTask.thenAcceptAsync(
        (optionalResult) -> {
          onNextFound(optionalResult.orElse(null));
        },
        Platform::runLater
    );
  }

  /**
   * Builds parameters from the form as it is now; the iterator keeps them until one of the inputs
   * changes.
   */
  private ISearchParams getSearchContext() {
    return searchService.createSearchParamsBuilder()
        .setPattern(patternField.getText())
        .setCaseSensitive(caseSensitiveCheckBox.isSelected())
        .setWholeCell(wholeCellCheckBox.isSelected())
        .setSearchTarget(searchTargetComboBox.getValue().getValue())
        .build();
  }

  private SearchPlace getSearchPlace() {
    return placeComboBox.getValue();
  }

  private ISearchIterator createSearchIterator() {
    return createSearchIterator(getSearchContext(), getSearchPlace());
  }

  /**
   * Reads the active worksheet and the selection at call time and passes both to the service;
   * WORKBOOK gets the workbook iterator, any other place the worksheet one.
   */
  private ISearchIterator createSearchIterator(
      ISearchParams searchContext,
      SearchPlace place
  ) {
    IRangeAddress selection = selectionManager.getSelection();
    int activeWorksheetId = selectionManager.getActiveWorksheetId();
    if (place == SearchPlace.WORKBOOK) {
      return searchService.createSearchInWorkbookIterator(searchContext, activeWorksheetId, selection);
    }
    return searchService.createSearchInWorksheetIterator(searchContext, activeWorksheetId, selection);
  }

  /**
   * The argument is a plain item or null. A hit moves the grid selection to its worksheet and
   * address, and null posts the not-found warning. In both cases the controls disabled by the
   * caller are re-enabled.
   */
  private void onNextFound(ISearchResultItem optionalResult) {

    if (optionalResult != null) {
      selectionManager.setSelection(optionalResult.getWorksheetId(), optionalResult.getAddress());
    } else {
      showMessage(Translations.NOT_FOUND.translate());
    }

    disableSearchControls(false);

    if (searchTargetComboBox.getValue() == SearchTargetNames.FORMULA) {
      disableReplaceControls(false);
    }
  }

  private enum SearchPlace {
    /**
     * Display names are translated once, when the enum is first used.
     */
    WORKSHEET(Translations.ACTIVE_WORKSHEET.translate()),
    WORKBOOK(Translations.WORKBOOK.translate());

    private final String visibleName;

    SearchPlace(String visibleName) {
      this.visibleName = visibleName;
    }

    /**
     * Maps a shown name back to its constant; text that matches no name gives WORKBOOK.
     */
    static SearchPlace valueOfVisibleName(String visibleName) {
      return Arrays.stream(SearchPlace.values()).filter(place -> place.visibleName.equals(visibleName))
          .findAny().orElse(SearchPlace.WORKBOOK);
    }
  }

  /**
   * Used in combo box where you can choose a search target (raw or formatted value)
   */
  public enum SearchTargetNames {
    /**
     * FORMULA searches raw values and is the only target that allows replacing; CELL searches
     * formatted values.
     */
    FORMULA(Translations.RAW_VALUE.translate(), SearchTarget.RAW_VALUES),
    CELL(Translations.FORMATTED_VALUE.translate(), SearchTarget.FORMATTED_VALUES);

    private final String visibleName;
    private final SearchTarget value;

    SearchTargetNames(String visibleName, SearchTarget value) {
      this.visibleName = visibleName;
      this.value = value;
    }

    /**
     * Text that matches no name gives CELL.
     */
    static SearchTargetNames valueOfVisibleName(String visibleName) {
      return Arrays.stream(SearchTargetNames.values()).filter(place -> place.visibleName.equals(visibleName))
          .findAny().orElse(CELL);
    }

    public SearchTarget getValue() {
      return this.value;
    }
  }
}
