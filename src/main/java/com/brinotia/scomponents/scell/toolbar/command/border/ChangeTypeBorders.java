/*
 * Toolbar command that changes the line type of borders already present in the active range while
 * keeping each side's colour. The new type arrives as the command result, a string naming a
 * BorderLineType constant; getDataSource offers the same names to pick from. On a background
 * thread, the border service's updateExisting callback rebuilds each cell's borders, touching only
 * sides that exist and are not NONE. The UI data links the command to
 * AllBordersLineTypeChangedEvent.
 */
package com.brinotia.scomponents.scell.toolbar.command.border;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.AllBordersLineTypeChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IBorderStyleBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICellBordersBuilder;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.toolbox.command.CommandResultsSource;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ChangeTypeBorders extends AbstractScellCommand {

    /**
     * Used once per execution to obtain the shared border-style builder.
     */
    private IScellApiResolver resolver;

    public ChangeTypeBorders(final IScellApiResolver apiResolver) {
        super(new CommandUiData(Texts.SET_BORDER_LINE_TYPE_FULL_NAME, Texts.SET_BORDER_LINE_TYPE_SHORT_NAME,
                AllBordersLineTypeChangedEvent.class, null));
        this.resolver = apiResolver;
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        final BorderLineType lineType;
        try {
            // Parsing failures are caught and turned into an already-completed future with no
            // change made. These include a null result (NullPointerException from valueOf), a
            // non-String result (ClassCastException) and an unknown name
            // (IllegalArgumentException).
            lineType = BorderLineType.valueOf((String) data.getResult());

        } catch (final Exception ex) {
            return CompletableFuture.completedFuture(null);
        }
        return CompletableFuture.runAsync(() -> {
            final IRangeAddress range = data.getCustom().getActiveRange();
            final IWorksheet worksheet = data.getCustom().getActiveWorksheet();
            // Unlike the colour command, one builder is resolved here and shared by every cell and
            // side. Each side sets both line type and colour before build, so neither value leaks
            // from one side to the next.
            final IBorderStyleBuilder builder = resolver.resolve(IBorderStyleBuilder.class);
            worksheet.getBorderService().updateExisting(range, (cellRange, bStyle) -> {
                final IBorderStyle top = bStyle.getTop();
                final IBorderStyle bottom = bStyle.getBottom();
                final IBorderStyle left = bStyle.getLeft();
                final IBorderStyle right = bStyle.getRight();
                final ICellBordersBuilder cellBordersBuilder = bStyle.createBuilder();
                // Only visible sides change, and each keeps its own colour. For example, with
                // DASHED_MIDDLE chosen, a cell with a bold red bottom and no top gets a
                // dashed-middle red bottom while its top stays untouched. Choosing NONE gives
                // every visible side the NONE line type with its old colour.
                if (!(top == null) && top.getLineType() != BorderLineType.NONE) {
                    cellBordersBuilder
                            .setBorderTop(
                                    builder.setLineType(lineType).setColor(top.getColor()).build());
                }
                if (!(bottom == null) && bottom.getLineType() != BorderLineType.NONE) {
                    cellBordersBuilder.setBorderBottom(builder.setLineType(lineType).setColor(bottom.getColor()).build()
                    );
                }
                if (!(left == null) && left.getLineType() != BorderLineType.NONE) {
                    cellBordersBuilder.setBorderLeft(builder.setLineType(lineType).setColor(left.getColor()).build());
                }
                if (!(right == null) && right.getLineType() != BorderLineType.NONE) {
                    cellBordersBuilder.setBorderRight(
                            builder.setLineType(lineType).setColor(right.getColor()).build());
                }
                // The rebuilt borders go back to updateExisting as the new borders for this cell
                // range.
                return cellBordersBuilder.build();
            });
        });
    }

    @Override
    public CommandResultsSource<Object> getDataSource() {
        // Seven choices are offered as toString values, and execute parses the selection back with
        // valueOf. These strings therefore must equal the constant names, or the selection is
        // silently ignored.
        return new CommandResultsSource<>(Stream.of(BorderLineType.SOLID_THIN, BorderLineType.SOLID_MIDDLE,
                BorderLineType.SOLID_BOLD, BorderLineType.SOLID_DOUBLE, BorderLineType.DOTTED_MIDDLE,
                BorderLineType.DASHED_MIDDLE, BorderLineType.NONE)
                .map(Object::toString)
                .collect(Collectors.toList()), null);
    }
}
