/*
 * Workbook contract. Worksheets are looked up by numeric id or by name, with an empty Optional on
 * a miss, or streamed. add, addCopy, remove and removeAll change the list of sheets, addCopy and
 * remove taking an index. The workbook also hands out its file writer, event manager, search and
 * formulas services, and the resolver used to obtain builders.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model;

import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IPasswordInput;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IFileWriter;
import com.brinotia.scomponents.scell.api.spreadsheet.service.formula.IFormulasService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.search.ISearchService;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * A workbook: its worksheets and the services acting on the whole document.
 */
public interface IWorkbook {

    IScellApiResolver getResolver();

    IFileWriter getWriter();

    IWorksheet getFirst();

    Optional<IWorksheet> find(int id);

    Optional<IWorksheet> find(String name);

    Stream<IWorksheet> all();

    IEventManager getEventManager();

    void setProtection(IPasswordInput password);

    IWorkbook createCopy();

    IWorksheet add();

    IWorksheet addCopy(int sheetIndex);

    Boolean remove(int sheetIndex);

    IWorksheet removeAll();

    ISearchService getSearchService();

    IFormulasService getFormulasService();
}
