/*
 * Declares a factory that creates an ExternalTextInputControlWrapper for a given
 * IScellInternalTextInputController.
 */
package com.brinotia.scomponents.scell.api.fx.control.custom.textinput;

public interface IExternalTextInputControlWrapperFactory {

    ExternalTextInputControlWrapper create(IScellInternalTextInputController scellTextInputController);
}
