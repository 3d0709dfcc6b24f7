package com.brinotia.scell.service.handlers;

import com.brinotia.scomponents.services.ServiceLocator;

/**
 * A handler of the actions of one workbook. Subclasses register their actions in one of the
 * registration hooks, which the mediator calls once all the handlers of the book exist.
 */
public abstract class BaseActionHandler {

    protected final ServiceLocator serviceLocator;
    /**
     * Each handler holds its own registry.
     */
    protected final ActionRegistry registry = new ActionRegistry();
    private final BookMediator bookMediator;

    protected BaseActionHandler(BookMediator bookMediator) {
        this.bookMediator = bookMediator;
        // The mediator must already have its service locator when a handler is built.
        this.serviceLocator = bookMediator.getServiceLocator();
    }

    public BookMediator getBookMediator() {
        return bookMediator;
    }

    public ServiceLocator getServiceLocator() {
        return serviceLocator;
    }

    /** The book's services, for the active view and its sheets. */
    protected ServiceLocator getBook() {
        // Returns the same locator as getServiceLocator.
        return serviceLocator;
    }

    /** Registration hook; a handler overrides the hook it registers its actions in. */
    protected void apply() {
    }

    protected void registerActions() {
    }

    protected void register() {
    }

    protected void registerFontActions() {
    }

    /**
     * The hooks run in this fixed order. Being package-private, this is called by the mediator
     * once all the handlers of the book exist.
     */
    final void registerAll() {
        apply();
        registerActions();
        register();
        registerFontActions();
    }
}
