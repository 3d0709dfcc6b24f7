/*
 * Loads, clears, edits and exposes a workbook shown in the UI. Every load overload returns a
 * future. They differ in source (file or stream), stream name, password and whether the stream is
 * auto-closed.
 */
package com.brinotia.scomponents.scell.api.fx.control;

import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IPasswordInput;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

public interface IUiContentManager {

	CompletableFuture<Void> load(File file);
	CompletableFuture<Void> load(File file, IPasswordInput pass);
	CompletableFuture<Void> load(InputStream inputStream, String inputStreamName);
	/**
	 * The flag decides whether the stream is closed automatically after loading.
	 */
	CompletableFuture<Void> load(InputStream inputStream, boolean autoCloseStream, String inputStreamName);
	CompletableFuture<Void> load(InputStream inputStream, String inputStreamName, IPasswordInput pass);
	CompletableFuture<Void> load(InputStream inputStream, boolean autoCloseStream, String inputStreamName, IPasswordInput pass);

	/**
	 * Sets a password input apart from any single load call.
	 */
	void setPasswordInput(IPasswordInput pass);

	void clear();

	IWorksheet getActiveWorksheet();

	/**
	 * Deprecated getter that returns the same IWorkbook type as getWorkbook.
	 */
	@Deprecated
	IWorkbook getCoreApi();
	IWorkbook getWorkbook();

	/**
	 * Undo and redo each return a boolean.
	 */
	boolean undoLastAction();
	boolean redoLastAction();

	/**
	 * Clipboard operations run asynchronously and return futures.
	 */
	CompletableFuture<Void> copy();
	CompletableFuture<Void> paste();
	CompletableFuture<Void> cut();

}
