/*
 * Declares a factory for the password-input dialog used by protection features. The static resolve
 * looks up the implementation through the supplied resolver, keyed by this interface's class.
 * create takes a Supplier of the owner Window, not a Window itself.
 */
package com.brinotia.scomponents.scell.api.fx.control.protection;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.protection.IPasswordInput;

import java.util.function.Supplier;

import javafx.stage.Window;

/**
 * Фабрика стандартного диалога защиты.
 */
public interface IDefaultProtectionDialogFactory {
    // Получает фабрику через resolver
    static IDefaultProtectionDialogFactory resolve(IScellApiResolver resolver) {
        // The lookup key is this interface's class object, so the resolver must have an
        // implementation registered under IDefaultProtectionDialogFactory itself.
        return resolver.resolve(IDefaultProtectionDialogFactory.class);
    }

    /**
     * Создаёт диалог ввода пароля
     */
    IPasswordInput create(Supplier<Window> ownerWindowSupplier);
}
