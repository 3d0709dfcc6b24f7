package com.brinotia.scomponents.scell.toolbar.icon.content;

import com.brinotia.scomponents.toolbox.control.icon.IIconBuilder;
import com.brinotia.scomponents.toolbox.control.icon.IIconSourceConfig;
import com.brinotia.scomponents.toolbox.control.icon.SvgPathIconBuilder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.Node;

public class ScellCustomizedSvgPathIconBuilder extends SvgPathIconBuilder {
    /**
     * Icons that have marked lines which need to be displayed in gray
     * instead of black
     */
    private static final Set<SvgPathsModernTheme> iconsToFixGrayLines = new HashSet<SvgPathsModernTheme>() {{
        add(SvgPathsModernTheme.SET_BORDER_NONE);
        add(SvgPathsModernTheme.SET_BORDER_INSIDE);
        add(SvgPathsModernTheme.SET_BORDER_OUTSIDE);
        add(SvgPathsModernTheme.SET_BORDER_RIGHT);
        add(SvgPathsModernTheme.SET_BORDER_LEFT);
        add(SvgPathsModernTheme.SET_BORDER_TOP);
        add(SvgPathsModernTheme.SET_BORDER_BOTTOM);
        add(SvgPathsModernTheme.SET_BORDER_INSIDE_HORIZONTAL);
        add(SvgPathsModernTheme.SET_BORDER_INSIDE_VERTICAL);
        add(SvgPathsModernTheme.MERGE_CELLS);
        add(SvgPathsModernTheme.MERGE_AND_CENTER_CELLS);
        add(SvgPathsModernTheme.UNMERGE_CELLS);
    }};

    /**
     * It`s to find lines with that style. That style marks lines
     * that needs to have gray color instead of black.
     */
    private static final String STYLE_NEED_FIX_MARK = "-fx-stroke-dasharray:0,3";
    private static final String BLACK_FX_STROKE_COLOR = "-fx-stroke:rgb(0%,0%,0%);";
    private static final String GRAY_FX_STROKE_COLOR = "-fx-stroke:rgb(70%,70%,70%);";

    /**
     * Merge and center_cells icon need to be changes. We find marked
     * line and replace colors.
     * For that icon one more specially designed line need to be added.
     */
    private static final String MERGE_AND_CENTER_ICON_NEED_TO_FIX_COLOR_LINE_MARK = "M 2.0 15.0 L 22.0 15.0";
    private static final String MERGE_AND_CENTER_ICON_ADDITIONAL_LINE = "M 2.5 11.4 L 21.5 11.4";
    private static final String MERGE_AND_CENTER_ICON_ADDITIONAL_LINE_STYLE = "-fx-fill:none; -fx-stroke-width:1; -fx-stroke-linecap:round; " +
            "-fx-stroke-linejoin:round; -fx-stroke:rgb(0%,0%,0%); -fx-stroke-opacity:1; -fx-stroke-miterlimit:4;";

    @Override
    public Node createIcon(IIconSourceConfig data) {
        // This stays the original config unless the merge-and-center branch swaps in a wrapper.
        IIconSourceConfig result = data;
        // Callers must pass an SvgPathsModernTheme, or this cast fails before the lookup. Icons
        // not in the set go to the base builder unchanged.
        if (iconsToFixGrayLines.contains((SvgPathsModernTheme) data)) {
            String svgLines[] = data.getData();

            // to make all lines that needs to be gray rather than black
            for (int i = 0; i < svgLines.length; i++) {
                if (svgLines[i].contains(STYLE_NEED_FIX_MARK)) {
                    // Only the exact text "-fx-stroke:rgb(0%,0%,0%);" is replaced. Any other
                    // spacing or color format leaves the line black.
                    svgLines[i] = svgLines[i].replace(BLACK_FX_STROKE_COLOR, GRAY_FX_STROKE_COLOR);
                }
            }

            if (data.equals(SvgPathsModernTheme.MERGE_AND_CENTER_CELLS)) {
                // to make the needed line gray for "MERGE_AND_CENTER_CELLS" icon
                for (int i = 0; i < svgLines.length; i++) {
                    if (svgLines[i].contains(MERGE_AND_CENTER_ICON_NEED_TO_FIX_COLOR_LINE_MARK)) {
                        //  in that case line needs to have gray color and line svg content is in next position.
                        svgLines[i + 1] = svgLines[i + 1].replace(BLACK_FX_STROKE_COLOR, GRAY_FX_STROKE_COLOR);
                    }
                }

                // to add additional line needed for "MERGE_AND_CENTER_CELLS" icon
                List<String> mergeAndCenterSvg = Arrays.stream(svgLines).collect(Collectors.toList());
                // Entries come in path/style pairs, so the style must be added right after its
                // path.
                mergeAndCenterSvg.add(MERGE_AND_CENTER_ICON_ADDITIONAL_LINE);
                mergeAndCenterSvg.add(MERGE_AND_CENTER_ICON_ADDITIONAL_LINE_STYLE);
                result = new IIconSourceConfig() {
                    @Override
                    public String[] getData() {
                        // Each call builds a new array that includes the two extra entries.
                        return mergeAndCenterSvg.toArray(new String[0]);
                    }

                    @Override
                    public double getLeftOffset() {
                        // The offset and the builder come from the original config, so the wrapper
                        // only changes the path data.
                        return data.getLeftOffset();
                    }

                    @Override
                    public IIconBuilder getBuilder() {
                        return data.getBuilder();
                    }
                };
            }
        }

        return super.createIcon(result);
    }
}
