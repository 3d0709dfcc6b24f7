/*
 * Picks the data model for a chart's axis or numeric data source from whichever of its mutually
 * exclusive XML choices is set, delegating the conversion to ChartConversionHelper.
 */
package com.brinotia.scell.io.chart;

import com.brinotia.scomponents.services.model.drawing.chart.common.DataSource;
import com.brinotia.scomponents.services.model.drawing.chart.common.NumDataSource;

import com.brinotia.scell.io.utils.ConversionContext;

import org.docx4j.dml.chart.CTAxDataSource;
import org.docx4j.dml.chart.CTNumDataSource;

public class ChartDataSources
{
    public static DataSource toAxisData(ConversionContext context, CTAxDataSource source) {
        // A missing source gives an empty DataSource rather than null.
        if (source == null) return new DataSource();

        // Checks run in a fixed order and the first non-null choice wins: numeric reference,
        // numeric literal, string reference, string literal, then multi-level string reference.
        if (source.getNumRef() != null) {
            return new DataSource(ChartConversionHelper.getNumRefModel(context, source.getNumRef()));
        }

        if (source.getNumLit() != null) {
            return new DataSource(ChartConversionHelper.getNumDataModel(source.getNumLit()));
        }

        if (source.getStrRef() != null) {
            return new DataSource(ChartConversionHelper.getStrRefModel(context, source.getStrRef()));
        }

        if (source.getStrLit() != null) {
            return new DataSource(ChartConversionHelper.getStrDataModel(source.getStrLit()));
        }

        if (source.getMultiLvlStrRef() != null) {
            return new DataSource(ChartConversionHelper.getMultiLvlStrRefModel(context, source.getMultiLvlStrRef()));
        }

        // A source with none of the supported choices set is rejected.
        throw new IllegalStateException("No data source found");
    }

    public static NumDataSource toNumData(ConversionContext context, CTNumDataSource source) {
        // Numeric sources accept only a numeric reference or literal; a missing source gives an
        // empty NumDataSource.
        if (source == null) return new NumDataSource();

        if (source.getNumRef() != null) {
            return new NumDataSource(ChartConversionHelper.getNumRefModel(context, source.getNumRef()));
        }

        if (source.getNumLit() != null) {
            return new NumDataSource(ChartConversionHelper.getNumDataModel(source.getNumLit()));
        }

        throw new IllegalStateException("No data source found");
    }
}
