/*
 * Exposes the print settings of the spreadsheet's print preview model as JavaFX properties that a
 * settings form can bind to. The constructor reads the PrintSettings object from the provider,
 * copies its values into the properties through actualize(), and only then attaches one listener
 * per property. Each listener writes every later change straight back into that object or its
 * geometry. Margins and header and footer texts go to the geometry, while orientation, page order,
 * page size and the two centering flags go to the settings object itself. The printer property is
 * held here alone: no listener stores it and actualize() never loads it.
 */
package com.brinotia.scell.integration.print;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.model.document.printing.PrintSettings;
import com.brinotia.scomponents.services.model.printing.PageOrder;
import com.brinotia.scomponents.services.model.printing.PageOrientation;
import com.brinotia.scomponents.services.model.printing.PageSize;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.print.Printer;

public class PrintSettingsViewModel {
	/**
	 * Six margins mirrored to the geometry of metric. A listener fires only when the new value
	 * differs from the old one, so setting an equal margin writes nothing.
	 */
	private final DoubleProperty leftMargin = new SimpleDoubleProperty();
	private final DoubleProperty rightMargin = new SimpleDoubleProperty();
	private final DoubleProperty topMargin = new SimpleDoubleProperty();
	private final DoubleProperty bottomMargin = new SimpleDoubleProperty();
	private final DoubleProperty headerMargin = new SimpleDoubleProperty();
	private final DoubleProperty footerMargin = new SimpleDoubleProperty();


	/**
	 * Left, center and right texts of the header and footer, each mirrored to the matching
	 * geometry setter.
	 */
	private final StringProperty headerLeft = new SimpleStringProperty();
	private final StringProperty footerLeft = new SimpleStringProperty();
	private final StringProperty headerCenter = new SimpleStringProperty();
	private final StringProperty footerCenter = new SimpleStringProperty();
	private final StringProperty headerRight = new SimpleStringProperty();
	private final StringProperty footerRight = new SimpleStringProperty();

	/**
	 * These page layout choices are stored on the settings object itself rather than on its
	 * geometry. Printer has no listener, so choosing a printer leaves metric unchanged.
	 */
	private final ObjectProperty<PageOrientation> pageOrientation = new SimpleObjectProperty<>();
	private final ObjectProperty<PageOrder> pageOrder = new SimpleObjectProperty<>();
	private final ObjectProperty<PageSize> pageSize = new SimpleObjectProperty<>();
	private final ObjectProperty<Printer> printer = new SimpleObjectProperty<>();

	private final BooleanProperty centerHorizontally = new SimpleBooleanProperty();
	private final BooleanProperty centerVertically = new SimpleBooleanProperty();

	/**
	 * provider is fixed for the life of the view model. metric is the object that all listeners
	 * write into, and setMetric can replace it.
	 */
	private final ISpreadsheetModelProvider provider;
	private PrintSettings metric;

	public PrintSettingsViewModel(ISpreadsheetModelProvider provider) {
		this.provider = provider;
		// metric must be read before actualize(), which dereferences it for every value.
		metric = this.provider.getPrintPreviewModel().getPrintSettings();

		// Values are loaded before any listener exists, so this first copy does not write the same
		// values back into metric.
		actualize();

		// Each lambda reads this.metric when it fires, not when it was created, so after setMetric
		// the edits land in the new object.
		leftMargin.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setLeftMargin(newValue.doubleValue()));
		rightMargin.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setRightMargin(newValue.doubleValue()));
		bottomMargin.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setBottomMargin(newValue.doubleValue()));
		topMargin.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setTopMargin(newValue.doubleValue()));
		footerMargin.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setFooterMargin(newValue.doubleValue()));
		headerMargin.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setHeaderMargin(newValue.doubleValue()));

		headerLeft.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setHeaderLeft(newValue));
		headerCenter.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setHeaderCenter(newValue));
		headerRight.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setHeaderRight(newValue));
		footerLeft.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setFooterLeft(newValue));
		footerCenter.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setFooterCenter(newValue));
		footerRight.addListener((observable, oldValue, newValue) -> this.metric.getGeometry().setFooterRight(newValue));

		pageOrientation.addListener((observable, oldValue, newValue) -> this.metric.setPageOrientation(newValue));
		pageOrder.addListener((observable, oldValue, newValue) -> this.metric.setPageOrder(newValue));
		pageSize.addListener((observable, oldValue, newValue) -> this.metric.setPageSize(newValue));


		centerVertically.addListener((observable, oldValue, newValue) -> this.metric.setCenterVertically(newValue));
		centerHorizontally.addListener((observable, oldValue, newValue) -> this.metric.setCenterHorizontally(newValue));
	}

	public ISpreadsheetModelProvider getProvider() {
		return provider;
	}

	public PrintSettings getMetric() {
		return metric;
	}

	/**
	 * Replacing the object redirects later edits, but the properties keep the previous object's
	 * values until actualize() runs.
	 */
	public void setMetric(PrintSettings metric) {
		this.metric = metric;
	}

	/**
	 * Pulls every value except printer from metric into the properties. After construction the
	 * listeners are attached, so each value that differs from the property's current one fires its
	 * listener and is written back into metric. For example, if leftMargin holds 10 and metric has
	 * 15, the property becomes 15 and setLeftMargin(15) is called on the same geometry.
	 */
	public void actualize() {
		leftMargin.set(metric.getGeometry().getLeftMargin());
		rightMargin.set(metric.getGeometry().getRightMargin());
		bottomMargin.set(metric.getGeometry().getBottomMargin());
		topMargin.set(metric.getGeometry().getTopMargin());
		footerMargin.set(metric.getGeometry().getFooterMargin());
		headerMargin.set(metric.getGeometry().getHeaderMargin());
		headerLeft.set(metric.getGeometry().getHeaderLeft());
		headerCenter.set(metric.getGeometry().getHeaderCenter());
		headerRight.set(metric.getGeometry().getHeaderRight());
		footerLeft.set(metric.getGeometry().getFooterLeft());
		footerCenter.set(metric.getGeometry().getFooterCenter());
		footerRight.set(metric.getGeometry().getFooterRight());
		pageOrientation.setValue(metric.getPageOrientation());
		pageOrder.setValue(metric.getPageOrder());
		pageSize.setValue(metric.getPageSize());
		centerHorizontally.setValue(metric.isCenterHorizontally());
		centerVertically.setValue(metric.isCenterVertically());
	}

	/**
	 * The accessors below follow the JavaFX bean pattern. Each setter goes through its property,
	 * so it triggers the same write-back listener as a bound control would.
	 */
	public boolean isCenterHorizontally() {
		return centerHorizontally.get();
	}

	public BooleanProperty centerHorizontallyProperty() {
		return centerHorizontally;
	}

	public void setCenterHorizontally(boolean centerHorizontally) {
		this.centerHorizontally.set(centerHorizontally);
	}

	public boolean isCenterVertically() {
		return centerVertically.get();
	}

	public BooleanProperty centerVerticallyProperty() {
		return centerVertically;
	}

	public void setCenterVertically(boolean centerVertically) {
		this.centerVertically.set(centerVertically);
	}

	public double getLeftMargin() {
		return leftMargin.get();
	}

	public DoubleProperty leftMarginProperty() {
		return leftMargin;
	}

	public void setLeftMargin(double leftMargin) {
		this.leftMargin.set(leftMargin);
	}

	public double getRightMargin() {
		return rightMargin.get();
	}

	public DoubleProperty rightMarginProperty() {
		return rightMargin;
	}

	public void setRightMargin(double rightMargin) {
		this.rightMargin.set(rightMargin);
	}

	public double getTopMargin() {
		return topMargin.get();
	}

	public DoubleProperty topMarginProperty() {
		return topMargin;
	}

	public void setTopMargin(double topMargin) {
		this.topMargin.set(topMargin);
	}

	public double getBottomMargin() {
		return bottomMargin.get();
	}

	public DoubleProperty bottomMarginProperty() {
		return bottomMargin;
	}

	public void setBottomMargin(double bottomMargin) {
		this.bottomMargin.set(bottomMargin);
	}

	public double getHeaderMargin() {
		return headerMargin.get();
	}

	public DoubleProperty headerMarginProperty() {
		return headerMargin;
	}

	public void setHeaderMargin(double headerMargin) {
		this.headerMargin.set(headerMargin);
	}

	public double getFooterMargin() {
		return footerMargin.get();
	}

	public DoubleProperty footerMarginProperty() {
		return footerMargin;
	}

	public void setFooterMargin(double footerMargin) {
		this.footerMargin.set(footerMargin);
	}

	public String getHeaderLeft() {
		return headerLeft.get();
	}

	public StringProperty headerLeftProperty() {
		return headerLeft;
	}

	public void setHeaderLeft(String headerLeft) {
		this.headerLeft.set(headerLeft);
	}

	public String getFooterLeft() {
		return footerLeft.get();
	}

	public StringProperty footerLeftProperty() {
		return footerLeft;
	}

	public void setFooterLeft(String footerLeft) {
		this.footerLeft.set(footerLeft);
	}

	public String getHeaderCenter() {
		return headerCenter.get();
	}

	public StringProperty headerCenterProperty() {
		return headerCenter;
	}

	public void setHeaderCenter(String headerCenter) {
		this.headerCenter.set(headerCenter);
	}

	public String getFooterCenter() {
		return footerCenter.get();
	}

	public StringProperty footerCenterProperty() {
		return footerCenter;
	}

	public void setFooterCenter(String footerCenter) {
		this.footerCenter.set(footerCenter);
	}

	public String getHeaderRight() {
		return headerRight.get();
	}

	public StringProperty headerRightProperty() {
		return headerRight;
	}

	public void setHeaderRight(String headerRight) {
		this.headerRight.set(headerRight);
	}

	public String getFooterRight() {
		return footerRight.get();
	}

	public StringProperty footerRightProperty() {
		return footerRight;
	}

	public void setFooterRight(String footerRight) {
		this.footerRight.set(footerRight);
	}

	public PageOrientation getPageOrientation() {
		return pageOrientation.get();
	}

	public ObjectProperty<PageOrientation> pageOrientationProperty() {
		return pageOrientation;
	}

	public void setPageOrientation(PageOrientation pageOrientation) {
		this.pageOrientation.set(pageOrientation);
	}

	public PageOrder getPageOrder() {
		return pageOrder.get();
	}

	public ObjectProperty<PageOrder> pageOrderProperty() {
		return pageOrder;
	}

	public void setPageOrder(PageOrder pageOrder) {
		this.pageOrder.set(pageOrder);
	}

	public PageSize getPageSize() {
		return pageSize.get();
	}

	public ObjectProperty<PageSize> pageSizeProperty() {
		return pageSize;
	}

	public void setPageSize(PageSize pageSize) {
		this.pageSize.set(pageSize);
	}

	/**
	 * Accessors only: the chosen printer is kept in this view model and is never copied into
	 * metric.
	 */
	public Printer getPrinter() {
		return printer.get();
	}

	public ObjectProperty<Printer> printerProperty() {
		return printer;
	}

	public void setPrinter(Printer printer) {
		this.printer.set(printer);
	}
}
