package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.format.FormatResult;

/**
 * The look a number format gives to values: the color its sections ask for.
 */
public final class GeneralFormatStyle {
    public static final ARGB DEFAULT_COLOR = ARGB.BLACK;

    private final ActiveFormat format;

    public GeneralFormatStyle(ActiveFormat format) {
        this.format = Preconditions.checkNotNull(format, "format argument can not be null");
    }

    public ActiveFormat getFormat() {
        return format;
    }

    /**
     * @return the color the format shows the value in, the default text color when the format names none
     */
    public ARGB colorOf(Object value) {
        // Formats the value only to learn the color of its section. Missing format services or a
        // null color both give black, since Optional.map turns a null result empty.
        return format.getPoiServices()
                .map(services -> services.getFormatter().apply(value))
                .map(FormatResult::getCustomFormatColor)
                .orElse(DEFAULT_COLOR);
    }
}
