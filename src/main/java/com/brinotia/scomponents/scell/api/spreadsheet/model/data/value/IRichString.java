/*
 * Text made of IRichRun segments, each with its own font. Every editing method returns an
 * IRichString instead of void, so calls can be chained. The split methods return lists of pieces.
 * A font change is given either as a ready IFont or as a Consumer that configures an IFontBuilder.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data.value;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRichStringBuilder;

import java.util.List;
import java.util.function.Consumer;

public interface IRichString {
    List<IRichRun> getRuns();

    List<IRichString> splitByLines();

    List<IRichString> splitBy(String delimiter);

    IRichString substring(int start, int end);

    IRichString replaceAll(String search, String replacement);

    /**
     * The three replaceAll overloads differ only in how the font of the inserted text is given:
     * not at all, through a builder configurer, or as a ready IFont.
     */
    IRichString replaceAll(String search, String replacement, Consumer<IFontBuilder> fontConfigurer);

    IRichString replaceAll(String search, String replacement, IFont font);

    IRichString replace(int start, int end, String replacement);

    IRichString replace(int start, int end, String replacement, Consumer<IFontBuilder> fontConfigurer);

    IRichString replace(int start, int end, String replacement, IFont font);

    IRichString updateFont(String search, Consumer<IFontBuilder> fontConfigurer);

    IRichString updateFont(int start, int end, Consumer<IFontBuilder> fontConfigurer);

    IRichString updateFont(Consumer<IFontBuilder> fontConfigurer);

    int length();

    boolean isEmpty();

    String asString();

    IValue asValue();

    IRichStringBuilder createBuilder();
}
