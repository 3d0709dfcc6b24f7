/*
 * Converts rich strings between the internal model (RichStringInternal made of RichRun) and the
 * API model (IRichString made of RichRunImpl), and maps each font through CommentConverter in the
 * matching direction.
 */
package com.brinotia.scell.service.richstring;

import com.brinotia.scell.service.core.ValueConverter;
import com.brinotia.scomponents.api.model.String.CommentConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichRun;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichString;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.richstring.RichRun;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;

import java.util.List;

public class RichStringConverter {

    public static IRichString toRichString(RichStringInternal rString) {
        List<RichRun> runs = rString.getRuns();
        IRichRun[] newRuns = new IRichRun[runs.size()];
        // Offsets are a running sum of text lengths: internal runs "ab" and "c" become 0..2 and
        // 2..3.
        int pos = 0;
        for (int i = 0; i < runs.size(); i++) {
            RichRun oldRun = runs.get(i);
            int nextPos = pos + oldRun.text().length();
            newRuns[i] = new RichRunImpl(oldRun.text(), CommentConverter.toApiFont(oldRun.font()), pos, nextPos);
            pos = nextPos;
        }
        return new RichStringImpl(newRuns);
    }

    public static RichStringInternal toInternal(IRichString richString, CellContent cellContent, DirectStyle directStyle) {
        RichStringBuilder builder = RichStringBuilder.create();
        // The font from ValueConverter.resolveFont for this cell and its direct-style font is
        // passed with every run's API font to toInternalFont; the API runs' offsets are ignored
        // and runs are appended in order.
        Font defaultFont = ValueConverter.resolveFont(cellContent, directStyle.getFont());
        richString.getRuns().forEach(run -> builder.append(new RichRun(run.text(), CommentConverter.toInternalFont(defaultFont, run.font()))));
        return builder.build();
    }
}
