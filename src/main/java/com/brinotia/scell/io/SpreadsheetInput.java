package com.brinotia.scell.io;

import com.brinotia.scell.model.action.action.ActionHandler;
import com.brinotia.scell.model.document.workbook.builder.IWorkbookBuilder;
import com.brinotia.scell.model.formulas.FormulaParser;
import com.brinotia.scomponents.scell.api.exceptions.WrongPasswordException;
import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IncorrectPasswordErrorKind;

import java.io.InputStream;
import java.util.Optional;

import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.OpcPackage;
import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;

/**
 * Opens xlsx files for reading: loads the package (with the class loader the JAXB contexts of docx4j
 * are to be found by) and gives the reader of its workbook.
 */
public final class SpreadsheetInput {

    private final ActionHandler actionHandler;
    private final ClassLoader classLoader;

    private SpreadsheetInput(ActionHandler actionHandler, ClassLoader classLoader) {
        this.actionHandler = actionHandler;
        this.classLoader = classLoader;
    }

    public static SpreadsheetInput create(ActionHandler actionHandler, ClassLoader classLoader) {
        return new SpreadsheetInput(actionHandler, classLoader);
    }

    /**
     * Loads an xlsx package and makes the reader of its workbook.
     *
     * @param password the password of an encrypted file, if any
     * @throws WrongFormatFileException if the stream is not a readable xlsx package
     * @throws WrongPasswordException if the package is encrypted and the password is missing or wrong
     */
    public XlsxWorkbookReader open(InputStream input, Optional<String> password, IWorkbookBuilder workbookBuilder,
                                   FormulaParser formulaParser) {
        return new XlsxWorkbookReader(load(input, password), workbookBuilder, formulaParser, actionHandler);
    }

    /** Loads the package of an xlsx file. */
    public SpreadsheetMLPackage load(InputStream input, Optional<String> password) {
        // docx4j is loaded with the given context class loader. The previous one is restored in
        // finally, also when loading fails.
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // A null class loader keeps the thread's current one.
        if (classLoader != null) {
            thread.setContextClassLoader(classLoader);
        }
        try {
            OpcPackage opcPackage = password.isPresent()
                    ? OpcPackage.load(input, password.get())
                    : OpcPackage.load(input);
            // A package of another kind, such as a word-processing document, is rejected.
            if (!(opcPackage instanceof SpreadsheetMLPackage)) {
                throw new WrongFormatFileException("Not a spreadsheet file");
            }
            return (SpreadsheetMLPackage) opcPackage;
        } catch (Docx4JException | RuntimeException e) {
            // RuntimeException also catches the WrongFormatFileException thrown above, so that one
            // is rethrown as it is.
            if (e instanceof WrongFormatFileException) {
                throw (WrongFormatFileException) e;
            }
            // an encrypted file opened without its password (docx4j tries an empty one)
            if (String.valueOf(e.getMessage()).endsWith("wrong password?")) {
                throw new WrongPasswordException(IncorrectPasswordErrorKind.WRONG_PASSWORD);
            }
            throw new WrongFormatFileException(XlsxWorkbookReader.INVALID_FILE, e);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
