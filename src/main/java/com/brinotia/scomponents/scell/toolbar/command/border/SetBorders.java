/*
 * Toolbar command, built once per BordersSides value, that draws borders on chosen sides of the
 * active range using the line type and colour held in BorderSettingsStorage. The constructor maps
 * the side to its short label. On a background thread, execute builds one border style from the
 * current stored settings and passes it, with the range and side, to the worksheet's border
 * service.
 */
package com.brinotia.scomponents.scell.toolbar.command.border;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IBorderStyleBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.BordersSides;
import com.brinotia.scomponents.scell.toolbar.command.AbstractScellCommand;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.Texts;
import com.brinotia.scomponents.scell.toolbar.common.BorderSettingsStorage;
import com.brinotia.scomponents.toolbox.command.ICommandParameter;
import com.brinotia.scomponents.toolbox.config.CommandUiData;

import java.util.concurrent.CompletableFuture;

public class SetBorders extends AbstractScellCommand {

    /**
     * Read at execute time, so changes made through SetBorderColor or SetBorderLineType on the
     * same storage apply to the next run.
     */
    private final BorderSettingsStorage storage;
    private final IScellApiResolver resolver;
    /**
     * Fixed for the life of this instance and passed unchanged to the border service.
     */
    private final BordersSides borderSide;

    public SetBorders(final BordersSides sides, final BorderSettingsStorage borderSettingsStorage,
                      final IScellApiResolver apiResolver) {
        // Every instance shares the same full name and differs only in the short label. Because
        // this switch expression has no default, a new BordersSides constant stops compilation
        // until a label is added here, and a null sides throws NullPointerException.
        super(new CommandUiData(Texts.SET_BORDERS_MENU_FULL_NAME, switch (sides) {
            case NONE -> Texts.SET_BORDER_NONE_SHORT_NAME;
            case ALL -> Texts.SET_BORDERS_ALL_SHORT_NAME;
            case LEFT -> Texts.SET_BORDER_LEFT_SHORT_NAME;
            case RIGHT -> Texts.SET_BORDER_RIGHT_SHORT_NAME;
            case TOP -> Texts.SET_BORDER_TOP_SHORT_NAME;
            case BOTTOM -> Texts.SET_BORDER_BOTTOM_SHORT_NAME;
            case OUTSIDE -> Texts.SET_BORDER_OUTSIDE_SHORT_NAME;
            case INNER_CROSS -> Texts.SET_BORDER_INSIDE_CROSS_SHORT_NAME;
            case INNER_VERTICAL -> Texts.SET_BORDER_INSIDE_VERTICAL_SHORT_NAME;
            case INNER_HORIZONTAL -> Texts.SET_BORDER_INSIDE_HORIZONTAL_SHORT_NAME;
        }));
        this.borderSide = sides;
        this.storage = borderSettingsStorage;
        this.resolver = apiResolver;
    }

    @Override
    public CompletableFuture<Void> execute(final ICommandParameter<CommandCustomParameter> data) {
        return CompletableFuture.runAsync(() -> {
            final IRangeAddress range = data.getCustom().getActiveRange();
            // A fresh style is built on each run from the current storage. For example, after
            // DASHED_MIDDLE and a red colour have been stored, an OUTSIDE instance passes a
            // dashed-middle red style with OUTSIDE to set.
            final IBorderStyle style = resolver.resolve(IBorderStyleBuilder.class)
                    .setLineType(storage.getBorderLineType())
                    .setColor(storage.getColor())
                    .build();
            // This calls set with a single style for the chosen sides, whereas the Change commands
            // use updateExisting to rebuild each cell's own borders.
            data.getCustom()
                    .getActiveWorksheet()
                    .getBorderService()
                    .set(range, style, borderSide);
        });
    }
}
