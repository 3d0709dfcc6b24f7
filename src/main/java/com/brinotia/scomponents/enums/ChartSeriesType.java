package com.brinotia.scomponents.enums;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

/**
 * Kind of a chart series: the chart family (its parent) refined by direction and grouping properties.
 */
public enum ChartSeriesType {
    AREA("AREA"),
    AREA_STACKED("AREA", ChartProperty.STACKED),
    AREA_PERCENT_STACKED("AREA", ChartProperty.PERCENT_STACKED),
    BAR_CLUSTERED("BAR", ChartProperty.BAR, ChartProperty.CLUSTERED),
    BAR_STACKED("BAR", ChartProperty.BAR, ChartProperty.STACKED),
    BAR_PERCENT_STACKED("BAR", ChartProperty.BAR, ChartProperty.PERCENT_STACKED),
    COLUMN_CLUSTERED("BAR", ChartProperty.COLUMN, ChartProperty.CLUSTERED),
    COLUMN_STACKED("BAR", ChartProperty.COLUMN, ChartProperty.STACKED),
    COLUMN_PERCENT_STACKED("BAR", ChartProperty.COLUMN, ChartProperty.PERCENT_STACKED),
    LINE("LINE"),
    LINE_STACKED("LINE", ChartProperty.STACKED),
    LINE_PERCENT_STACKED("LINE", ChartProperty.PERCENT_STACKED),
    PIE("PIE"),
    SCATTER("SCATTER"),
    BUBBLE("BUBBLE");

    private final String parent;
    private final Set<ChartProperty> properties;

    ChartSeriesType(String parent, ChartProperty... properties) {
        this.parent = parent;
        // EnumSet.copyOf throws on an empty collection, so constants with no properties, such as
        // AREA, take noneOf.
        this.properties = properties.length == 0 ? EnumSet.noneOf(ChartProperty.class) : EnumSet.copyOf(Arrays.asList(properties));
    }

    public String getParentName() {
        return parent;
    }

    public Set<ChartProperty> getProperties() {
        return properties;
    }

    /**
     * Finds the series type of the chart family named by {@code parent} (an enum constant such as BAR)
     * that carries exactly the given properties; null properties are ignored.
     */
    public static ChartSeriesType getTypeByParentAndProperties(Enum<?> parent, ChartProperty... properties) {
        Set<ChartProperty> wanted = EnumSet.noneOf(ChartProperty.class);
        // Nulls are dropped and duplicates collapse, so the order and repeats of properties don't
        // matter.
        Arrays.stream(properties).filter(Objects::nonNull).forEach(wanted::add);
        for (ChartSeriesType type : values()) {
            // The parent matches by enum constant name, and the property set must be equal
            // exactly: BAR with {COLUMN, STACKED} gives COLUMN_STACKED.
            if (type.parent.equals(parent.name()) && type.properties.equals(wanted)) {
                return type;
            }
        }
        // An unmatched pair, such as PIE with STACKED, ends here; a null parent fails earlier, on
        // name().
        throw new IllegalArgumentException("No series type for " + parent + " with " + wanted);
    }
}
