/*
 * Draws a placeholder for drawings that cannot be rendered: a white box with a grey border and a
 * cross. The Canvas is sized both ways with the pane's preferred size, and the pane carries a
 * tooltip with the translated unsupported-drawing text. Canvas size changes invalidate the model
 * so the next relayout repaints at the new size.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.view;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.ShapeViewModel;
import com.brinotia.scell.io.UnsupportedDrawing;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;

public class UnsupportedShapeView extends AbstractShapeView<UnsupportedDrawing> {
	private Canvas canvas;
	
	public UnsupportedShapeView(ShapeViewModel<UnsupportedDrawing> model) {
		super(model);
	}

	@Override
	protected void initView() {
		canvas = new Canvas();

		canvas.heightProperty().bindBidirectional(getNode().prefHeightProperty());
		canvas.widthProperty().bindBidirectional(getNode().prefWidthProperty());

		getNode().getChildren().add(canvas);

		canvas.heightProperty().addListener((o,oldV,newV)->{
			if(newV != null) invalidate();
		});

		canvas.widthProperty().addListener((o,oldV,newV)->{
			if(newV != null) invalidate();
		});
		
		Tooltip tooltip = new Tooltip(Translations.UNSUPPORTED_DRAWING.translate());
		Tooltip.install(getNode(), tooltip);
	}

	@Override
	protected boolean relayout(boolean invalidated){
		// An unchanged size means nothing needs repainting, so false is returned and no finished
		// event is posted.
		if(!invalidated) return false;

		GraphicsContext gc = canvas.getGraphicsContext2D();
		
		gc.setFill(Color.WHITE);
		gc.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		
		gc.setStroke(Color.GRAY);
		// The 6-pixel border is centred on the canvas edge, so about half of it lies outside the
		// canvas and is clipped.
		gc.setLineWidth(6);
		gc.strokeRect(0, 0, canvas.getWidth(), canvas.getHeight());
		
		gc.setLineWidth(3);
		// The two diagonals run corner to corner, forming an X across the whole box.
		gc.strokeLine(0, 0, canvas.getWidth(), canvas.getHeight());
		gc.strokeLine(0, canvas.getHeight(), canvas.getWidth(), 0);

		return true;
	}
	
}
