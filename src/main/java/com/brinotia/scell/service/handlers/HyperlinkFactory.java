package com.brinotia.scell.service.handlers;

import com.brinotia.common.api.utils.web.HyperlinkOptions;
import com.brinotia.common.hyperlink.Hyperlink;
import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;
import com.brinotia.scomponents.services.model.hyperlink.HyperlinkBuilder;
import com.brinotia.scomponents.services.model.hyperlink.IllegalHyperlinkArgumentException;
import com.brinotia.scomponents.services.model.hyperlink.InternalHyperlink;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A static factory class for creating hyperlinks in various formats. This class provides
 * utility methods for creating and parsing hyperlinks from given addresses and link targets.
 */
public class HyperlinkFactory {

    /**
     * Options for web and file hyperlinks
     */
    public static final HyperlinkOptions hyperlinkOptions = ServiceRegistry.getInstance().resolve(HyperlinkOptions.class);

    /**
     * Creates a new hyperlink with the given address and hyperlink type.
     *
     * @param context the selection context used to resolve internal hyperlinks
     * @param address the address of the hyperlink
     * @param type    the type of the hyperlink (e.g. web, email, etc.)
     * @return the created hyperlink provider
     */
    @NotNull
    public static HyperlinkProvider createHyperlink(HyperlinkSelectionContext context, String address, HyperlinkType type) {
        // A null type makes the enum switch throw NullPointerException. FILE targets are built
        // without a null check because createFileHyperlink is declared not-null. The other types
        // throw IllegalHyperlinkArgumentException when resolution yields null.
        switch (type) {
            case FILE:
                return createFileHyperlink(address);
            case WEB:
                HyperlinkProvider webLink = parseWebHyperlink(address);
                if(webLink == null)throw new IllegalHyperlinkArgumentException("Incorrect hyperlink web address");
                return webLink;

            case EMAIL:
                // Email targets go through the same web parser, so anything that parser accepts
                // passes as an email. Only the error message differs from WEB.
                HyperlinkProvider emailLink = parseWebHyperlink(address);
                if(emailLink == null)throw new IllegalHyperlinkArgumentException("Incorrect hyperlink email");
                return emailLink;
            case INTERNAL:
                HyperlinkProvider internalLink = findInternalHyperlink(context, address);
                if(internalLink == null)throw new IllegalHyperlinkArgumentException("Incorrect hyperlink internal");
                return internalLink;
            default:
                throw new IllegalHyperlinkArgumentException("Incorrect hyperlink type");
        }

    }

    /**
     * Resolves a hyperlink for the given target address.
     * If the link is an internal hyperlink, it is returned directly. Otherwise, the link
     * is parsed as a web hyperlink.
     *
     * @param address the target address to resolve
     */
    @Nullable
    public static HyperlinkProvider resolveHyperlink(HyperlinkSelectionContext context, String address) {
        // An internal location takes precedence, so such an address is never parsed as a web link.
        // Returns null when neither lookup succeeds.
        InternalHyperlink internal = findInternalHyperlink(context, address);
        if (internal != null) return internal;

        return parseWebHyperlink(address);
    }

    @Nullable
    public static InternalHyperlink findInternalHyperlink(HyperlinkSelectionContext context, String id) {
        return InternalHyperlink.find(context, id);
    }

    @Nullable
    public static InternalHyperlink createInternalHyperlink(HyperlinkSelectionContext context, String stringId, String tabId, String address) {
        return InternalHyperlink.createInternal(context, stringId, tabId, address);
    }

    @Nullable
    public static HyperlinkBuilder parseWebHyperlink(String target) {
        // parse may return null for a target it rejects. create is declared not-null and is used
        // for file targets. Both leave title and tip null.
        return HyperlinkBuilder.parse(target, hyperlinkOptions, null, null);
    }

    @NotNull
    public static HyperlinkBuilder createFileHyperlink(String target) {
        return HyperlinkBuilder.create(target, hyperlinkOptions, null, null);
    }

    @NotNull
    public static HyperlinkBuilder createFormattedHyperlink(String uri, String title, String tip) {
        return HyperlinkBuilder.create(uri, hyperlinkOptions, title, tip);
    }

    /**
     * A link to a place of the workbook read from a file, or null when the location names no range of an existing sheet.
     */
    @Nullable
    public static Hyperlink createInternalLink(HyperlinkSelectionContext context, String location, String display, String tooltip) {
        InternalHyperlink internal = findInternalHyperlink(context, location);
        return internal == null ? null : new Hyperlink(internal, display, tooltip);
    }

    @NotNull
    public static Hyperlink createExternalLink(String uri, String display, String tooltip) {
        // The display text and tooltip go both into the builder and into the Hyperlink wrapper.
        return new Hyperlink(createFormattedHyperlink(uri, display, tooltip), display, tooltip);
    }
}
