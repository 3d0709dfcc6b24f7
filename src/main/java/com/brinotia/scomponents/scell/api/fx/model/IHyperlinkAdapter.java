package com.brinotia.scomponents.scell.api.fx.model;

/**
 * Each method receives its hyperlink target as a raw string, split by kind: URL, file or mail
 * address.
 */
public interface IHyperlinkAdapter {

    /**
     * Функция для открытия URL
     */
    void openUrl(String url);

    /**
     * Функция открывает файл
     *
     * @param uri     путь к файлу
     * @param options
     */
    void openFile(String uri, String options);

    /**
     * Функция для отправки сообщения на указанный почтовый адрес
     */
    void openMailTo(String mailTo);

}
