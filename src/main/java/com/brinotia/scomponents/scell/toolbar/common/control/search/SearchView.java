/*
 * Find-and-replace form driving an ISearchIterator built from the pattern, the match-case and
 * whole-cell options and the chosen place, starting at the active worksheet and current selection.
 * The iterator is cached between clicks and dropped whenever any of those inputs change, so the
 * next action builds a fresh one. Iterator work runs either at once on the FX thread or on the
 * common pool, and results come back through Platform::runLater. Controls stay disabled while work
 * is pending, and each match becomes the new selection.
 */
package com.brinotia.scomponents.scell.toolbar.common.control.search;

import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionManager;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchIterator;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchParams;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchResultItem;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchService;
import com.brinotia.scomponents.scell.toolbar.command.Texts;

import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javafx.application.Platform;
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
 * View for search window.
 */
public class SearchView extends VBox {
	private final ISearchService searchService;
	private final IUiSelectionManager selectionShell;
	private final TextField patternField = new TextField();
	private final TextField replaceField = new TextField();
	private final HBox replaceFieldHolder = new HBox();
	private final CheckBox caseSensitiveCheckBox = new CheckBox(Texts.MATCH_CASE.getDefaultLangText());
	private final CheckBox wholeCellCheckBox = new CheckBox(Texts.WHOLE_CELL.getDefaultLangText());
	private final CheckBox replaceCheckBox = new CheckBox(Texts.REPLACE_CHECKBOX.getDefaultLangText());
	private final ComboBox<SearchPlace> placeComboBox = new ComboBox<>(
			FXCollections.observableList(Arrays.stream(SearchPlace.values()).collect(Collectors.toList())));
	private final Button previous = new Button(Texts.PREVIOUS.getDefaultLangText());
	private final Button next = new Button(Texts.FIND_NEXT.getDefaultLangText());
	private final Button replace = new Button(Texts.REPLACE.getDefaultLangText());
	private final Button replaceAll = new Button(Texts.REPLACE_ALL.getDefaultLangText());

	/**
	 * Both tasks start as completed futures, so finishBackgroundTasks can cancel them before any
	 * search without a null check.
	 */
	private CompletableFuture<Optional<ISearchResultItem>> findNextTask = CompletableFuture.completedFuture(Optional.empty());
	private CompletableFuture<Void> replaceTask = CompletableFuture.completedFuture(null);
	/**
	 * Null before the first search, and again after any search-input change, replace-all or
	 * finishBackgroundTasks. While it is null, the next action builds a new iterator.
	 */
	private ISearchIterator iterator;

	/**
	 * Constructor.
	 * @param searchService instance of search service.
	 * @param selectionShell instance to manipulate with selection.
	 */
	public SearchView(ISearchService searchService, IUiSelectionManager selectionShell) {
		this.searchService = searchService;
		this.selectionShell = selectionShell;
		// The combo shows each place's visible text; text that matches no place converts back to
		// WORKBOOK.
		this.placeComboBox.setConverter(new StringConverter<SearchPlace>() {
			@Override
			public String toString(SearchPlace searchPlace) {
				return searchPlace.visibleName;
			}

			@Override
			public SearchPlace fromString(String s) {
				return SearchPlace.valueOfVisibleName(s);
			}
		});
		this.placeComboBox.setValue(SearchPlace.WORKSHEET);
		replaceCheckBox.setSelected(false);
		caseSensitiveCheckBox.setSelected(false);
		wholeCellCheckBox.setSelected(false);
		// Replace controls start hidden and disabled. The replace row is not added to the layout
		// until the replace box is checked.
		replaceFieldHolder.setVisible(false);
		replace.setDisable(true);
		replace.setVisible(false);
		replaceAll.setDisable(true);
		replaceAll.setVisible(false);
		patternField.setPrefWidth(300);
		replaceField.setPrefWidth(300);
		HBox searchFieldHolder = new HBox();
		Label findWhatLabel = new Label(Texts.FIND_WHAT.getDefaultLangText());
		searchFieldHolder.getChildren().add(findWhatLabel);
		searchFieldHolder.getChildren().add(patternField);

		Label replaceLabel = new Label(Texts.REPLACE_WITH.getDefaultLangText());
		replaceFieldHolder.getChildren().add(replaceLabel);
		replaceFieldHolder.getChildren().add(replaceField);

		BorderPane compareOptionsAndReplace = new BorderPane();
		HBox compareOptions = new HBox();
		compareOptions.getChildren().add(caseSensitiveCheckBox);
		compareOptions.getChildren().add(wholeCellCheckBox);
		compareOptions.setSpacing(10);
		compareOptionsAndReplace.setLeft(compareOptions);

		compareOptionsAndReplace.setRight(replaceCheckBox);

		compareOptions.setAlignment(Pos.BASELINE_CENTER);

		HBox placeComboBoxArea = new HBox();
		Label placeComboBoxLabel = new Label(Texts.FIND_WITHIN.getDefaultLangText());
		placeComboBoxLabel.setPrefWidth(80);
		placeComboBoxArea.getChildren().addAll(placeComboBoxLabel, placeComboBox);
		placeComboBoxArea.setSpacing(10);
		placeComboBoxArea.setAlignment(Pos.BASELINE_LEFT);
		placeComboBoxArea.setPadding(new Insets(10));
		HBox actionBox = new HBox();
		actionBox.getChildren().add(replaceAll);
		actionBox.getChildren().add(replace);
		actionBox.getChildren().add(previous);
		actionBox.getChildren().add(next);
		actionBox.setAlignment(Pos.BASELINE_CENTER);
		actionBox.setSpacing(20);
		this.getChildren().add(searchFieldHolder);
		HBox compareOptionsAndReplaceContainer = new HBox();
		compareOptionsAndReplaceContainer.getChildren().add(compareOptionsAndReplace);
		compareOptionsAndReplaceContainer.setAlignment(Pos.BASELINE_RIGHT);
		this.getChildren().add(compareOptionsAndReplaceContainer);
		this.getChildren().add(placeComboBoxArea);
		this.getChildren().add(actionBox);
		searchFieldHolder.setSpacing(10);
		searchFieldHolder.setAlignment(Pos.BASELINE_RIGHT);
		replaceFieldHolder.setSpacing(10);
		replaceFieldHolder.setAlignment(Pos.CENTER_RIGHT);
		compareOptionsAndReplace.setPrefWidth(300);
		setPadding(new Insets(10));
		setSpacing(10);
		setMinWidth(420);
		bind();
	}

	/**
	 * Overridden only to make it final, so a subclass cannot change a method that the constructor
	 * and the replace toggle call.
	 */
	@Override
	public final ObservableList<Node> getChildren() {
		return super.getChildren();
	}

	private void bind() {
		// Previous runs synchronously and is ignored before the first search. Next disables the
		// controls first; onNext re-enables them on its early exit or once a result arrives.
		previous.setOnAction(ae -> onPrevious());
		next.setOnAction(ae -> {
			disableSearchAndReplaceControls(true);
			onNext();
		});
		// Each input that feeds the search parameters or place resets the iterator. The
		// replacement text does not, so editing it keeps the current position.
		patternField.textProperty().addListener((t, o, n) -> {
			iterator = null;
		});
		caseSensitiveCheckBox.selectedProperty().addListener((t, o, n) -> {
			iterator = null;
		});
		wholeCellCheckBox.selectedProperty().addListener((t, o, n) -> {
			iterator = null;
		});
		this.placeComboBox.valueProperty().addListener((t, o, n) -> {
			iterator = null;
		});

		// Checking the box inserts the replace row at index 1, just under the search row, and
		// shows the replace buttons; unchecking removes the row. sizeToScene then refits the
		// window, which requires the view to be in a shown scene.
		replaceCheckBox.selectedProperty().addListener((t, o, n) -> {
			replaceFieldHolder.setVisible(n);
			replace.setDisable(!n);
			replace.setVisible(n);
			replaceAll.setDisable(!n);
			replaceAll.setVisible(n);
			if (Boolean.TRUE.equals(n)) {
				getChildren().add(1, replaceFieldHolder);
			} else {
				getChildren().remove(replaceFieldHolder);
			}
			requestLayout();
			getScene().getWindow().sizeToScene();
		});
		replace.setOnAction(ae->onReplace());
		replaceAll.setOnAction(ae->onReplaceAll());
	}

	private void onPrevious() {
		if (this.iterator == null) {
			return;
		}
		disableSearchAndReplaceControls(true);
		onNextFound(iterator.previous());
	}

	private void onReplace() {
		String replacement = replaceField.getText();
		disableSearchAndReplaceControls(true);

		if (this.iterator == null) {
			// createSearchIterator returns an already completed future, so this thenAccept runs at
			// once on the FX thread and the first replace happens there. With a cached iterator,
			// the replace runs on the common pool instead.
			replaceTask = this.createSearchIterator().thenAccept(iterator -> {
				this.onIteratorCreated(iterator);
				iterator.replace(replacement);
			});
		} else {
			replaceTask = CompletableFuture.runAsync(() -> iterator.replace(replacement));
		}
		// After the replace, onNext moves on to the following match and the controls are
		// re-enabled, both on the FX thread.
		replaceTask.thenRunAsync(() -> {
			onNext();
			disableSearchAndReplaceControls(false);
		}, Platform::runLater);
	}

	private void onReplaceAll() {
		String replacement = replaceField.getText();
		disableSearchAndReplaceControls(true);
		// Always starts from a fresh iterator so the current inputs apply even when one was
		// cached.
		iterator = null;
		replaceTask = this.createSearchIterator().thenAccept(iterator -> {
			this.onIteratorCreated(iterator);
			// Resetting before replaceRemaining makes the replacement start from the reset
			// position rather than the last match. Resetting afterwards makes the following onNext
			// search from there again.
			iterator.reset();
			iterator.replaceRemaining(replacement);
			iterator.reset();
		});
		replaceTask.thenRunAsync(() -> {
			onNext();
			disableSearchAndReplaceControls(false);
		}, Platform::runLater);
	}

	private void disableSearchAndReplaceControls(boolean disable) {
		// Only these six controls are toggled. The option boxes, place combo and replacement field
		// stay editable.
		next.setDisable(disable);
		replace.setDisable(disable);
		replaceAll.setDisable(disable);
		replaceCheckBox.setDisable(disable);
		patternField.setDisable(disable);
		previous.setDisable(disable);
	}

	public void finishBackgroundTasks() {
		// CompletableFuture.cancel ignores the interrupt flag, so work already running continues.
		// The futures complete with a CancellationException, and stages chained on them, such as
		// the FX-thread callbacks, are skipped.
		findNextTask.cancel(true);
		replaceTask.cancel(true);
		iterator = null;
	}

	private void onIteratorCreated(ISearchIterator iterator) {
		this.iterator = iterator;
	}

	private void onNext() {
		// An empty pattern with no iterator starts no search and just re-enables the controls.
		if (iterator == null) {
			if (this.patternField.textProperty().get().isEmpty()) {
				disableSearchAndReplaceControls(false);
				return;
			}
			disableSearchAndReplaceControls(true);
			CompletableFuture<ISearchIterator> searchIteratorCompletable = this.createSearchIterator();
			// The iterator future is already complete, so onIteratorCreated and the first
			// getNextOrFromStart run right here on the FX thread. A cached iterator is advanced on
			// the common pool instead.
			findNextTask = searchIteratorCompletable
					.thenAccept(this::onIteratorCreated)
					.thenApply(w -> iterator.getNextOrFromStart());
		} else {
			disableSearchAndReplaceControls(true);
			findNextTask = CompletableFuture.supplyAsync(iterator::getNextOrFromStart);
		}
		// An empty Optional is passed on as null, which onNextFound treats as not found.
		findNextTask.thenAcceptAsync(res -> onNextFound(res.orElse(null)), Platform::runLater);
	}

	private ISearchParams getSearchContext() {
		return searchService.createSearchParamsBuilder()
				.setPattern(patternField.getText())
				.setCaseSensitive(caseSensitiveCheckBox.isSelected())
				.setWholeCell(wholeCellCheckBox.isSelected())
				.build();
	}

	private SearchPlace getSearchPlace() {
		return placeComboBox.getValue();
	}

	private CompletableFuture<ISearchIterator> createSearchIterator() {
		ISearchParams searchContext = this.getSearchContext();
		SearchPlace searchPlace = this.getSearchPlace();

		// The iterator is built synchronously and wrapped in a completed future, so stages
		// attached to it run on the attaching thread.
		return CompletableFuture.completedFuture(createSearchIterator(searchContext, searchPlace));
	}

	private ISearchIterator createSearchIterator(ISearchParams searchContext, SearchPlace searchPlace) {
		int activeWorksheetId = this.selectionShell.getActiveWorksheetId();

		// Only WORKBOOK selects the workbook-wide iterator; WORKSHEET or an empty combo gives the
		// worksheet iterator. Both start from the active worksheet id and the current selection.
		if (searchPlace == SearchPlace.WORKBOOK) {
			return this.searchService.createSearchInWorkbookIterator(searchContext, activeWorksheetId, this.selectionShell.getSelection());
		} else {
			return this.searchService.createSearchInWorksheetIterator(searchContext, activeWorksheetId, this.selectionShell.getSelection());
		}
	}

	private void onNextFound(ISearchResultItem foundRangeAddress) {
		// A hit becomes the new selection on its worksheet. In either case the controls are
		// enabled again.
		if (foundRangeAddress != null) {
			this.selectionShell.setSelection(foundRangeAddress.getWorksheetId(), foundRangeAddress.getAddress());
		} else {
			showNotFoundMsg();
		}
		disableSearchAndReplaceControls(false);
	}

	private void showNotFoundMsg() {
		// todo some communication to user
	}

	public enum SearchPlace {
		WORKSHEET(Texts.ACTIVE_WORKSHEET.getDefaultLangText()),
		WORKBOOK(Texts.WORKBOOK.getDefaultLangText());
		private final String visibleName;
		SearchPlace(String visibleName) {
			this.visibleName = visibleName;
		}

		static SearchPlace valueOfVisibleName(String visibleName) {
			// Scans both constants in order; no match yields WORKBOOK instead of null or an
			// exception.
			return Arrays.stream(SearchPlace.values()).filter(el -> el.visibleName.equals(visibleName)).findAny().orElse(SearchPlace.WORKBOOK);
		}
	}
}
