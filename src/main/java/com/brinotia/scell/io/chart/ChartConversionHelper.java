/*
 * Converts docx4j chart elements into the chart model: titles, legends, value axes, series names
 * and cached data references. Each public method returns null for a null input. Reference methods
 * pair a cleaned cell-reference formula, resolved through ReferenceFactory with the conversion
 * context, with a DataCache or MultiLevelData built from the cached points. Cached points are
 * placed by their own idx through toIndexedList, not by list order.
 */
package com.brinotia.scell.io.chart;

import com.brinotia.scell.io.chart.factories.ReferenceSplitter;
import com.brinotia.scell.io.utils.ChartDataUtils;
import com.brinotia.scell.io.utils.ConversionContext;
import com.brinotia.scomponents.services.model.ReferenceFactory;
import com.brinotia.scomponents.services.model.drawing.chart.common.CachedReference;
import com.brinotia.scomponents.services.model.drawing.chart.common.DataCache;
import com.brinotia.scomponents.services.model.drawing.chart.common.LegendModel;
import com.brinotia.scomponents.services.model.drawing.chart.common.MultiLevelData;
import com.brinotia.scomponents.services.model.drawing.chart.common.MultiLevelReference;
import com.brinotia.scomponents.services.model.drawing.chart.common.SeriesName;
import com.brinotia.scomponents.services.model.drawing.chart.common.SeriesTextSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.ValueAxisModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

import org.docx4j.dml.CTRegularTextRun;
import org.docx4j.dml.chart.CTLegend;
import org.docx4j.dml.chart.CTLvl;
import org.docx4j.dml.chart.CTMultiLvlStrData;
import org.docx4j.dml.chart.CTMultiLvlStrRef;
import org.docx4j.dml.chart.CTNumData;
import org.docx4j.dml.chart.CTNumRef;
import org.docx4j.dml.chart.CTNumVal;
import org.docx4j.dml.chart.CTSerTx;
import org.docx4j.dml.chart.CTStrData;
import org.docx4j.dml.chart.CTStrRef;
import org.docx4j.dml.chart.CTStrVal;
import org.docx4j.dml.chart.CTTitle;
import org.docx4j.dml.chart.CTTx;
import org.docx4j.dml.chart.CTValAx;

/**
 * Helper to create model from source.
 */
public final class ChartConversionHelper
{
    private ChartConversionHelper() {}

    public static String getTitleText(CTTitle title)
    {
        if (title == null || title.getTx() == null) return null;

        try {
            String titleText;

            // A string reference wins over rich text; its title is the first cached point's value.
            if (title.getTx().getStrRef() != null)
                titleText = ((CTStrVal) title.getTx().getStrRef().getStrCache().getPt().get(0)).getV();
            else
                titleText = title.getTx().getRich().getP().get(0).getEGTextRun()
                        .stream().map(o -> ((CTRegularTextRun) o).getT()).reduce("", (s, s1) -> s + s1);
            return titleText;
        }
        catch (RuntimeException e) {
            return null;
        }
    }

    public static LegendModel getLegendModel(CTLegend legend)
    {
        // Only the legend's presence is carried over; none of its settings are read.
        return legend != null ? new LegendModel() : null;
    }

    public static SeriesTextSource getTxModel(ConversionContext context, CTTx text)
    {
        if (text == null) return null;

        // Only the string reference is converted, so a text with no reference gives a source
        // wrapping null.
        return new SeriesTextSource(getStrRefModel(context, text.getStrRef()));
    }

    public static SeriesName getSerTxModel(ConversionContext context, CTSerTx text)
    {
        if (text == null) return null;

        // Keeps both the referenced cells and the literal value, either of which may be null.
        return new SeriesName(getStrRefModel(context, text.getStrRef()), text.getV());
    }

    public static ValueAxisModel getValAxisModel(CTValAx axis)
    {
        if (axis == null) return null;

        // The axis keeps only its number format.
        return new ValueAxisModel(ChartDataUtils.toNumberFormat(axis.getNumFmt()));
    }

    public static CachedReference getNumRefModel(ConversionContext context, CTNumRef numRef)
    {
        if (numRef == null) return null;

        return createReference(context, numRef.getF(), getNumDataModel(numRef.getNumCache()));
    }

    public static DataCache getNumDataModel(CTNumData cache)
    {
        if (cache == null) return null;

        return new DataCache(
                toIndexedList(cache.getPt(), CTNumVal::getIdx, val -> new DataCache.Point<>(Double.valueOf(val.getV()), val.getFormatCode())),
                cache.getFormatCode()
        );
    }

    public static CachedReference getStrRefModel(ConversionContext context, CTStrRef strRef)
    {
        if (strRef == null) return null;

        return createReference(context, strRef.getF(), getStrDataModel(strRef.getStrCache()));
    }

    public static DataCache getStrDataModel(CTStrData cache)
    {
        if (cache == null) return null;

        return new DataCache(
                toIndexedList(cache.getPt(), CTStrVal::getIdx, val -> new DataCache.Point<>(val.getV())),
                null
        );
    }

    public static MultiLevelReference getMultiLvlStrRefModel(ConversionContext context, CTMultiLvlStrRef strRef)
    {
        if (strRef == null) return null;

        return createMultiLevelReference(
                context,
                strRef.getF(),
                getMultiLvlStrDataModel(strRef.getMultiLvlStrCache())
        );
    }

    public static MultiLevelData getMultiLvlStrDataModel(CTMultiLvlStrData multiLvlStrCache)
    {
        if (multiLvlStrCache == null) return null;

        // Builds one list per level, each indexed by point idx, so levels may differ in length and
        // hold null gaps.
        List<List<String>> points = multiLvlStrCache.getLvl().stream().map(CTLvl::getPt)
                .map(points1 -> ChartConversionHelper.<String, CTStrVal>toIndexedList(points1, CTStrVal::getIdx, CTStrVal::getV))
                .collect(Collectors.toList());

        return new MultiLevelData(points);
    }

    // Places each point at its index, filling gaps with null
    private static <T, U> List<T> toIndexedList(List<U> points, ToLongFunction<U> keyPart, Function<U, T> valuePart)
    {
        // Example: points with idx 0 and 3 give [v0, null, null, v3]; a repeated idx keeps the
        // later point, and the long idx is cast to int.
        final ArrayList<T> result = new ArrayList<>(points.size());

        points.forEach(point -> {
            long idx = keyPart.applyAsLong(point);
            T nval = valuePart.apply(point);

            while (idx >= result.size())
                result.add(null);

            result.set((int) idx, nval);
        });

        return result;
    }

    private static CachedReference createReference(ConversionContext context, String formula, DataCache cache)
    {
        String id = formula;
        StringBuilder tmp = new StringBuilder(formula);
        // Points at the character before '!', where a quoted sheet name closes.
        int pos = tmp.indexOf("!") - 1;

        // Example: "'My Sheet'!$A$1" drops both quotes to give "My Sheet!$A$1", then loses the '$'
        // marks to become "My Sheet!A1".
        if (tmp.charAt(0) == '\'' && tmp.charAt(pos) == '\'')
            id = tmp.deleteCharAt(pos).deleteCharAt(0).toString();

        // Removes excess chars
        id = id.replace("$", "");

        return new CachedReference(
                ReferenceFactory.create(id, context),
                cache
        );
    }

    private static MultiLevelReference createMultiLevelReference(ConversionContext context, String formula, MultiLevelData cache)
    {
        // A multi-level formula may name several ranges; each part is resolved to its own
        // reference.
        final List<String> splits = ReferenceSplitter.split(formula);

        List references = splits.stream()
                .map(s -> {
                    // Only '$' after the last '!' is removed, so the sheet part, quotes included,
                    // stays as written; "Sheet1!$A$1:$B$3" becomes "Sheet1!A1:B3".
                    int idx = s.lastIndexOf("!");
                    final StringBuilder sb = new StringBuilder(s.substring(0, idx));
                    return sb.append('!').append(s.substring(idx + 1).replace("$", ""));
                }).map(CharSequence::toString)
                .map(s -> ReferenceFactory.create(s, context)).collect(Collectors.toList());

        return new MultiLevelReference(references, cache);
    }
}
