/*
 * Turns each spreadsheet pattern-fill kind into an SVG pattern definition for filling a cell, or
 * into null where no pattern is drawn. Every constant is tied to one PatternFill value, and from
 * finds the constant for a given value by comparing identities across all constants in declaration
 * order. Each paint call builds a fresh PatternDef in user-space units. It first lays a full-tile
 * rectangle in the foreground colour, then draws background-coloured rectangles or stroked paths
 * over it. Nothing is cached or shared between calls, so each caller gets its own definition.
 */
package com.brinotia.scell.svg.path;

import com.brinotia.scell.svg.entities.SolidColor;
import com.brinotia.scell.svg.entities.SvgUnit;
import com.brinotia.scell.svg.gradient.PatternDef;
import com.brinotia.scell.svg.gradient.SystemCoordinateUnits;
import com.brinotia.scell.svg.PathSegment;
import com.brinotia.scell.svg.elements.PatternTile;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;

import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * There is one constant per supported PatternFill value, and each constant's paint override holds
 * all of its tile geometry. A fill kind with no constant here makes from throw.
 */
public enum SvgPatternFillRenderer {
    /**
     * Returns null without reading either colour, so null arguments cause no error for this
     * constant.
     */
    NONE(PatternFill.NONE) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            return null;
        }
    },
    /**
     * Also returns null, exactly like NONE, so the result of paint alone cannot tell a solid fill
     * from no fill; that has to come from the PatternFill the caller started with.
     */
    SOLID(PatternFill.SOLID) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            return null;
        }
    },
    /**
     * The 2 by 2 tile is treated as four unit squares. Background covers (0,0) and (1,1), so two
     * of the four squares, half the area, show background in a checkerboard.
     */
    MEDIUM_GRAY(PatternFill.MEDIUM_GRAY) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            // With user-space units, the width and height of 2.0 are measured in the coordinates
            // of the element being filled rather than as fractions of its bounding box, so the
            // checker keeps the same size whatever the cell size.
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(2.0, SvgUnit.EMPTY);
            pattern.setHeight(2.0, SvgUnit.EMPTY);
            {
                // The full-tile foreground rectangle must be added first because later elements
                // paint over earlier ones. If it were added after the background squares, it would
                // hide them.
                PatternTile tile = new PatternTile(0.0, 0.0, 2.0, 2.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 1.0, 1.0);
                tile.setFill(new SolidColor(background.getARGB()));
                pattern.addElement(tile);
            }
            {
                // This is the second background square on the diagonal; together with (0,0) it
                // leaves (1,0) and (0,1) in the foreground.
                PatternTile tile = new PatternTile(1.0, 1.0, 1.0, 1.0);
                tile.setFill(new SolidColor(background.getARGB()));
                pattern.addElement(tile);
            }
            return pattern;
        }
    },
    /**
     * Uses the same 2 by 2 grid as MEDIUM_GRAY, plus a third background square at (0,1). Only the
     * square at (1,0) keeps the foreground, so background covers three quarters of the tile.
     */
    DARK_GRAY(PatternFill.DARK_GRAY) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(2.0, SvgUnit.EMPTY);
            pattern.setHeight(2.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 2.0, 2.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 1.0, 1.0);
                tile.setFill(new SolidColor(background.getARGB()));
                pattern.addElement(tile);
            }
            {
                PatternTile tile = new PatternTile(1.0, 1.0, 1.0, 1.0);
                tile.setFill(new SolidColor(background.getARGB()));
                pattern.addElement(tile);
            }
            {
                // This extra square is the only difference from MEDIUM_GRAY's tile layout.
                PatternTile tile = new PatternTile(0.0, 1.0, 1.0, 1.0);
                tile.setFill(new SolidColor(background.getARGB()));
                pattern.addElement(tile);
            }
            return pattern;
        }
    },
    /**
     * Only the square at (0,0) is painted background, so three of the four unit squares, three
     * quarters of the tile, stay foreground.
     */
    LIGHT_GRAY(PatternFill.LIGHT_GRAY) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(2.0, SvgUnit.EMPTY);
            pattern.setHeight(2.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 2.0, 2.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 1.0, 1.0);
                tile.setFill(new SolidColor(background.getARGB()));
                pattern.addElement(tile);
            }
            return pattern;
        }
    },
    /**
     * A 4 by 4 tile with one horizontal background stroke at y = 2. A stroke of width 1 centred on
     * that line covers y 1.5 to 2.5, a quarter of the tile height, and the stripe repeats every 4
     * units down the fill.
     */
    DARK_HORIZONTAL(PatternFill.DARK_HORIZONTAL) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                // The full-tile foreground rectangle is the base layer; the stroked line added
                // after it supplies the background colour on top.
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                // The line pattern is drawn by stroke only; no fill is set on this shape.
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                shape.setStrokeWidth(1.0, SvgUnit.EMPTY);
                // Moving to (0, 2) starts the line on the tile's left edge. The horizontal segment
                // is given 4.0, the tile width, so each tile's stripe lines up with its
                // neighbour's.
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(0.0, 2.0),
                        new HorizontalSegment(4.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * Mirrors DARK_HORIZONTAL on the other axis. The stroke starts at (2, 0), and its vertical
     * segment is given 4.0, the tile height, giving a 1-unit stripe every 4 units across.
     */
    DARK_VERTICAL(PatternFill.DARK_VERTICAL) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                shape.setStrokeWidth(1.0, SvgUnit.EMPTY);
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(2.0, 0.0),
                        new VerticalSegment(4.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * The diagonal runs from the top-left corner (0,0) to the bottom-right corner (4,4). Because
     * both ends sit on tile corners, each tile's line meets the next tile's line at a corner,
     * forming continuous stripes that fall from left to right.
     */
    DARK_DOWN(PatternFill.DARK_DOWN) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                shape.setStrokeWidth(1.0, SvgUnit.EMPTY);
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(0.0, 0.0),
                        new DiagonalSegment(4.0, 4.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * Runs from the bottom-left (0,4) to the top-right (4,0), the opposite slope to DARK_DOWN, so
     * the stripes rise from left to right.
     */
    DARK_UP(PatternFill.DARK_UP) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                shape.setStrokeWidth(1.0, SvgUnit.EMPTY);
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(0.0, 4.0),
                        new DiagonalSegment(4.0, 0.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * One path holds both lines. The second move segment starts a new sub-path at (0, 2), so the
     * horizontal line is not joined to the end of the vertical one. The two lines cross at (2,2),
     * forming a grid of 4-unit cells across the fill.
     */
    DARK_GRID(PatternFill.DARK_GRID) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                shape.setStrokeWidth(1.0, SvgUnit.EMPTY);
                // The order is move, line, move, line; dropping a move would make the next segment
                // continue from the previous end point and draw an unwanted connecting stroke.
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(2.0, 0.0),
                        new VerticalSegment(4.0),
                        new MoveSegment(0.0, 2.0),
                        new HorizontalSegment(4.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * Takes DARK_GRID's two lines and adds both tile diagonals, giving four straight lines in one
     * path, each started by its own move. All four cross at the tile centre (2,2), and the
     * diagonals meet those of neighbouring tiles at the corners, producing a lattice.
     */
    DARK_TRELLIS(PatternFill.DARK_TRELLIS) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                shape.setStrokeWidth(1.0, SvgUnit.EMPTY);
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(2.0, 0.0),
                        new VerticalSegment(4.0),
                        new MoveSegment(0.0, 2.0),
                        new HorizontalSegment(4.0),
                        new MoveSegment(0.0, 0.0),
                        new DiagonalSegment(4.0, 4.0),
                        new MoveSegment(4.0, 0.0),
                        new DiagonalSegment(0.0, 4.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * Uses the same geometry as DARK_HORIZONTAL; only the stroke width differs.
     */
    LIGHT_HORIZONTAL(PatternFill.LIGHT_HORIZONTAL) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                // At half the dark width, a 0.5 stroke covers y 1.75 to 2.25, an eighth of the
                // 4-unit tile instead of a quarter. This width is what separates each LIGHT_ line
                // pattern from its DARK_ twin.
                shape.setStrokeWidth(0.5, SvgUnit.EMPTY);
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(0.0, 2.0),
                        new HorizontalSegment(4.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * Uses DARK_VERTICAL's geometry with the 0.5 stroke width.
     */
    LIGHT_VERTICAL(PatternFill.LIGHT_VERTICAL) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                shape.setStrokeWidth(0.5, SvgUnit.EMPTY);
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(2.0, 0.0),
                        new VerticalSegment(4.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * Uses DARK_DOWN's corner-to-corner diagonal with the 0.5 stroke width.
     */
    LIGHT_DOWN(PatternFill.LIGHT_DOWN) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                shape.setStrokeWidth(0.5, SvgUnit.EMPTY);
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(0.0, 0.0),
                        new DiagonalSegment(4.0, 4.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * Uses DARK_UP's rising diagonal with the 0.5 stroke width.
     */
    LIGHT_UP(PatternFill.LIGHT_UP) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                shape.setStrokeWidth(0.5, SvgUnit.EMPTY);
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(0.0, 4.0),
                        new DiagonalSegment(4.0, 0.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * Uses DARK_GRID's two separate sub-paths with the 0.5 stroke width.
     */
    LIGHT_GRID(PatternFill.LIGHT_GRID) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                shape.setStrokeWidth(0.5, SvgUnit.EMPTY);
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(2.0, 0.0),
                        new VerticalSegment(4.0),
                        new MoveSegment(0.0, 2.0),
                        new HorizontalSegment(4.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * Uses DARK_TRELLIS's four sub-paths with the 0.5 stroke width.
     */
    LIGHT_TRELLIS(PatternFill.LIGHT_TRELLIS) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(4.0, SvgUnit.EMPTY);
            pattern.setHeight(4.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 4.0, 4.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                PathShape shape = new PathShape();
                shape.setStroke(new SolidColor(background.getARGB()));
                shape.setStrokeWidth(0.5, SvgUnit.EMPTY);
                shape.setSegments(Arrays.asList(new PathSegment[]{
                        new MoveSegment(2.0, 0.0),
                        new VerticalSegment(4.0),
                        new MoveSegment(0.0, 2.0),
                        new HorizontalSegment(4.0),
                        new MoveSegment(0.0, 0.0),
                        new DiagonalSegment(4.0, 4.0),
                        new MoveSegment(4.0, 0.0),
                        new DiagonalSegment(0.0, 4.0)
                }));
                pattern.addElement(shape);
            }
            return pattern;
        }
    },
    /**
     * A 2 by 2 tile whose only background mark sits in the top-left corner.
     */
    GRAY_125(PatternFill.GRAY_125) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(2.0, SvgUnit.EMPTY);
            pattern.setHeight(2.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 2.0, 2.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                // This 0.5 by 1 rectangle covers 0.5 of the tile's area of 4, which is 0.125, so
                // one eighth of the fill shows background.
                PatternTile tile = new PatternTile(0.0, 0.0, 0.5, 1.0);
                tile.setFill(new SolidColor(background.getARGB()));
                pattern.addElement(tile);
            }
            return pattern;
        }
    },
    /**
     * Same layout as GRAY_125, with a smaller background mark.
     */
    GRAY_0625(PatternFill.GRAY_0625) {
        @Override
        public PatternDef paint(ARGB foreground, ARGB background) {
            PatternDef pattern = new PatternDef();
            pattern.setPatternUnits(SystemCoordinateUnits.USER_SPACE_ON_USE);
            pattern.setWidth(2.0, SvgUnit.EMPTY);
            pattern.setHeight(2.0, SvgUnit.EMPTY);
            {
                PatternTile tile = new PatternTile(0.0, 0.0, 2.0, 2.0);
                tile.setFill(new SolidColor(foreground.getARGB()));
                pattern.addElement(tile);
            }
            {
                // This 0.5 by 0.5 rectangle covers 0.25 of 4, which is 0.0625, so one sixteenth of
                // the tile shows background.
                PatternTile tile = new PatternTile(0.0, 0.0, 0.5, 0.5);
                tile.setFill(new SolidColor(background.getARGB()));
                pattern.addElement(tile);
            }
            return pattern;
        }
    };

    /**
     * The PatternFill this constant renders. It is set once in the constructor and read only by
     * from.
     */
    private final PatternFill patternFill;

    SvgPatternFillRenderer(PatternFill patternFill) {
        this.patternFill = patternFill;
    }

    /**
     * Marked nullable because NONE and SOLID return null. Every other constant returns a new
     * PatternDef and calls getARGB on both arguments, so for those a null colour throws
     * NullPointerException before anything is returned.
     */
    @Nullable
    public abstract PatternDef paint(final ARGB foreground, final ARGB background);

    /**
     * A linear scan over values(), which allocates a fresh copy of the constant array on each
     * call. With nineteen constants, a lookup makes at most nineteen comparisons.
     */
    public static SvgPatternFillRenderer from(final PatternFill fill) {
        for (final SvgPatternFillRenderer renderer : values()) {
            // Matches by reference identity, so fill must be the same instance the constant was
            // built with. Scanning in declaration order means the first match wins. For example,
            // from(PatternFill.DARK_GRID) returns DARK_GRID.
            if (renderer.patternFill == fill) {
                return renderer;
            }
        }
        // Reached when no constant was built with fill, which includes a null argument unless some
        // constant holds null. String concatenation writes "null" into the message for a null
        // fill.
        throw new IllegalArgumentException("Unknown patternFill: " + fill);
    }
}
