/*
 * Computes row heights for auto-fitting a sheet row: a bottom height taken from the font descents
 * of bottom-aligned content, and a top (minimum) height taken from line heights and from wrapped
 * or rotated text. The public fit methods first store the borders, row and cells in shared fields
 * through setContext. The private measure methods then walk the cells and ask the nested
 * DefaultHeightMeasurer for each cell's height, and the max methods pick the largest value and add
 * border widths. Column-style sizes are cached at construction and merged with the per-cell
 * results when the row has no row style. In fitRange the bottom height is measured first and
 * handed to the measurer as padding, which the top measurement then adds into wrapped and rotated
 * heights.
 */
package com.brinotia.scell.model.document;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.WorkbookLimits;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.styleconv.StyleResolver;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellBorders;
import com.brinotia.scomponents.services.model.CellBuilder;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.storages.RangeQueryMode;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.DefaultTextMeasurer;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.font.TextMeasurer;
import com.brinotia.scomponents.services.model.value.BlankValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.StringValue;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;
import com.brinotia.scomponents.services.model.value.richstring.RichStringWrapper;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.render.FontMetricsProvider;
import com.brinotia.scomponents.services.render.ZoomScale;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.Nullable;

public class AutoFitCalculator
{

	/**
	 * Per-cell height source; it keeps the padding last passed to setPadding across calls, so a
	 * fitRange call that skips measuring reuses the previous padding.
	 */
	private final HeightMeasurer measurer;

	/**
	 * Line height of each styled column's font, keyed by column, with a null value for columns
	 * lying in a merged range; maxTopHeight ignores nulls.
	 */
	private final SortedMap<Integer, Double> topSizes;
	/**
	 * Descent of each styled column's font, but only for bottom-aligned columns outside merged
	 * ranges; other columns map to null.
	 */
	private final SortedMap<Integer, Double> bottomSizes;
	/**
	 * Thickness added per drawn border, obtained by converting one unit through the sheet's unit
	 * converter.
	 */
	private final double borderWidth;
	private final TextMeasurer fontMeasurer;
	private final Font defaultFont;
	private final DirectStyle defaultStyle;
	private final Sheet3 sheet;


	/**
	 * Per-call context written by setContext and read by the measure and max methods, so one fit
	 * call must finish before the next one starts.
	 */
	private CellBorders cellBorders;
	private int row;
	private Iterable<Map.Entry<Integer, CellContent>> cells;

	public AutoFitCalculator(Sheet3 sheet, FontMetricsProvider metrics)
	{
		this.sheet = sheet;

		fontMeasurer = new DefaultTextMeasurer(metrics);
		measurer = new DefaultHeightMeasurer(metrics, fontMeasurer, sheet);

		defaultStyle = sheet.getModel().getStyles().getDefaultStyle();

		borderWidth = sheet.getUnits().convert(1);

		defaultFont = sheet.getDefaultFont();
		// The field row is still 0 here, so both collectors use the column styles as stored,
		// without resolving them against a row.
		topSizes = collectTopSizes();
		bottomSizes = collectBottomSizes();
	}

	/**
	 * Sizes a row from the cached column sizes alone; row 0 and null cells are set as the context,
	 * so only the row style at index 0 and the column caches take part.
	 */
	public CellBorders autoFit(CellBorders cellBorders)
	{
		setContext(cellBorders, 0, null);
		CellBorders result = cellBorders.withBottomHeight(maxBottomHeight(bottomSizes.values()));

		// The top height is only computed when the result of setting the bottom height does not
		// report itself as fitted.
		if (!result.isFitted())
		{
			result = result.withTopHeight(maxTopHeight(topSizes.values()));
		}

		return result;
	}

	/**
	 * Returns null for an empty cell collection; otherwise the default font's descent and line
	 * height are used unless the measuring branch replaces them.
	 */
	public CellBorders fitRange(CellBorders cellBorders, int row,
			Collection<Map.Entry<Integer, CellContent>> cells, boolean isFirst)
	{
		if (cells.isEmpty())
		{
			return null;
		}

		setContext(cellBorders, row, cells);

		double bottomHeight = fontMeasurer.descent(defaultFont);
		double topHeight = fontMeasurer.lineHeight(defaultFont);

		// Measurement runs when the row has no row style, or when the row address is not part of a
		// multi-row merge.
		if (!hasStyle(row) || !isMultiRowMerged(Address.row(row)))
		{
			bottomHeight = WorkbookLimits.clampRowHeight(measureBottomHeight());
			// The measured bottom height becomes the padding that measureRotated, stringHeight and
			// richHeight add during the top measurement, so this call must come before
			// measureTopHeight.
			measurer.setPadding(bottomHeight);
			if (isFirst)
			{
				topHeight = WorkbookLimits.clampRowHeight(measureTopHeight());
			}
		}

		CellBuilder cellBuilder = CellBuilder.from(cellBorders).withHeight(bottomHeight);

		if (isFirst)
		{
			cellBuilder
					.withAutoSize(false)
					.withFixed(false)
					.withMinHeight(topHeight);
		}

		return cellBuilder.build();
	}

	/**
	 * Instead of measuring content, takes the largest resolved font among the cells and uses its
	 * descent and line height, without clamping or adding borders.
	 */
	public CellBorders fitLargestFont(CellBorders cellBorders, int row,
			Iterable<Map.Entry<Integer, CellContent>> cells, boolean isFirst)
	{
		setContext(cellBorders, row, cells);

		double maxSize = 0;
		Font font = null;

		for (Map.Entry<Integer, CellContent> cell : cells)
		{
			PointAddress address = Address.point(row, cell.getKey());
			DirectStyle style = StyleResolver.resolve(
					sheet.getModel().getStyles().getStyle(address),
					address,
					sheet.getContext().getDefaults(),
					sheet);

			// The strict comparison keeps the first font when several share the largest size; if
			// there are no cells, or every size is zero or less, font stays null and the default
			// font is used.
			if (style.getFont().getSize() > maxSize)
			{
				maxSize = style.getFont().getSize();
				font = style.getFont();
			}
		}

		if (font == null)
		{
			font = defaultFont;
		}

		double bottomHeight = fontMeasurer.descent(font);
		double topHeight = fontMeasurer.lineHeight(font);

		CellBuilder cellBuilder = CellBuilder.from(cellBorders)
				.withHeight(bottomHeight);

		if (isFirst)
		{
			cellBuilder
					.withAutoSize(false)
					.withFixed(false)
					.withMinHeight(topHeight);
		}

		return cellBuilder.build();
	}

	private void setContext(CellBorders cellBorders, int row,
			Iterable<Map.Entry<Integer, CellContent>> cells)
	{
		this.cellBorders = cellBorders;
		this.row = row;
		this.cells = cells;
	}

	private SortedMap<Integer, Double> collectTopSizes()
	{
		SortedMap<Integer, Double> result = new TreeMap<>();
		sheet.getModel().getStyles().getColumnStyles().forEachStyle((column, style) ->
		{
			// This branch runs only when the collector is called after a context with a non-zero
			// row has been set; during construction it is skipped.
			if (row != 0)
			{
				style = StyleResolver.resolve(style, Address.point(row, column),
						sheet.getContext().getDefaults(), sheet);
			}

			Double value = null;

			// A column that falls inside any merged range gets null, so its size does not count
			// toward the maximum.
			if (!sheet.getModel().getMergedCells().containsIn(
					Address.column(column), RangeQueryMode.KEY_CONTAINS_QUERY_AREA))
			{
				value = fontMeasurer.lineHeight(style.getFont());
			}

			result.put(column, value);
		});
		return result;
	}

	private SortedMap<Integer, Double> collectBottomSizes()
	{
		SortedMap<Integer, Double> result = new TreeMap<>();
		sheet.getModel().getStyles().getColumnStyles().forEachStyle((column, style) ->
		{
			if (row != 0)
			{
				style = StyleResolver.resolve(style, Address.point(row, column),
						sheet.getContext().getDefaults(), sheet);
			}

			Double value = null;

			if (!sheet.getModel().getMergedCells().containsIn(
					Address.column(column), RangeQueryMode.KEY_CONTAINS_QUERY_AREA) && style
					.getAlignments().getVertical().isBottom())
			{
				value = fontMeasurer.descent(style.getFont());
			}

			result.put(column, value);
		});
		return result;
	}


	/**
	 * Collects one height per cell and returns the bordered maximum. Multi-row merged cells yield
	 * null and are skipped. The cells iterable is traversed twice when the row has a style, once
	 * to count and once to measure, so it must support repeated iteration.
	 */
	private double measureTopHeight()
	{
		Collection<Double> heights = null;

		SortedMap<Integer, Double> cache = null;

		if (hasStyle(row))
		{
			heights = new ArrayList<>((int) StreamSupport.stream(cells.spliterator(), true).count());
		}
		else
		{
			// Without a row style, the cached column sizes are the starting values and the cell
			// heights overwrite them by column. For example, topSizes {1:14.0, 3:null} and a cell
			// in column 3 measuring 20.0 give {1:14.0, 3:20.0}, whose maximum is 20.0.
			cache = new TreeMap<>(topSizes);
		}

		for (Map.Entry<Integer, CellContent> cell : cells)
		{
			CellContent content = cell.getValue();
			Integer col = cell.getKey();
			PointAddress address = Address.point(row, col);
			Double height = isMultiRowMerged(address) ? null : measurer.measureRotated(content, address);

			if (hasStyle(row))
			{
				heights.add(height);
			}
			else
			{
				cache.put(col, height);
			}
		}

		if (!hasStyle(row))
		{
			heights = cache.values();
		}

		return maxTopHeight(heights);
	}

	private boolean hasStyle(int row)
	{
		return styleAt(row) != null;
	}

	/**
	 * Starts at -1 so that a baseline can be told apart from no value. The baseline is the line
	 * height of the row style font, or of the default font, unless WorkbookLimits.isMaxColumnIndex
	 * accepts the count of heights. Non-null heights can only raise it. If it is still negative,
	 * the default line height is used. Both borders are then added, so a maximum of 18.5 with top
	 * and bottom borders becomes 18.5 plus twice borderWidth.
	 */
	private double maxTopHeight(Collection<Double> heights)
	{
		double maxHeight = -1;

		if (!WorkbookLimits.isMaxColumnIndex(heights.size()))
		{
			DirectStyle rowStyle = styleAt(row);

			if (rowStyle != null)
			{
				maxHeight = fontMeasurer.lineHeight(rowStyle.getFont());
			}
			else
			{
				maxHeight = fontMeasurer.lineHeight(defaultFont);
			}
		}

		for (Double height : heights)
		{
			if (height != null)
			{
				maxHeight = Math.max(maxHeight, height);
			}
		}

		if (maxHeight < 0)
		{
			maxHeight = fontMeasurer.lineHeight(defaultFont);
		}

		return addBorders(maxHeight);
	}

	@Nullable
	private DirectStyle styleAt(int row)
	{
		return sheet.getModel().getStyles().getRowStyles().valueAt(row);
	}

	private double addBorders(double height)
	{
		double result = height;

		if (cellBorders.hasTop())
		{
			result = result + borderWidth;
		}

		if (cellBorders.hasBottom())
		{
			result = result + borderWidth;
		}

		return result;
	}


	/**
	 * Works like measureTopHeight but uses resolved styles, and only bottom-aligned cells outside
	 * multi-row merges are measured; the other cells contribute null.
	 */
	private double measureBottomHeight()
	{
		Collection<Double> heights = null;

		SortedMap<Integer, Double> cache = null;
		if (hasStyle(row))
		{
			heights = new ArrayList<>((int) StreamSupport.stream(cells.spliterator(), true).count());
		}
		else
		{
			cache = new TreeMap<>(bottomSizes);
		}

		for (Map.Entry<Integer, CellContent> cell : cells)
		{
			CellContent content = cell.getValue();
			Integer col = cell.getKey();
			PointAddress address = Address.point(row, col);

			DirectStyle style = StyleResolver.resolve(
					sheet.getModel().getStyles().getStyle(address),
					address,
					sheet.getContext().getDefaults(),
					sheet);

			boolean isBottomAlign = style.getAlignments().getVertical().isBottom();

			Double height = isBottomAlign && !isMultiRowMerged(address)
					? measurer.measureHeight(content, address) : null;

			if (hasStyle(row))
			{
				heights.add(height);
			}
			else
			{
				cache.put(col, height);
			}
		}

		if (!hasStyle(row))
		{
			heights = cache.values();
		}

		return maxBottomHeight(heights);
	}

	/**
	 * A cell counts as merged across rows if its merged range spans several rows or if the cell is
	 * not in the range's leftmost column, so the non-anchor cells of a single-row merge are
	 * excluded as well.
	 */
	private boolean isMultiRowMerged(Address address)
	{
		Address merge = sheet.getModel().getMergedCells().findRange(
				address, RangeQueryMode.KEY_CONTAINS_QUERY_AREA);

		if (merge != null)
		{
			return merge.isWithinManyRows() || merge.getLeft() != address.getLeft();
		}
		else
		{
			return false;
		}
	}

	/**
	 * The baseline descent applies only when the row style is bottom-aligned, or when there is no
	 * row style and the default style is bottom-aligned; otherwise only the measured cells count.
	 * Only the bottom border is added.
	 */
	private double maxBottomHeight(Collection<Double> heights)
	{
		double maxHeight = -1;

		if (!WorkbookLimits.isMaxColumnIndex(heights.size()))
		{
			DirectStyle rowStyle = styleAt(row);

			if (rowStyle != null && rowStyle.getAlignments().getVertical().isBottom())
			{
				maxHeight = fontMeasurer.descent(rowStyle.getFont());
			}
			else if (rowStyle == null && defaultStyle.getAlignments().getVertical().isBottom())
			{
				maxHeight = fontMeasurer.descent(defaultFont);
			}
		}

		for (Double height : heights)
		{
			if (height != null)
			{
				maxHeight = Math.max(maxHeight, height);
			}
		}

		if (maxHeight < 0)
		{
			maxHeight = fontMeasurer.descent(defaultFont);
		}

		return addBottomBorder(maxHeight);
	}

	private double addBottomBorder(double height)
	{
		if (cellBorders.hasBottom())
		{
			return height + borderWidth;
		}
		else
		{
			return height;
		}
	}

	/**
	 * setPadding must be called before the measure methods for the padding to take effect in
	 * wrapped and rotated results.
	 */
	interface HeightMeasurer
	{
		void setPadding(double padding);

		double measureRotated(CellContent content, PointAddress address);

		double measureHeight(CellContent content, PointAddress address);
	}

	public static class DefaultHeightMeasurer implements HeightMeasurer
	{
		private final TextMeasurer fontMeasurer;
		private final FontMetricsProvider graphics;
		private final Sheet3 sheet;

		private double padding;

		DefaultHeightMeasurer(FontMetricsProvider metrics, TextMeasurer fontMeasurer,
				Sheet3 sheet)
		{
			this.graphics = metrics;
			this.fontMeasurer = fontMeasurer;
			this.sheet = sheet;
		}

		/**
		 * Maps a stored rotation to the angle used by the trigonometry. 255 gives 0; values from 0
		 * to 90 are negated, so 45 gives -45; larger values are reduced modulo 90, with exact
		 * multiples giving 90, so 120 gives 30 and 180 gives 90. Callers take the absolute value.
		 */
		public static double rotationAngle(DirectStyle style)
		{
			double rotation = style.getAlignments().getTextRotation();

			if (MathUtils.isEqual(rotation, 255.0))
			{
				return 0;
			}
			else
			{
				return rotation >= 0 && rotation <= 90 ? -1 * rotation : rotation % 90 == 0 ? 90 : rotation % 90;
			}
		}

		@Override
		public void setPadding(double padding)
		{
			this.padding = padding;
		}

		@Override
		public double measureRotated(CellContent content, PointAddress address)
		{
			Value value = content.getValue();

			DirectStyle style = sheet.getModel().getStyles().getStyle(address);

			double result = 0;
			double horizontalAdvance = 0;
			double verticalAdvance = 0;

			boolean isRotated = false;

			if (style.getAlignments().getTextRotation() != 0 &&
					content.getType() != ValueType.BLANK &&
					style.getAlignments().getHorizontal() != HorizontalAlignment.JUSTIFY &&
					!style.getAlignments().isWrapText())
			{
				double rotationAngle = Math.abs(rotationAngle(style));

				//если весь текст вертикальный
				if (style.getAlignments().getTextRotation() == 255)
				{
					value = stackCharacters(content);
				}

				RichStringInternal richString = RichStringInternal.empty();
				CellFormatter formatter = FormatDefaults.formatter();

				if (value instanceof RichStringValue)
				{
					// Rich values that the formatter treats as numbers are rendered as formatted
					// text in the style font, while other rich values are measured as they are;
					// boolean and error values keep the empty rich string.
					if (formatter.isStringNumber(value))
					{
						richString = RichStringBuilder.create()
								.add(formatter.apply(style.getFormat(), value).getText(), style.getFont())
								.build();
					}
					else
					{
						richString = ((RichStringValue)value).getValue();
					}
				}
				else if (value instanceof StringValue || value instanceof NumericValue)
				{
					richString = RichStringBuilder.create()
							.add(formatter.apply(style.getFormat(), value).getText(), style.getFont())
							.build();
				}

				double singeLineHeight = fontMeasurer.maxLineAscent(richString);
				double totalHeight = fontMeasurer.totalHeight(richString);

				// Twice the line height of the first font in the text, or of the style font if the
				// text has none, is added as extra vertical room.
				double maxCharHeight = graphics.getFontMetrics(richString.findFirstFont()
						.orElse(style.getFont())).getLineHeight() * 2;

				horizontalAdvance = Math.cos(Math.toRadians(rotationAngle)) * totalHeight;
				verticalAdvance = Math.sin(Math.toRadians(rotationAngle)) * (singeLineHeight + maxCharHeight);

				// For 90 degrees the cosine term is about zero, so the result is the single-line
				// ascent plus the doubled line height plus padding. For 45 degrees each term is
				// scaled by about 0.707. Stacked vertical text (255) instead uses the total height
				// minus the doubled line height.
				result = style.getAlignments().getTextRotation() == 255 ?
						totalHeight - maxCharHeight :
						verticalAdvance + horizontalAdvance + padding;

				// A result counts as rotated only if it is non-zero and the rotation is not a
				// multiple of 180, except that an angle of 90, as for a rotation of 180, still
				// counts.
				isRotated = result != 0 &&
						(style.getAlignments().getTextRotation() % 180 != 0 || rotationAngle == 90);
			}

			switch (content.getType())
			{
			case NUMERIC:
				return isRotated ? result : fontMeasurer.lineHeight(style.getFont());

			case STRING:
				return isRotated ? result :
						stringHeight((StringValue)value, style, address, fontMeasurer, padding, sheet);

			case RICH_STRING:
				return isRotated ? result :
						richHeight((RichStringValue)value, style, address, fontMeasurer, padding,
								sheet, graphics);

			// These types never use the rotated result and always take one line of the style font.
			case ERROR:
			case BOOLEAN:
			case BLANK:
				return fontMeasurer.lineHeight(style.getFont());
			}

			throw new IllegalStateException("unknown value type");
		}

		@Override
		public double measureHeight(CellContent content, PointAddress address)
		{
			Value value = content.getValue();

			DirectStyle style = sheet.getModel().getStyles().getStyle(address);
			style = StyleResolver.resolve(style, address, sheet.getContext().getDefaults(), sheet);

			switch (value.getValueType())
			{
			case NUMERIC:
			case STRING:
				return fontMeasurer.descent(style.getFont());

			case RICH_STRING:
				return richTextHeight((RichStringValue)value, style, address);

			case ERROR:
			case BOOLEAN:
			case BLANK:
				return fontMeasurer.descent(style.getFont());
			}

			throw new IllegalStateException("unknown value type");
		}

		/**
		 * Splits text into one character per line for vertical stacking, so "abc" becomes
		 * "a\nb\nc" and empty text stays empty. Rich strings keep only their tallest line, and a
		 * blank value is returned if there is none.
		 */
		private Value stackCharacters(CellContent content)
		{
			Value value = content.getValue();

			if (value.getValueType() == ValueType.RICH_STRING)
			{
				return fontMeasurer.tallestLine((RichStringInternal)value.getValue())
						.map(DefaultTextMeasurer::splitIntoCharLines)
						.map(RichStringValue::createInstance)
						.map(Value.class::cast)
						.orElseGet(BlankValue::getInstance);
			}
			else
			{
				char[] chars = value.getValue().toString().toCharArray();

				StringBuilder stringBuilder = new StringBuilder();

				for (int i = 0; i < chars.length - 1; i++)
				{
					stringBuilder.append(chars[i]).append("\n");
				}

				if (chars.length > 0)
				{
					stringBuilder.append(chars[chars.length - 1]);
				}

				return StringValue.createInstance(stringBuilder.toString());
			}
		}

		private static double richHeight(RichStringValue richText, DirectStyle style,
				PointAddress address, TextMeasurer fontMeasurer, double padding, Sheet3 sheet,
				FontMetricsProvider metrics)
		{
			RichStringInternal richString = richText.getValue();
			Font defaultFont = style.getFont();

			if (!style.getAlignments().isWrapText() &&
					style.getAlignments().getHorizontal() != HorizontalAlignment.JUSTIFY)
			{
				// Multi-line unwrapped text takes the full stacked height plus padding, minus the
				// last line's descent, which the bottom height already covers. Single-line text
				// takes at least one line of the style font.
				if (richText.getValue().isMultiLine())
				{
					double last = fontMeasurer.lastLineDescent(richString);
					return fontMeasurer.totalHeight(richString) + padding - last;
				}
				else
				{
					return Math.max(
							fontMeasurer.lineHeight(defaultFont),
							fontMeasurer.maxLineHeight(richString));
				}
			}
			else
			{
				// Wrapped or justified text is first re-broken to the cell or merge width and then
				// measured the same way as multi-line text.
				richString = RichStringWrapper.wrapWithMetrics(richString,
						availableWidth(style, address, sheet), metrics);
				double last = fontMeasurer.lastLineDescent(richString);
				return fontMeasurer.totalHeight(richString) + padding - last;
			}
		}

		private double richTextHeight(RichStringValue richText,
				DirectStyle style, PointAddress address)
		{
			RichStringInternal richString = richText.getValue();
			Font defaultFont = style.getFont();

			if (!style.getAlignments().isWrapText() &&
					style.getAlignments().getHorizontal() != HorizontalAlignment.JUSTIFY)
			{
				// Unwrapped text uses the larger of the style font's descent and the largest
				// descent among the rich string's fonts.
				return Math.max(
						fontMeasurer.descent(defaultFont),
						fontMeasurer.maxFontDescent(richString));
			}
			else
			{
				richString = RichStringWrapper.wrapWithMetrics(richString,
						availableWidth(style, address, sheet), graphics);

				// For wrapped text, only the last wrapped line sits at the bottom, so its descent
				// alone is the bottom height.
				return fontMeasurer.lastLineDescent(richString);
			}
		}

		private static double stringHeight(StringValue value, DirectStyle style,
				PointAddress address, TextMeasurer fontMeasurer, double padding, Sheet3 sheet)
		{
			String text = value.getValue();
			Font defaultFont = style.getFont();

			if (!style.getAlignments().isWrapText() &&
					style.getAlignments().getHorizontal() != HorizontalAlignment.JUSTIFY)
			{
				return fontMeasurer.lineHeight(defaultFont);
			}
			else
			{
				double width = availableWidth(style, address, sheet);

				// The height of the wrapped text, minus the descent of its last line, plus the
				// padding.
				double allHeight = fontMeasurer.stringHeight(text, defaultFont, width);
				double last = fontMeasurer.descent(defaultFont);

				return allHeight + padding - last;
			}
		}

		/**
		 * A merged cell uses the summed widths from the range's left to right column, passed
		 * through an identity function; any other cell uses its own column width. The result is
		 * scaled by the zoom, converted to pixels, and reduced by one line height of the style
		 * font, and never drops below zero. For example, 120 pixels with a line height of 15 gives
		 * 105, while 10 pixels gives 0.
		 */
		private static double availableWidth(DirectStyle style, PointAddress address, Sheet3 sheet)
		{
			double units = 0;

			Address merge = sheet.getModel().getMergedCells().findRange(
					address, RangeQueryMode.KEY_CONTAINS_QUERY_AREA);

			ZoomScale scale = sheet.getContext().getViewport().getScale();

			if (merge != null)
			{
				Function<Double, Double> sumPixels = width -> width;
				units = sheet.getModel().getColumnWidths().sumWidths(
						merge.getLeft(), merge.getRight(), sumPixels);
			}
			else
			{
				units = sheet.getModel().getColumnWidths().getWidth(address.getColumnIndex()).getValue();
			}

			double charsWidth = FormatDefaults.metricsProvider().getFontMetrics(style.getFont()).getLineHeight();

			return Math.max(0.0, WorkbookLimits.toPixels(scale.apply(units), sheet.getContext()) - charsWidth);
		}
	}
}
