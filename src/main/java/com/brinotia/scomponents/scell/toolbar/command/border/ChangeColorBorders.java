/*
 * Toolbar command that recolours the borders already present in the active range while keeping
 * each side's line type. The chosen colour arrives as the command result. On a background thread,
 * the worksheet's border service calls back for each existing border style in the range, and the
 * callback rebuilds it, swapping the colour only on sides that exist and are not NONE. The UI data
 * links the command to AllBordersColorChangedEvent.
 */
package com.brinotia.scomponents.scell.toolbar.command.border;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.AllBordersColorChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IBorderStyleBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICellBordersBuilder;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class ChangeColorBorders extends AbstractScellCommand {

    /**
     * Source of the border-style builder used inside the per-cell callback.
     */
    private IScellApiResolver resolver;

    public ChangeColorBorders(final IScellApiResolver apiResolver) {
        super(new CommandUiData(Texts.SET_BORDER_COLOR_FULL_NAME, Texts.SET_BORDER_COLOR_SHORT_NAME,
                AllBordersColorChangedEvent.class, null));
        this.resolver = apiResolver;
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        // The result is cast before the task is scheduled, so a result that is not an IColor
        // throws ClassCastException from execute itself instead of failing the returned future.
        final IColor color = (IColor) data.getResult();
        return CompletableFuture.runAsync(() -> {
            final IRangeAddress range = data.getCustom().getActiveRange();
            data.getCustom().getActiveWorksheet().getBorderService().updateExisting(range, (cellRange, bStyle) -> {
                // A builder is resolved for every callback and reused for up to four sides. Each
                // side sets both line type and colour before build, so those two values never
                // carry over from the previous side.
                final IBorderStyleBuilder builder = resolver.resolve(IBorderStyleBuilder.class);
                final IBorderStyle top = bStyle.getTop();
                final IBorderStyle bottom = bStyle.getBottom();
                final IBorderStyle left = bStyle.getLeft();
                final IBorderStyle right = bStyle.getRight();
                // The cell builder starts from the existing borders, so any side skipped below
                // keeps its current style.
                final ICellBordersBuilder cellBordersBuilder = bStyle.createBuilder();
                // Missing or NONE sides are left alone, so recolouring never makes a hidden border
                // appear. For example, a cell with only a thin black top border ends up with a
                // thin top border in the new colour and nothing else.
                if (!(top == null) && top.getLineType() != BorderLineType.NONE) {
                    cellBordersBuilder.setBorderTop(builder.setLineType(top.getLineType()).setColor(color).build());
                }
                if (!(bottom == null) && bottom.getLineType() != BorderLineType.NONE) {
                    cellBordersBuilder.setBorderBottom(
                            builder.setLineType(bottom.getLineType()).setColor(color).build());
                }
                if (!(left == null) && left.getLineType() != BorderLineType.NONE) {
                    cellBordersBuilder.setBorderLeft(builder.setLineType(left.getLineType()).setColor(color).build());
                }
                if (!(right == null) && right.getLineType() != BorderLineType.NONE) {
                    cellBordersBuilder.setBorderRight(builder.setLineType(right.getLineType()).setColor(color).build());
                }
                // The rebuilt borders are handed back to updateExisting as the new borders for
                // this cell range.
                return cellBordersBuilder.build();
            });
        });
    }
}
