/*
 * Paints an in-cell text editor onto a Renderer and converts between pointer coordinates and text
 * offsets. redraw sets the shared editor, per-line metrics and target area. It then clears the
 * renderer, fills the background, draws the selection when active, then the text (formula
 * highlight ranges recoloured, or plain rich text), and finally the caret. Vertical positions
 * start at calculateTopY, which moves the text up by the height of lines shifted out of view, and
 * horizontal positions start at calculateLeftX. calculateOffsetByPoint and
 * calculateCoordinatesByOffset recompute the metrics but read editor and targetArea, so they need
 * a prior redraw with a non-null editor.
 */
package com.brinotia.scell.integration.input;

import com.brinotia.scell.model.editor.EditorInstance;
import com.brinotia.scell.model.editor.EditorLineUtils;
import com.brinotia.scell.model.editor.FormulaStyles;
import com.brinotia.scell.model.editor.HighlightArea;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.prerender.data.textlayout.FontMetricsHelper;
import com.brinotia.scell.prerender.data.textlayout.TextLayoutContext;
import com.brinotia.scell.service.selection.SelectionRange;
import com.brinotia.scell.service.selection.TextPosition;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.geometry.CaretShape;
import com.brinotia.scomponents.services.model.geometry.Coordinates;
import com.brinotia.scomponents.services.model.style.font.DefaultTextMeasurer;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;
import com.brinotia.scomponents.services.model.value.TextStyle;
import com.brinotia.scomponents.services.model.value.richstring.RichRun;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringWrapper;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.Renderer;

import java.util.ArrayList;
import java.util.List;

public class TextEditorPainter {
	/**
	 * One layout context built from the default formats is shared by all instances; run widths,
	 * heights and sub/superscript shifts are measured through it.
	 */
	private static final TextLayoutContext painterUtils = new TextLayoutContext(FormatDefaults.getDefaults());

	protected EditorInstance editor;
	protected double width;
	protected double height;
	protected Border2 area;
	/**
	 * Holds one FontMetrics per text line, indexed by line number; calculateMetrics never leaves
	 * it empty.
	 */
	private List<FontMetrics> maxMetrics;
	protected DimensionConverter converter;
	protected Border2 targetArea;

	public void redraw(final Renderer renderer, final EditorInstance editor, final double height, final double width) {
		// With a null editor nothing is drawn, not even the clear, and the state from the previous
		// call is kept.
		if (editor == null) {  
			return;
		}
		this.editor = editor;
		maxMetrics = calculateMetrics(this.editor);
		
		renderer.clear();
		// Caret and selection placement and every drawn text run are measured against this area.
		targetArea = new Border2(0, 0, width, height);

		drawBackground(renderer, editor, targetArea);

		// The selection is painted before the text so the glyphs stay on top of it, and the caret
		// comes last for the same reason.
		if (editor.isActive()) {
			drawSelection(renderer, editor);
		}

		if (editor.getModel().isFormula()) {
			drawFormula(renderer);
		} else {
			drawRichText(renderer);
		}
		
		if (editor.isActive()) {
			drawCaret(renderer, this.editor);
		}
	}

	private static void drawBackground(Renderer renderer, EditorInstance editor, Border2 area) {
			ARGB backgroundColor = getBackgroundColor(editor);

			renderer.drawRect(area, backgroundColor);
	}

	/**
	 * Get editor background color, white when the editor has none.
	 */
	private static ARGB getBackgroundColor(EditorInstance editor) {
		// Standalone editors always get white, whatever colour the model holds.
		if (editor == null || editor.isStandalone())
			return ARGB.WHITE;

		ARGB backgroundColor = editor.getModel().getBackgroundColor();

		// Falling back to opaque white gives the caret contrast test and the selection tint a real
		// colour to work from.
		if (backgroundColor == null || backgroundColor.equals(ARGB.NO_COLOR) || backgroundColor.equals(ARGB.TRANSPARENT))
			backgroundColor = ARGB.WHITE;

		return backgroundColor;
	}

	/**
	 * Draws the caret.
	 */
	private void drawCaret(Renderer renderer, EditorInstance editor) {

		RichStringInternal line = editor.getText();

		SelectionRange selectionRange = editor.getModel().getSelection();

		// A selection that reaches outside the current text suppresses the caret instead of
		// measuring past the end.
		if (selectionRange.getStart() < 0 || selectionRange.getEnd() > line.length())
			return;

		TextPosition caretPosition = selectionRange.getCaretPosition(line);

		double minY = calculateTopY(this.maxMetrics, editor);
		double maxY = minY;
		for (int lineNumber = 0; lineNumber <= caretPosition.getLine(); lineNumber++) {
			maxY = minY + this.maxMetrics.get(lineNumber).getLineHeight();
			if (lineNumber + 1 <= caretPosition.getLine()) {
				minY = maxY;
			}
		}
		double x = calculateSelectionLeftX(line, caretPosition, caretPosition.getLine());

		ARGB backgroundColor = getBackgroundColor(editor);
		ARGB color = caretColor(backgroundColor);

		renderer.drawCaret(CaretShape.create(x, minY, maxY, 1.0), color);
	}

	private static ARGB caretColor(ARGB backgroundColor) {
		// Averages the three channels with integer division. Grey 128,128,128 averages 128 and
		// gets a black caret, while 100,100,100 gets white.
		int backgroundColorSum = (backgroundColor.getR() + backgroundColor.getG() + backgroundColor.getB()) / 3;

		return backgroundColorSum >= 127 ? ARGB.BLACK : ARGB.WHITE;
	}

	private void drawSelection(Renderer renderer, EditorInstance editor) {
		RichStringInternal line = editor.getText();

		if (line.isEmpty()) {
			return;
		}

		SelectionRange selectionRange = editor.getModel().getSelection();

		if (selectionRange.isEmpty()) {
            return;
        }
		if (selectionRange.getStart() < 0 || selectionRange.getEnd() > line.length()) {
            return;
        }

		// Converts both flat offsets into line and column pairs so each wrapped line can be
		// clipped separately.
		TextPosition minAddress = SelectionRange.positionAt(line, selectionRange.getStart());
		TextPosition maxAddress = SelectionRange.positionAt(line, selectionRange.getEnd());

		double minX;
		double maxX;
		double minY = calculateTopY(this.maxMetrics, editor);
		double maxY;

		for (int lineNumber = 0; lineNumber < line.lineCount(); lineNumber++) {

			maxY = minY + this.maxMetrics.get(lineNumber).getLineHeight();

			// Lines entirely before or after the selection draw nothing, but minY still advances
			// so the following lines stay at the right height.
			boolean isOneSectionLower = minAddress.getLine() > lineNumber && maxAddress.getLine() > lineNumber;
			boolean isOneSectionHigher = minAddress.getLine() < lineNumber && maxAddress.getLine() < lineNumber;

			if (isOneSectionLower || isOneSectionHigher) {
				minY = maxY;
				continue;
			}

			// On the start line the left edge sits at the start column, and on every later line it
			// sits at the line's left edge. On the end line the right edge sits at the end column,
			// and on earlier lines it covers the full line width.
			minX = calculateSelectionLeftX(line, minAddress, lineNumber);
			maxX = calculateSelectionRightX(line, maxAddress, lineNumber);
			// Clamping keeps the rectangle's width from going negative.
			maxX = Math.max(minX, maxX);

			ARGB backgroundColor = getBackgroundColor(editor);
			ARGB color = backgroundColor.toHalfOpposite();

			renderer.drawRect(new Border2(minY, minX, maxY, maxX), color);

			minY = maxY;
		}
	}

	private void drawFormula(Renderer renderer) {
		List<HighlightArea> highlightAreas = editor.getHighlightAreas();
		RichStringInternal line = editor.getText();

		if (!highlightAreas.isEmpty()) {
			for (int rangeIndex = 0; rangeIndex < highlightAreas.size(); rangeIndex++) {
				final HighlightArea highlightArea = highlightAreas.get(rangeIndex);
				final int index = rangeIndex;
				// Each call returns a new string, so line is reassigned. The loop index is copied
				// into a final local because the lambda needs an effectively final value, and it
				// picks the highlight colour for that area.
				line = line.applyFont(highlightArea.getStart(), highlightArea.getEnd(),
						(fB) -> fB.builder().color(FormulaStyles.getHighlightColor(index)).build());
			}
			// Rewrapping happens only after recolouring and only when a positive wrap width is
			// set.
			if (editor.getWrapWidth() > 0) {
				line = RichStringWrapper.wrapWithMetrics(line, editor.getWrapWidth(), editor.getModel().getFontProvider());
			}
		}
		drawRichText(renderer, line);
	}

	private void drawRichText(Renderer renderer) {
		RichStringInternal line = editor.getText();

		drawRichText(renderer, line);
	}

	private void drawRichText(Renderer renderer, RichStringInternal string) {

		if (string.isEmpty()) {
			return;
		}

		double yPosition = calculateTopY(this.maxMetrics, editor) - 3.0;

		for (int lineIndex = 0; lineIndex < string.lineCount(); lineIndex++) {

			yPosition += this.maxMetrics.get(lineIndex).getLineHeight();
			List<TextStyle> text = calculateRichTextLine(yPosition, lineIndex, string);

			renderer.drawText(text);

		}
	}

	/**
	 * Lines scrolled out above the editor move the text up by their total height.
	 */
	private static double calculateTopY(List<FontMetrics> maxMetrics, EditorInstance editor) {

		// Returns 0 when there are no metrics or no shift.
		if (maxMetrics.isEmpty()) {
			return 0;
		}

		int shift = editor.getLineShift();

		if (shift == 0) {
			return 0;
		}

		// The count is capped at size minus 1, so the last line is never scrolled away. With three
		// 15-pixel lines and a shift of 5, only two lines are summed, giving -30.
		double shiftPixels = maxMetrics.subList(0, Math.min(shift, maxMetrics.size() - 1)).
				stream().mapToDouble(FontMetrics::getLineHeight).sum();

		return 0 - shiftPixels;
	}

	/**
	 * Lines before the caret's line add their full width and the caret's own line adds the width
	 * of its prefix. Lines after it stay at their left edge.
	 */
	private double calculateSelectionRightX(RichStringInternal line, TextPosition caretPosition, int lineNumber) {
		double rightX = calculateLeftX(lineNumber);

		if (caretPosition.getLine() > lineNumber) { 
            rightX += DefaultTextMeasurer.measureLineWidth(editor.getModel().getFontProvider(), line, lineNumber); 
        }

		if (caretPosition.getLine() == lineNumber) { 
            RichStringInternal leftPartCurrent = line.subline(lineNumber).substring(0, caretPosition.getColumn());
			rightX += DefaultTextMeasurer.measureWidth(editor.getModel().getFontProvider(), leftPartCurrent);
		}

		return rightX;
	}

	/**
	 * Only the caret's own line is offset, by the width of the text before the column.
	 */
	private double calculateSelectionLeftX(RichStringInternal line, TextPosition caretPosition, int lineNumber) {
		double leftX = calculateLeftX(lineNumber);

		if (caretPosition.getLine() == lineNumber) { 
            RichStringInternal leftPartCurrent = line.subline(lineNumber).substring(0, caretPosition.getColumn());
			leftX += DefaultTextMeasurer.measureWidth(editor.getModel().getFontProvider(), leftPartCurrent);
		}

		return leftX;
	}

	private List<TextStyle> calculateRichTextLine(double yPosition, int lineIndex, RichStringInternal line) {

		double xPosition = calculateLeftX(lineIndex);

		List<TextStyle> richTextShapes = new ArrayList<>();

		for (RichRun richRun : line.getRuns(lineIndex)) {

			double correctedYPosition = correctY(yPosition, richRun);

			// The drawn string goes through prepareText, while the advance at the end of the loop
			// measures the raw run text.
			String text = TextLayoutContext.prepareText(richRun.text());

			double runWidth = calculateRunWidth(richRun);
			double runHeight = calculateRunHeight(richRun);

			richTextShapes.add(new TextStyle(
					text,
					richRun.font(),
					xPosition,
					correctedYPosition,
					runWidth,
					runHeight,
					this.targetArea,
					0,
					targetArea,
					false,
					editor.getModel().getCellStyle().getAlignments(),
					false
			));

			xPosition += painterUtils.measureTextWidth(richRun.font(), richRun.text());
		}
		return richTextShapes;
	}

	private double calculateRunWidth(RichRun run){
		return painterUtils.getMetricsProvider().getFontMetrics(run.font()).getStringWidth(run.text());
	}

	private double calculateRunHeight(RichRun run){
		return painterUtils.getMetricsProvider().getFontMetrics(run.font()).getLineHeight();
	}

	private double correctY(double yPosition, RichRun richRun) {

			Font font = richRun.font();
			FontMetrics fontMetrics = painterUtils.getMetricsProvider().getFontMetrics(font);

			// Superscript runs move up by subtracting their shift, and subscript runs move down by
			// adding it.
			if (richRun.font().getAlignment() == FontAlignment.SUPERSCRIPT) {
				yPosition -= FontMetricsHelper.getSuperscriptShift(fontMetrics);
			} else if (richRun.font().getAlignment() == FontAlignment.SUBSCRIPT) {
				yPosition += FontMetricsHelper.getSubscriptShift(fontMetrics);
			}
		return yPosition;
	}

	protected double calculateLeftX(int lineNumber) {
		// Standalone editors ignore cell alignment and place text at the left edge plus the line's
		// padding.
		if (editor.isStandalone()) {
			return targetArea.getLeft() + getStringPadding(lineNumber);
		}

		double widthOfCurrentLine = calculateLineWidth(lineNumber);
		// The alignment comes from the model value and the cell style, and this line's width lets
		// alignLeftX position it inside targetArea.
		double stringPaddingCorrection = TextLayoutContext.alignLeftX(TextLayoutContext.resolveAlignment(
				editor.getModel().getValue(),
				editor.getModel().getCellStyle()),
				getStringPadding(lineNumber),
				targetArea,
				widthOfCurrentLine);

		return stringPaddingCorrection;
	}

	private double getStringPadding(int lineNumber) {
		// Padding is taken from this line's metrics entry, or 0 when there are none.
		return this.maxMetrics.isEmpty() ? 0 : this.maxMetrics.get(lineNumber).getPadding();
	}

	protected double calculateLineWidth(int lineNumber) {
		return DefaultTextMeasurer.measureWidth(editor.getModel().getFontProvider(), editor.getText()
				.subline(lineNumber));
	}

	public int calculateOffsetByPoint(double xCoordinate, double yCoordinate) {
		// Metrics are recomputed so hit testing follows the current text rather than the last
		// redraw.
		this.maxMetrics = calculateMetrics(editor);
		RichStringInternal line = editor.getText();

		if (line.isEmpty()) return 0;

		double topY = calculateTopY(this.maxMetrics, editor);
		double currentY = topY;
		double currentY2 = topY;
		int lineNumber = 0;
		int lineCount = EditorLineUtils.getLineCount(editor);

		// Find the line under the point; a point above the text stops at the first line
		for (; lineNumber < lineCount; lineNumber++) {
			currentY2 += this.maxMetrics.get(lineNumber).getLineHeight();
			if (yCoordinate >= currentY && yCoordinate <= currentY2 || yCoordinate <= topY) {
				break;
			}
			currentY = currentY2;
		}

		lineNumber = Math.min(lineNumber, lineCount - 1);
		double currentX = calculateLeftX(lineNumber);
		int addressOfCurrentSign = line.lineStartOffsets().get(lineNumber);

		if (xCoordinate <= currentX) { 
            return addressOfCurrentSign; 
        }
		// A point right of the line snaps to its end. Every line but the last steps back one, so
		// the offset stays on that line and does not reach the start of the next.
		if (xCoordinate >= currentX + calculateLineWidth(lineNumber)) { 
            int lineEnd = addressOfCurrentSign + line.getLine(lineNumber).length();
			if (lineNumber < line.getLines().size() - 1) {
				lineEnd--;
			}
			return lineEnd;
		}

		// Adds one character width at a time and returns the first character whose right edge
		// reaches x. With currentX 10, 7-pixel glyphs and x 20, the first character ends at 17 and
		// the second at 24, so the result is the line start plus 1.
		for (RichRun richRun : line.getLines().get(lineNumber).getRuns()) { 
            for (int fragmentIndex = 0; fragmentIndex < richRun.length(); fragmentIndex++) {
				currentX += editor.getModel().getFontProvider().getFontMetrics(richRun.font())
						.getStringWidth(String.valueOf(richRun.text().charAt(fragmentIndex)));
				if (xCoordinate <= currentX) {
					return addressOfCurrentSign + fragmentIndex;
				}
			}
			addressOfCurrentSign += richRun.length();
		}
		// When no character is reached, the same step-back as for a point past the line end
		// applies.
		if (lineNumber < line.getLines().size() - 1) {
			addressOfCurrentSign--;
		}
		return addressOfCurrentSign;
	}

	public double calculateLineHeight(int lineIndex) {
		// An out-of-range index gives 0 instead of failing; the metrics come from the last redraw
		// or coordinate query.
		if (lineIndex < 0 || lineIndex >= maxMetrics.size()) {
			return 0;
		}

		return maxMetrics.get(lineIndex).getLineHeight();
	}

	public Coordinates calculateCoordinatesByOffset(
			int currentPosition) {
		this.maxMetrics = calculateMetrics(editor);
		// A collapsed range lets getCaretPosition turn the flat offset into a line and column.
		SelectionRange range = SelectionRange.of(currentPosition, currentPosition);
		TextPosition textPosition = range.getCaretPosition(editor.getText());

		double xCoordinate = calculateLeftX(textPosition.getLine());
		// y is the top of the target line: topY plus the heights of all earlier lines.
		double yCoordinate = calculateTopY(this.maxMetrics, editor)
				+ this.maxMetrics.subList(0, textPosition.getLine()).stream()
						.mapToDouble(FontMetrics::getLineHeight).sum();

		if (editor.getText().isEmpty()) {
			return new Coordinates(xCoordinate, yCoordinate);
		}

		int counter = 0;
		for (RichRun richRun : editor.getText().getRuns(textPosition.getLine())) {
			// Runs ending before the column are measured whole, and the run containing the column
			// is walked character by character. With runs of 3 and 4 characters and column 5, the
			// first run is added whole and then two characters of the second are added before
			// returning. The strict comparison means a run that ends exactly at the column is also
			// walked.
			if (counter + richRun.length() < textPosition.getColumn()) {
				counter += richRun.length();
				xCoordinate += editor.getModel().getFontProvider().getFontMetrics(richRun.font()).getStringWidth(richRun.text());
			} else {
				for (int i = 0; i < richRun.length(); i++) {
					if (counter >= textPosition.getColumn()) {
						return new Coordinates(xCoordinate, yCoordinate);
					}
					xCoordinate += editor.getModel().getFontProvider().getFontMetrics(richRun.font())
							.getStringWidth(String.valueOf(richRun.text().charAt(i)));
					counter++;
				}
			}
		}

		return new Coordinates(xCoordinate, yCoordinate);
	}

	private static List<FontMetrics> calculateMetrics(EditorInstance editor) {
		// Falling back to the default font's metrics gives empty text one line height, so caret
		// and hit testing still have a line to use.
		List<FontMetrics> maxMetrics = painterUtils.calculateLineMetrics(editor.getText());
		if (maxMetrics.isEmpty()) {
			FontMetrics fontMetric = editor.getModel().getFontProvider().getFontMetrics(editor.getModel().getDefaultFont());
			maxMetrics.add(fontMetric);
		}
		return maxMetrics;
	}
}
