package com.brinotia.scell.model.document.workbook;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.helper.Preconditions;

public class WorkbookLimits
{
	/**
	 * minimal index of cells, rows, columns or sheets
	 */
	public static final int MIN_INDEX = 0;
	
	/** 
	 * max sheet index
	 */
	public static final int MAX_SHEET_INDEX = 255;
	/** 
	 * count of cells at one row of sheet
	 */
	public static final int COLUMN_COUNT = 256;

	/**
	 * max internal id
	 */
	public static final int MAX_ID = 65534;
	
	/**
	 * min proceed sheet scale in persents
	 */
	public final static double MIN_ZOOM = 25;

	/**
	 * max proceed sheet scale in persents
	 */
	public final static double MAX_ZOOM = 400;
	
	/**
	 * max length of sheet name
	 */
	private final static int MAX_SHEET_NAME_LENGTH = 31;
	
	/**
	 * default sheet index
	 */
	public static final int DEFAULT_INDEX = 1;
	
	
	private WorkbookLimits()
	{
	}
	
	/**
	 * Adjust row height for correct working with 
	 * here we can set any rules for correction of requested 
	 * values
	 * @param value updated row height
	 * @return corrected row height
	 */
	public static double clampRowHeight(double value)
	{
		// The result stays within 0 and 409.5.
		return MathUtils.clamp(0, value, 409.5);
	}
	
	public static void checkScale(double zoom)
	{
		Preconditions.checkArgument(isValidScale(zoom), "The scale value is invalid: " + zoom);
	}
	
	public static double clampScale(double zoom)
	{
		return MathUtils.clamp(MIN_ZOOM, zoom, MAX_ZOOM);
	}

	public static boolean isValidScale(double zoom)
	{
		// Both ends are inclusive, so 25 and 400 are valid.
		return MIN_ZOOM <= zoom && zoom <= MAX_ZOOM;
	}

	public static boolean isValidId(int nextId)
	{
		// Ids run from 0 to 65534 inclusive.
		return nextId >= MIN_INDEX && nextId <= MAX_ID;
	}

	public static void checkId(int nextId)
	{
		Preconditions.checkArgument(isValidId(nextId), "Invalid id: " + nextId);
	}
	
	/**
	 * Adjust column width for correct working with 
	 * here we can set any rules for correction of requested 
	 * values
	 * @param width updated column width
	 * @return corrected column width
	 */
	public static double clampColumnWidth(double width)
	{
		// Same 409.5 upper bound as row height. The lower bound is MIN_INDEX, which is 0.
		return MathUtils.clamp(MIN_INDEX, width, 409.5);
	}
	
	public static void checkSheetIndex(int sheet)
	{
		Preconditions.checkIndex(sheet, MIN_INDEX, MAX_SHEET_INDEX, "The worksheet index argument is invalid.");
	}

	public static void checkRange(int fromSheet, 
			int toSheet)
	{
		Preconditions.checkIndexRange(fromSheet, toSheet, MIN_INDEX, MAX_SHEET_INDEX, 
				"The indexes of worksheet range are invalid");
	}

	public static boolean isMaxColumnIndex(int column)
	{
		// True only for 256 * 0x40 = 16384.
		return column == COLUMN_COUNT * 0x40;
	}

	public static double toPixels(double points, WorkbookModel workbook)
	{
		return workbook.getUnitConverter().pointsToPixels(points);
	}

	public static double toPoints(double pixels, WorkbookModel workbook)
	{
		return workbook.getUnitConverter().pixelsToPoints(pixels);
	}

	/**
	 * A row height or column width in points rounded to whole pixels of the workbook's screen, not below zero
	 */
	public static double normalizeSize(double points, WorkbookModel workbook)
	{
		// Negative sizes become 0. With a converter of 4/3 pixels per point, 10 points is 13.33
		// pixels, which rounds to 13 and gives back 9.75 points.
		return toPoints(Math.max(0, Math.round(toPixels(points, workbook))), workbook);
	}

	public static double toPixels(double points, WorkbookUnits units)
	{
		return units.pointsToPixels(points);
	}

	public static boolean isValidSheetName(String name)
	{
		// The name must not be null. A valid name has 1 to 31 characters and none of : \ / ? * [
		// ].
		return !name.isEmpty() && name.length() <= MAX_SHEET_NAME_LENGTH &&
					!name.contains(":") && !name.contains("\\") && !name.contains("/") && !name.contains("?") &&
					!name.contains("*") && !name.contains("[") && !name.contains("]");
	}
	
}
