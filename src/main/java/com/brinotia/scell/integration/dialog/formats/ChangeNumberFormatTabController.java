/*
 * Builds a cell format code from the number-format tab of a dialog: a category list switches
 * between per-category panes, and each pane's controls rewrite the format held by numberFormatTab.
 * Choosing a category hides every pane, shows one and runs its handler, which seeds that pane's
 * controls from the tab's active format code and then writes a code back through setActiveFormat
 * or setActiveFormatWithDecimalPlaces. Later edits to spinners, lists, combo boxes or the custom
 * text field go through listeners that call those setters again. The tab talks back through two
 * callbacks: a style change reselects the category, and a new active format redraws the sample
 * label and copies its code into the custom text field.
 */
package com.brinotia.scell.integration.dialog.formats;

import com.brinotia.common.api.utils.Language;
import com.brinotia.formatter.FormatType;
import com.brinotia.formatter.formatpattern.types.AccountingFormatPattern;
import com.brinotia.formatter.formatpattern.types.CurrencySignType;
import com.brinotia.formatter.formatpattern.types.CustomFormatPattern;
import com.brinotia.formatter.formatpattern.types.DateFormatPattern;
import com.brinotia.formatter.formatpattern.types.FormatPattern;
import com.brinotia.formatter.formatpattern.types.FractionFormatPattern;
import com.brinotia.formatter.formatpattern.types.NegativeNumbersFormatPattern;
import com.brinotia.formatter.formatpattern.types.NumericFormatPattern;
import com.brinotia.formatter.formatpattern.types.OtherFormatPattern;
import com.brinotia.formatter.formatpattern.types.SpecialFormatPattern;
import com.brinotia.formatter.formatpattern.types.TimeFormatPattern;
import com.brinotia.scell.common.fx.ColorHelper;
import com.brinotia.scell.integration.control.IntegerNumberSpinner;
import com.brinotia.scell.integration.control.JFXCheckBox;
import com.brinotia.scell.integration.control.JFXComboBox;
import com.brinotia.scell.model.desktopspecific.FormatCodeRepository;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.format.FormatResult;
import com.brinotia.scomponents.services.format.PoiFormatServices;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Text;
import javafx.util.Callback;

public class ChangeNumberFormatTabController {

  /**
   * Shared state for the whole controller: every handler reads the current code from this tab's
   * active format and writes the new one back to it.
   */
  @FXML
  private ChangeNumberFormatTab numberFormatTab;

  @FXML
  private ListView<FormatType> listViewFormatType;
  @FXML
  private Label labelFormatSample;
  @FXML
  private GridPane paneGeneral;

  @FXML
  private GridPane paneNumber;
  @FXML
  private JFXCheckBox checkBoxDecimalSeparator;
  @FXML
  private IntegerNumberSpinner numberDecimalPlacesSpinner;
  @FXML
  private ListView<NegativeNumbersFormatPattern> listViewNegativeNumberFormatType;

  @FXML
  private GridPane paneCurrency;
  @FXML
  private JFXComboBox<CurrencySignType> comboBoxCurrencySign;
  @FXML
  private IntegerNumberSpinner currencyDecimalPlacesSpinner;

  @FXML
  private GridPane paneAccounting;
  @FXML
  private JFXComboBox<AccountingFormatPattern> comboBoxAccountingSign;
  @FXML
  private IntegerNumberSpinner accountingDecimalPlacesSpinner;
  @FXML
  private GridPane paneDate;
  @FXML
  private JFXComboBox<Language> comboBoxDateLocale;
  @FXML
  private ListView<FormatPattern> listViewDateType;

  @FXML
  private GridPane paneTime;
  @FXML
  private JFXComboBox<Language> comboBoxTimeLocale;
  @FXML
  private ListView<FormatPattern> listViewTimeType;
  @FXML
  private GridPane panePercentage;
  @FXML
  private IntegerNumberSpinner percentageDecimalPlacesSpinner;

  @FXML
  private GridPane paneFraction;
  @FXML
  private ListView<FractionFormatPattern> listViewFractionType;

  @FXML
  private GridPane paneScientific;
  @FXML
  private IntegerNumberSpinner scientificDecimalPlacesSpinner;

  @FXML
  private GridPane paneSpecial;
  @FXML
  private JFXComboBox<Language> comboBoxSpecialLocale;
  @FXML
  private ListView<SpecialFormatPattern> listViewSpecialType;
  @FXML
  private GridPane paneText;

  @FXML
  private GridPane paneCustom;
  @FXML
  private TextField textFieldCustomType;
  @FXML
  private ListView<FormatPattern> listViewCustomType;

  @FXML
  private void initialize() {
    // Called after the @FXML fields are injected; these steps only set items, converters, cell
    // factories and listeners, so the handlers run later, when a selection, value or style
    // changes.
    initializeFormatTab();
    initializeNumericFormatPane();
    initializeCurrencyFormatPane();
    initializeAccountingFormatPane();
    initializeDateFormatPane();
    initializeTimeFormatPane();
    initializePercentageFormatPane();
    initializeFractionFormatPane();
    initializeScientificFormatPane();
    initializeSpecialFormatPane();
    initializeCustomFormatPane();
  }


  private void initializeFormatTab() {
    // Selecting the detected category fires the selection listener below, which shows the matching
    // pane; if nothing ends up selected, CUSTOM is chosen so a pane is still shown.
    numberFormatTab.addChangeStyleStructListener(change -> {
      DialogUtils.selectListView(listViewFormatType, numberFormatTab.detectStyleStructFormatType());
      if (listViewFormatType.getSelectionModel().getSelectedItem() == null) {
        DialogUtils.selectListView(listViewFormatType, FormatType.CUSTOM);
      }
    });
    // Runs on every new active format: the sample label is redrawn later on the FX thread with the
    // current language's formatter, and the code is copied into the custom text field.
    numberFormatTab.addNewFormatDetectorConsumer(activeFormat -> {
      applyFormatEngineDrawing(cellFormatter -> {
          FormatResult formatted = numberFormatTab.formatValueForPreview(activeFormat, cellFormatter);
          labelFormatSample.setText(formatted.getText());
          ARGB formatColor = formatted.getCustomFormatColor();
          // A missing or white colour is drawn as black; the check compares by identity with
          // ARGB.WHITE, so only that constant instance is replaced.
          if (formatColor == null || formatColor == ARGB.WHITE) formatColor = ARGB.BLACK;
          labelFormatSample.setTextFill(ColorHelper.createFxColor(formatColor));
      }, Language.getCurrentLanguage());
      // Setting the text fires the text-field listener, which passes a non-empty code back to
      // setActiveFormat through setCustomFormat.
      if (activeFormat != null) textFieldCustomType.setText(activeFormat.getFormatCode());
    });

    listViewFormatType.setCellFactory(DialogUtils.resourceEnumCellFactory("_ChangeFormatDialog."));
    listViewFormatType.setItems(FXCollections.observableArrayList(FormatType.values()));
    // Programmatic selections, such as the one from the style listener or selectFirst, also rerun
    // the category handler.
    listViewFormatType.getSelectionModel().selectedItemProperty().addListener(((observable, oldValue, newValue) ->
      handleFormatCategorySelect()));
  }

  // Runs the consumer later on the FX thread with a formatter for the given language
  private static void applyFormatEngineDrawing(Consumer<CellFormatter> formatterConsumer, Language language) {
    // The formatter is looked up inside the deferred task, so callers cannot rely on the consumer
    // having run when this method returns.
    Platform.runLater(() -> formatterConsumer.accept(FormatDefaults.getFormatter(language)));
  }

  private void initializePercentageFormatPane() {
    // Percentage, scientific, number and currency spinners share the same generic decimal-places
    // listener.
    addListenerToDecimalSpinner(percentageDecimalPlacesSpinner);
  }

  private void initializeScientificFormatPane() {
    addListenerToDecimalSpinner(scientificDecimalPlacesSpinner);
  }

  private void initializeNumericFormatPane() {

    addListenerToDecimalSpinner(numberDecimalPlacesSpinner);

    listViewNegativeNumberFormatType.setItems(FXCollections.observableArrayList(NegativeNumbersFormatPattern.values()));
    listViewNegativeNumberFormatType.setCellFactory(DialogUtils.resourceEnumCellFactory("_ChangeFormatDialog."));
    // Any change of the negative-number style rebuilds the current code through
    // handleNegativeNumberFormatSelect.
    listViewNegativeNumberFormatType.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
      handleNegativeNumberFormatSelect());
  }

  private void handleNegativeNumberFormatSelect() {
    // Starts from the generator of the current active format, so only the negative part changes;
    // the services must be PoiFormatServices or the cast fails.
    ActiveFormat activeFormat = ((PoiFormatServices) numberFormatTab.getActiveFormat().getPoiServices().get()).getGenerator()
      .withNegativePart(
        listViewNegativeNumberFormatType.getSelectionModel().getSelectedItem().color,
        listViewNegativeNumberFormatType.getSelectionModel().getSelectedItem().setBraces,
        listViewNegativeNumberFormatType.getSelectionModel().getSelectedItem().setMinus
      );
    numberFormatTab.setActiveFormat(activeFormat);
  }

  private void addListenerToDecimalSpinner(IntegerNumberSpinner spinner) {
    // Each spinner change rebuilds the current code with the new number of decimals. Handlers that
    // call setNumber while seeding a pane reach this listener too, if the value changes, before
    // they write their own code.
    spinner.numberProperty().addListener((observable, oldValue, newValue) -> {
      ActiveFormat activeFormat = ((PoiFormatServices) numberFormatTab.getActiveFormat().getPoiServices().get()).getGenerator()
        .withDecimalPlaces(newValue.intValue());
      numberFormatTab.setActiveFormat(activeFormat);
    });
  }

  private void initializeAccountingFormatPane() {
    comboBoxAccountingSign.setConverter(DialogUtils.accountingToStringConverter());
    comboBoxAccountingSign.setItems(FXCollections.observableArrayList(AccountingFormatPattern.values()));
    comboBoxAccountingSign.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
      handleAccountingTypeSelect(false));
    // Accounting uses its own listener so that the selected sign and the indent parsed from the
    // current code are kept while only the decimal count changes.
    accountingDecimalPlacesSpinner.numberProperty().addListener((observable, oldValue, newValue) -> {
      // Values with the same integer part count as unchanged, for example 2 and 2.0.
      if (oldValue.intValue() == newValue.intValue()) return;
      AccountingFormatPattern accountingFormatPattern = comboBoxAccountingSign.getValue();
      // No sign chosen yet, so there is no pattern to rebuild.
      if (accountingFormatPattern == null) return;
      AccountingFormatPattern.Indent explicitIndent = AccountingFormatPattern.Indent
        .parse(numberFormatTab.getActiveFormat().getFormatCode());
      String format = accountingFormatPattern.generatePattern(explicitIndent, newValue.intValue());
      numberFormatTab.setActiveFormat(format);
    });
  }

  private void initializeCurrencyFormatPane() {
    comboBoxCurrencySign.setConverter(DialogUtils.currencySignToStringConverter());
    comboBoxCurrencySign.setItems(FXCollections.observableArrayList(CurrencySignType.valuableValues()));
    comboBoxCurrencySign.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
      handleCurrencyTypeSelect());
    // Currency decimals use the generic listener rather than the accounting one, so the sign comes
    // from the current code.
    addListenerToDecimalSpinner(currencyDecimalPlacesSpinner);
  }

  private void initializeSpecialFormatPane() {
    comboBoxSpecialLocale.setConverter(DialogUtils.resourceEnumToStringConverter("_ChangeFormatDialog."));
    comboBoxSpecialLocale.setItems(FXCollections.observableArrayList(Language.values()));
    // A new locale refilters the special patterns and writes the selection again.
    comboBoxSpecialLocale.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
      handleSpecialLocaleSelect();
    });

    listViewSpecialType.setCellFactory(DialogUtils.resourceEnumCellFactory("_ChangeFormatDialog."));
    listViewSpecialType.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
      handleSpecialTypeSelect());
  }

  private void initializeDateFormatPane() {

    comboBoxDateLocale.setConverter(DialogUtils.resourceEnumToStringConverter("_ChangeFormatDialog."));
    // The date locale list holds only Language.EN; handleDateTypeSelect can still set another
    // value directly.
    comboBoxDateLocale.setItems(FXCollections.observableArrayList(Language.EN));
    // The date list stays empty until a locale is set, because this listener is what fills it.
    comboBoxDateLocale.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
      handleDateLocaleSelect(newValue));

    listViewDateType.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
      handleDateTypeSelect());

  }

  private void initializeTimeFormatPane() {
    comboBoxTimeLocale.setConverter(DialogUtils.resourceEnumToStringConverter("_ChangeFormatDialog."));
    // The time locale list, like the date one, offers only Language.EN.
    comboBoxTimeLocale.setItems(FXCollections.observableArrayList(Language.EN));
    comboBoxTimeLocale.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
      handleTimeLocaleSelect(newValue));

    // Time selections write the chosen pattern with the combo box's locale.
    listViewTimeType.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
      handleTimeTypeSelect());
  }

  private void initializeFractionFormatPane() {
    listViewFractionType.setItems(FXCollections.observableArrayList(FractionFormatPattern.values()));
    listViewFractionType.setCellFactory(DialogUtils.resourceEnumCellFactory("_ChangeFormatDialog."));
    listViewFractionType.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
      handleFractionTypeSelect(false));
  }

  private void initializeCustomFormatPane() {
    // Groups are appended in a fixed order: numeric, fraction, accounting, date, time, special.
    // The lookup in handleCustomTypeSelect takes the first match, so an earlier group wins when
    // two patterns share a code.
    listViewCustomType.setItems(FXCollections.observableArrayList(NumericFormatPattern.values()));
    listViewCustomType.getItems().addAll(FXCollections.observableArrayList(FractionFormatPattern.values()));
    listViewCustomType.getItems().addAll(FXCollections.observableArrayList(AccountingFormatPattern.values()));
    listViewCustomType.getItems().addAll(FXCollections.observableArrayList(DateFormatPattern.values()));
    listViewCustomType.getItems().addAll(FXCollections.observableArrayList(TimeFormatPattern.values()));
    listViewCustomType.getItems().addAll(FXCollections.observableArrayList(SpecialFormatPattern.values()));
    // Cells show the raw format code rather than a formatted sample.
    listViewCustomType.setCellFactory(listView -> new ListCell<FormatPattern>() {
      @Override
      public void updateItem(FormatPattern item, boolean empty) {
        if (item == null) return;
        super.updateItem(item, empty);
        Text text = new Text();
        text.setText(item.getFormatCode());
        setGraphic(text);
      }

    });
    listViewCustomType.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) ->
      handleCustomTypeSelect(false));
    // Every keystroke sends the whole text as the new format code.
    textFieldCustomType.textProperty().addListener((observable, oldValue, newValue) ->
      setCustomFormat());
  }

  private void handleFormatCategorySelect() {
    // Hiding everything first leaves exactly one pane visible after the switch.
    hidePanes();
    // selectFirst fires the selection listener, so this method runs once for the first category
    // before this call continues with the same selection.
    if (listViewFormatType.getSelectionModel().getSelectedItem() == null)
      listViewFormatType.getSelectionModel().selectFirst();
    switch (listViewFormatType.getSelectionModel().getSelectedItem()) {
      case NUMBER:
        activatePane(paneNumber);
        handleNumericTypeSelect();
        break;
      case CURRENCY:
        activatePane(paneCurrency);
        handleCurrencyTypeSelect();
        break;
      case ACCOUNTING:
        activatePane(paneAccounting);
        handleAccountingTypeSelect(true);
        break;
      case DATE:
        activatePane(paneDate);
        handleDateTypeSelect();
        break;
      case TIME:
        activatePane(paneTime);
        handleTimeTypeSelect();
        break;
      case PERCENTAGE:
        activatePane(panePercentage);
        handlePercentageTypeSelect();
        break;
      case FRACTION:
        activatePane(paneFraction);
        handleFractionTypeSelect(true);
        break;
      case SCIENTIFIC:
        activatePane(paneScientific);
        handleScientificTypeSelect();
        break;
      case TEXT:
        activatePane(paneText);
        handleTextTypeSelect();
        break;
      case SPECIAL:
        activatePane(paneSpecial);
        handleSpecialTypeSelect();
        break;
      case CUSTOM:
        activatePane(paneCustom);
        handleCustomTypeSelect(true);
        break;
      // Any category not named above falls back to the general pane and code.
      default:
        activatePane(paneGeneral);
        handleGeneralTypeSelect();
        break;
    }
  }

  private static void activatePane(GridPane pane) {
    pane.setVisible(true);
    // Raising the pane keeps it above sibling panes in the same parent if they overlap.
    pane.toFront();
  }

  private void hidePanes() {
    paneGeneral.setVisible(false);
    paneNumber.setVisible(false);
    paneCurrency.setVisible(false);
    paneAccounting.setVisible(false);
    paneDate.setVisible(false);
    paneTime.setVisible(false);
    panePercentage.setVisible(false);
    paneFraction.setVisible(false);
    paneScientific.setVisible(false);
    paneText.setVisible(false);
    paneSpecial.setVisible(false);
    paneCustom.setVisible(false);
  }

  private void setCustomFormat() {
    // An empty field is ignored, so clearing it keeps the last format instead of writing an empty
    // code.
    if (!textFieldCustomType.getText().isEmpty()) numberFormatTab.setActiveFormat(textFieldCustomType.getText());
  }

  public void handleSpecialLocaleSelect() {

    // Refills the special list with only the patterns for the chosen language, then writes the
    // selected pattern with that locale.
    List<SpecialFormatPattern> formatPatterns = SpecialFormatPattern.filterByLanguage(comboBoxSpecialLocale.getValue());
    listViewSpecialType.setItems(FXCollections.observableArrayList(formatPatterns));
    handleSpecialTypeSelect();
  }

  private void handleTimeLocaleSelect(Language value) {
    listViewTimeType.setItems(FXCollections.observableArrayList(TimeFormatPattern.filterByLanguage(value)));
    // The cell factory is set again with the matching combo box, and its cells read the locale
    // from that combo box each time they are drawn.
    listViewTimeType.setCellFactory(dateTimeLocalizedFormatPreviewFactory(comboBoxTimeLocale));
  }

  private void handleDateLocaleSelect(Language value) {
    listViewDateType.setItems(FXCollections.observableArrayList(DateFormatPattern.filterByLanguage(value)));
    listViewDateType.setCellFactory(dateTimeLocalizedFormatPreviewFactory(comboBoxDateLocale));
  }

  /**
   * Each cell parses the item's code for the combo box's locale language and shows a sample date
   * or time. The graphic is set later on the FX thread, so a cell is blank until that task runs.
   * The combo box must hold a value whenever a cell is drawn.
   */
  private Callback<ListView<FormatPattern>, ListCell<FormatPattern>> dateTimeLocalizedFormatPreviewFactory(JFXComboBox<Language> comboBox) {
    return listView -> new ListCell<FormatPattern>() {
          @Override
          public void updateItem(FormatPattern item, boolean empty) {
            if (item == null) return;
            super.updateItem(item, empty);
            Text text = new Text();
            Language selectedLanguage = comboBox.getValue();
            applyFormatEngineDrawing(cellFormatter -> {
              text.setText(numberFormatTab.formatDateTimeForPreview(
                cellFormatter.parse(item.getFormatCode(), selectedLanguage.getLocale().getLanguage()), cellFormatter));
              setGraphic(text);
            }, selectedLanguage);
          }
        };
  }

  /**
   * Passing true on category entry replaces any selection with the entry whose code equals the
   * active code; passing false keeps a selection the user made.
   */
  private void handleCustomTypeSelect(boolean forceUseActiveFormat) {
    if (listViewCustomType.getSelectionModel().getSelectedItem() == null || forceUseActiveFormat) {
      ActiveFormat activeFormat = numberFormatTab.getActiveFormat();
      Optional<FormatPattern> optional = listViewCustomType.getItems()
        .stream()
        .filter(formatPattern -> formatPattern.getFormatCode().equals(activeFormat.getFormatCode()))
        .findFirst();
      // A code not in the list, for example one typed into the text field, is appended as a
      // CustomFormatPattern and selected. On the next call the same code matches that appended
      // entry, so one code is added only once.
      if (!optional.isPresent()) {
        // Unknown format code: add it to the list as a custom pattern
        FormatType formatType = FormatCodeRepository.detectFormatType(activeFormat.getFormatCode(), false);
        FormatPattern pattern = new CustomFormatPattern(formatType, activeFormat.getFormatCode());
        optional = Optional.of(pattern);
        listViewCustomType.getItems().add(pattern);
      }
      optional.ifPresent(pattern -> {
        listViewCustomType.getSelectionModel().select(pattern);
        listViewCustomType.scrollTo(pattern);
      });
    }
    // Writes the selected entry's code, so choosing a list item overrides whatever the text field
    // held.
    numberFormatTab.setActiveFormat(listViewCustomType.getSelectionModel().getSelectedItem().getFormatCode());
  }

  /**
   * On category entry, passing true with nothing selected parses the active code and falls back to
   * ONE_DIGIT; passing false, when a selection was cleared, picks the first entry. An existing
   * selection is kept either way.
   */
  private void handleFractionTypeSelect(boolean parseAnotherFormat) {
    if (listViewFractionType.getSelectionModel().getSelectedItem() == null) {
      if (!parseAnotherFormat) {
        // selectFirst fires the selection listener, which re-enters this method with that entry
        // before this call writes the same code.
        listViewFractionType.getSelectionModel().selectFirst();
      } else {
        FractionFormatPattern fractionFormatPattern = FractionFormatPattern
              .parse(numberFormatTab.getActiveFormat().getFormatCode())
              .orElse(FractionFormatPattern.ONE_DIGIT);
        listViewFractionType.getSelectionModel().select(fractionFormatPattern);
        listViewFractionType.scrollTo(fractionFormatPattern);
      }
    }
    FractionFormatPattern formatPattern = listViewFractionType.getSelectionModel().getSelectedItem();
    numberFormatTab.setActiveFormat(formatPattern.getFormatCode());
  }

  private void handleSpecialTypeSelect() {
    // With no selection, the special pattern whose code equals the active one is looked up.
    if (listViewSpecialType.getSelectionModel().getSelectedItem() == null) {
      Optional<SpecialFormatPattern> specialFormatPattern = SpecialFormatPattern
        .findByFormatCode(numberFormatTab.getActiveFormat().getFormatCode());
      if (specialFormatPattern.isPresent()) {
        // Setting the locale first fires handleSpecialLocaleSelect, which fills the list for that
        // pattern's first language, so the pattern is present when it is selected on the next
        // line.
        if (comboBoxSpecialLocale.getValue() == null) comboBoxSpecialLocale.setValue(specialFormatPattern.get().getLanguages().get(0));
        listViewSpecialType.getSelectionModel().select(specialFormatPattern.get());
      } else {
        listViewSpecialType.getSelectionModel().selectFirst();
      }
    }
    // The locale must be set before the code is written; the current language is the fallback.
    if (comboBoxSpecialLocale.getValue() == null) {
      comboBoxSpecialLocale.setValue(Language.getCurrentLanguage());
    }
    SpecialFormatPattern value = listViewSpecialType.getSelectionModel().getSelectedItem();
    numberFormatTab.setActiveFormat(value.getFormatCode(), comboBoxSpecialLocale.getValue());
  }

  private void handleTimeTypeSelect() {
    // Setting the locale fires handleTimeLocaleSelect, which fills the list, so the lookup and
    // selectFirst below have items to work on.
    if (comboBoxTimeLocale.getValue() == null) {
      comboBoxTimeLocale.setValue(Language.getCurrentLanguage());
    }
    if (listViewTimeType.getSelectionModel().getSelectedItem() == null) {
      Optional<TimeFormatPattern> optional = TimeFormatPattern
        .findByFormatCode(numberFormatTab.getActiveFormat().getFormatCode());
      if (optional.isPresent()) {
        listViewTimeType.getSelectionModel().select(optional.get());
      } else {
        listViewTimeType.getSelectionModel().selectFirst();
      }
    }
    // The code is written together with the locale so the preview formats it for that language.
    numberFormatTab.setActiveFormat(listViewTimeType.getSelectionModel().getSelectedItem().getFormatCode(),
      comboBoxTimeLocale.getValue());
  }

  private void handleDateTypeSelect() {
    // Setting the locale fires handleDateLocaleSelect, which fills the list before it is searched;
    // without it selectFirst finds nothing to select.
    if (comboBoxDateLocale.getValue() == null) {
      comboBoxDateLocale.setValue(Language.getCurrentLanguage());
    }
    if (listViewDateType.getSelectionModel().getSelectedItem() == null) {
      Optional<DateFormatPattern> optional = DateFormatPattern
        .findByFormatCode(numberFormatTab.getActiveFormat().getFormatCode());
      if (optional.isPresent()) {
        listViewDateType.getSelectionModel().select(optional.get());
      } else {
        listViewDateType.getSelectionModel().selectFirst();
      }
    }
    // Writes the selected date code with the chosen locale.
    numberFormatTab.setActiveFormat(listViewDateType.getSelectionModel().getSelectedItem().getFormatCode(),
      comboBoxDateLocale.getValue());
  }

  private void handleCurrencyTypeSelect() {
    // Seeds the spinner from the current code's decimals. Through the generic listener, this may
    // already rewrite the code before the currency code below replaces it.
    currencyDecimalPlacesSpinner.setNumber(BigDecimal.valueOf(numberFormatTab.getNumberOfDecimalPlaces()));
    if (comboBoxCurrencySign.getValue() == null) {
      // The sign is parsed from the current code only when none is chosen yet; otherwise the last
      // chosen sign is reused.
      selectCurrencySignType(comboBoxCurrencySign);
    }
    // The currency code is built around the thousands-separator number pattern, and the spinner's
    // decimal count is applied when it is written.
    String formatCode = comboBoxCurrencySign.getValue()
      .produceCurrencyFormat(NumericFormatPattern.NUMBER_PLACES_SEPARATOR.getFormatCode());
    numberFormatTab.setActiveFormatWithDecimalPlaces(formatCode, currencyDecimalPlacesSpinner.getNumber().intValue());
  }

  /**
   * Passing true on category entry uses the default indent; passing false, when the sign changes,
   * keeps the indent parsed from the current code.
   */
  private void handleAccountingTypeSelect(boolean useDefaultIndent) {
    accountingDecimalPlacesSpinner.setNumber(BigDecimal.valueOf(numberFormatTab.getNumberOfDecimalPlaces()));
    if (comboBoxAccountingSign.getValue() == null) {
      selectAccountingSignType(comboBoxAccountingSign);
    }
    AccountingFormatPattern accountingFormatPattern = comboBoxAccountingSign.getValue();
    // Read after setNumber above, so this is the decimal count taken from the current code.
    int numberOfDecimalPlaces = accountingDecimalPlacesSpinner.getNumber().intValue();
    String format;
    if (useDefaultIndent) {
      format = accountingFormatPattern.generateDefaultIndentPattern(numberOfDecimalPlaces);
    } else {
      AccountingFormatPattern.Indent explicitIndent = AccountingFormatPattern
        .Indent.parse(numberFormatTab.getActiveFormat().getFormatCode());
      format = accountingFormatPattern.generatePattern(explicitIndent, numberOfDecimalPlaces);
    }
    numberFormatTab.setActiveFormat(format);
  }

  private void selectAccountingSignType(JFXComboBox<AccountingFormatPattern> signTypeComboBox) {
    // Uses the accounting pattern parsed from the current code, or the first entry when the code
    // is not recognised.
    Optional<AccountingFormatPattern> formatPattern = AccountingFormatPattern.parse(numberFormatTab
      .getActiveFormat().getFormatCode());
    if (formatPattern.isPresent()) {
      signTypeComboBox.setValue(formatPattern.get());
    } else {
      signTypeComboBox.getSelectionModel().selectFirst();
    }

  }

  private void selectCurrencySignType(JFXComboBox<CurrencySignType> currencySignTypeComboBox) {
    // Uses the currency sign parsed from the current code, or the first entry when none is
    // recognised.
    Optional<CurrencySignType> formatPattern = CurrencySignType.parse(numberFormatTab.getActiveFormat().getFormatCode());
    if (formatPattern.isPresent()) {
      currencySignTypeComboBox.setValue(formatPattern.get());
    } else {
      currencySignTypeComboBox.getSelectionModel().selectFirst();
    }

  }

  private void handleTextTypeSelect() {
    // The text category has no controls; it always writes the same fixed code.
    numberFormatTab.setActiveFormat(OtherFormatPattern.TEXT.getFormatCode());
  }

  private void handleScientificTypeSelect() {
    // Keeps the current decimal count when switching to scientific, for example 3 decimals stay 3.
    scientificDecimalPlacesSpinner.setNumber(BigDecimal.valueOf(numberFormatTab.getNumberOfDecimalPlaces()));
    numberFormatTab.setActiveFormatWithDecimalPlaces(NumericFormatPattern.SCIENTIFIC_PLACES.getFormatCode(),
      scientificDecimalPlacesSpinner.getNumber().intValue());
  }

  private void handlePercentageTypeSelect() {
    // Keeps the current decimal count when switching to percentage.
    percentageDecimalPlacesSpinner.setNumber(BigDecimal.valueOf(numberFormatTab.getNumberOfDecimalPlaces()));
    numberFormatTab.setActiveFormatWithDecimalPlaces(NumericFormatPattern.PERCENTAGE_PLACES.getFormatCode(),
      percentageDecimalPlacesSpinner.getNumber().intValue());
  }

  private void handleNumericTypeSelect() {
    ActiveFormat activeFormat = numberFormatTab.getActiveFormat();
    String formatCode = activeFormat.getFormatCode();
    // A code not detected as NUMBER resets the pane to defaults instead of parsing it.
    boolean formatIsValid = FormatCodeRepository.detectFormatType(formatCode, true) == FormatType.NUMBER;
    if (!formatIsValid) {
      // Defaults are 2 decimals, the separator pattern, the DEFAULT negative style and a checked
      // separator box; selecting DEFAULT fires handleNegativeNumberFormatSelect, which applies it
      // to the code just written.
      numberDecimalPlacesSpinner.setNumber(BigDecimal.valueOf(2));
      numberFormatTab.setActiveFormatWithDecimalPlaces(NumericFormatPattern.NUMBER_PLACES_SEPARATOR.getFormatCode(),
        numberDecimalPlacesSpinner.getNumber().intValue());
      listViewNegativeNumberFormatType.getSelectionModel().select(NegativeNumbersFormatPattern.DEFAULT);
      listViewNegativeNumberFormatType.scrollTo(NegativeNumbersFormatPattern.DEFAULT);
      checkBoxDecimalSeparator.selectedProperty().setValue(true);
      return;
    }

    numberDecimalPlacesSpinner.setNumber(BigDecimal.valueOf(numberFormatTab.getNumberOfDecimalPlaces()));
    // The negative style is parsed from the current code and selected, which also fires
    // handleNegativeNumberFormatSelect before the same style is applied here.
    NegativeNumbersFormatPattern negativeNumbersFormatPattern = NegativeNumbersFormatPattern.parseFormat(formatCode);
    listViewNegativeNumberFormatType.getSelectionModel().select(negativeNumbersFormatPattern);
    listViewNegativeNumberFormatType.scrollTo(negativeNumbersFormatPattern);
    activeFormat = ((PoiFormatServices) activeFormat.getPoiServices().get()).getGenerator()
      .withNegativePart(negativeNumbersFormatPattern.color,
        negativeNumbersFormatPattern.setBraces,
        negativeNumbersFormatPattern.setMinus);
    // The box follows whether the code holds a comma, so "#,##0.00" checks it. Setting the
    // property raises no ActionEvent, so handleDecimalSeparatorSelect does not run.
    checkBoxDecimalSeparator.selectedProperty().setValue(formatCode.contains(","));
    numberFormatTab.setActiveFormat(activeFormat);
  }

  private void handleGeneralTypeSelect() {
    numberFormatTab.setActiveFormat(NumericFormatPattern.GENERAL.getFormatCode());
  }

  /**
   * Adds or removes the thousands separator in the current code to match the checkbox state,
   * keeping the rest of the format.
   */
  public void handleDecimalSeparatorSelect(ActionEvent event) {
    boolean selected = checkBoxDecimalSeparator.selectedProperty().get();
    ActiveFormat format = ((PoiFormatServices) numberFormatTab.getActiveFormat().getPoiServices().get()).getGenerator()
      .setThousandsSeparator(selected);
    numberFormatTab.setActiveFormat(format);
  }
}
