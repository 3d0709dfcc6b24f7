package com.brinotia.scomponents.scell.api.impl.internal.region;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.services.model.Address;

/**
 * Turns an API range into a region of a sheet of the workbook.
 */
public final class RangeConverter {

    /**
     * Static helpers only.
     */
    private RangeConverter() {
    }

    /**
     * @param sheet the sheet of the region; null for the active sheet of the workbook
     */
    public static Region toRegion(final BookMediator service, final IRangeAddress rangeAddress, final Sheet3 sheet) {
        // A null sheet means the active sheet at the time of the call; later sheet switches do not
        // move the region.
        final Sheet3 target = sheet != null ? sheet : service.getWorkbook().getActiveSheet();
        return new Region(target, A1NotationConverter.toAddress(rangeAddress));
    }

    /**
     * A range of cells of one sheet.
     */
    public static final class Region {
        /**
         * Pairs the two without checking that the address fits the sheet.
         */
        private final Sheet3 sheet;
        private final Address address;

        public Region(final Sheet3 sheet, final Address address) {
            this.sheet = sheet;
            this.address = address;
        }

        public Sheet3 getSheet() {
            return sheet;
        }

        public Address getAddress() {
            return address;
        }
    }
}
