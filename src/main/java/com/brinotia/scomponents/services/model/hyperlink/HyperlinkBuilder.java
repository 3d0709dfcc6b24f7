package com.brinotia.scomponents.services.model.hyperlink;

import com.brinotia.common.api.utils.web.HyperlinkOptions;
import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;

import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A hyperlink out of the workbook: a web page, an e-mail address or a file, with its title and tooltip.
 */
public final class HyperlinkBuilder implements HyperlinkProvider {
    private final HyperlinkType type;
    private final String target;
    @Nullable
    private final String title;
    @Nullable
    private final String tip;

    private HyperlinkBuilder(HyperlinkType type, String target, @Nullable String title, @Nullable String tip) {
        this.type = type;
        this.target = target;
        this.title = title;
        this.tip = tip;
    }

    /**
     * Reads a web or e-mail address, completing it with its scheme ("http://", "mailto:") when it has none.
     *
     * @return the hyperlink, null when the target is neither a web, an e-mail nor a file address
     */
    @Nullable
    public static HyperlinkBuilder parse(String target, HyperlinkOptions options, @Nullable String title,
                                         @Nullable String tip) {
        // A null or blank target reads as no hyperlink rather than failing.
        if (target == null || target.trim().isEmpty()) {
            return null;
        }
        String text = target.trim();
        // E-mail is tried before web, so a text both checks accept becomes an e-mail link.
        if (options.isEmailAddress(text)) {
            return new HyperlinkBuilder(HyperlinkType.EMAIL, options.completeEmailAddress(text), title, tip);
        }
        if (options.isWebAddress(text)) {
            return new HyperlinkBuilder(HyperlinkType.WEB, options.completeWebAddress(text), title, tip);
        }
        // The file prefix matches in any case; the target keeps the case it was typed in.
        if (text.toLowerCase(Locale.ROOT).startsWith(HyperlinkOptions.FILE_PREFIX)) {
            return new HyperlinkBuilder(HyperlinkType.FILE, text, title, tip);
        }
        return null;
    }

    /**
     * A hyperlink to the target as it is: a web or e-mail address when it reads as one, a file otherwise.
     */
    @NotNull
    public static HyperlinkBuilder create(String target, HyperlinkOptions options, @Nullable String title,
                                          @Nullable String tip) {
        // Unlike parse, an empty target fails here instead of giving null.
        Preconditions.checkNotEmpty(target, "target argument can not be null or empty");
        HyperlinkBuilder parsed = parse(target, options, title, tip);
        // Anything parse does not recognise is kept as a file link, trimmed but not completed.
        return parsed != null ? parsed : new HyperlinkBuilder(HyperlinkType.FILE, target.trim(), title, tip);
    }

    public String getTarget() {
        return target;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getTip() {
        return tip;
    }

    @Override
    public HyperlinkType getType() {
        return type;
    }

    @Override
    public String getAddress() {
        return target;
    }

    @Override
    public String getDisplayText() {
        // Without a title the address itself is shown.
        return title != null ? title : target;
    }

    @Override
    public String getTooltip(HyperlinkSelectionContext selection) {
        // The selection is not used; without a tip the address is the tooltip.
        return tip != null ? tip : target;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HyperlinkBuilder)) return false;
        HyperlinkBuilder that = (HyperlinkBuilder) o;
        // Title and tip take part, so the same address with another title is a different link.
        return type == that.type && target.equals(that.target) && Objects.equals(title, that.title)
                && Objects.equals(tip, that.tip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, target, title, tip);
    }

    @Override
    public String toString() {
        return type + ":" + target;
    }
}
