package com.brinotia.scomponents.toolbox.control;

/**
 * A visible text of the toolbox, available in the supported languages.
 */
public interface ITranslatedText {

    enum Language {
        ENGLISH
    }

    Language DEFAULT_LANGUAGE = Language.ENGLISH;

    String getText(Language language);

    default String getDefaultLangText() {
        return getText(DEFAULT_LANGUAGE);
    }
}
