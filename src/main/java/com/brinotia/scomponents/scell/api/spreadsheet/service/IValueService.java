/*
 * Value access in which most operations take three ways to address cells: a range address, a
 * reference string, or a row and column pair. Writes take a ready IValue, a function that builds
 * one from an IValueFactory, or a content string for parseContent. updateExisting rewrites values
 * through a unary operator. clear is the only operation that accepts a range alone.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service;

import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IValue;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IValueFactory;

import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * Reads and writes the values of the cells of a worksheet; rows and columns are 1-based.
 */
public interface IValueService {

    IValue get(int row, int column);

    IValue get(String reference);

    IValue get(IRangeAddress rangeAddress);

    void set(IRangeAddress rangeAddress, IValue value);

    void set(String reference, IValue value);

    void set(int row, int column, IValue value);

    void set(IRangeAddress rangeAddress, Function<IValueFactory, IValue> factoryFunction);

    void set(String reference, Function<IValueFactory, IValue> factoryFunction);

    void set(int row, int column, Function<IValueFactory, IValue> factoryFunction);

    void parseContent(IRangeAddress rangeAddress, String content);

    void parseContent(String reference, String content);

    void parseContent(int row, int column, String content);

    void updateExisting(IRangeAddress rangeAddress, UnaryOperator<IValue> updater);

    void updateExisting(String reference, UnaryOperator<IValue> updater);

    void updateExisting(int row, int column, UnaryOperator<IValue> updater);

    void clear(IRangeAddress rangeAddress);
}
