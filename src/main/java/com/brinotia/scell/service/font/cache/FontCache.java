/*
 * Turns a style Font into a platform font object of type TFont and memoizes the result per Font.
 * On a cache miss, the shared font file registry is asked for a file matching family, bold and
 * italic, and the supplier loads the face at the index that file entry names. If no file is found
 * or the load yields nothing, a Carlito face matching bold, italic and size is read from the
 * classpath, cached separately, and a warning is logged. Subclasses supply only the size
 * conversion.
 */
package com.brinotia.scell.service.font.cache;

import com.brinotia.scomponents.api.model.style.font.FontStyle;
import com.brinotia.scomponents.api.model.style.font.FontSizeKey;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.services.font.FontSupplier;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Caches loaded fonts and falls back to the bundled Carlito fonts when a requested font can't be loaded.
 * Further fonts can be made available via {@link IScellCoreApiFactory#addFontsFromFsFolder}.
 */
public abstract class FontCache<TFont, TFontSize> implements FontProvider<TFont> {

  private static final Logger LOG = LoggerFactory.getLogger(FontCache.class);

  private static final String DEFAULT_FAMILY = "Carlito";
  /**
   * The %s is filled with one of the four style suffixes below, giving a classpath path under
   * fonts/carlito.
   */
  private static final String FONT_PATH_FORMAT = "fonts/carlito/" + DEFAULT_FAMILY + "-%s.ttf";
  private static final String REGULAR_STYLE = "Regular";
  private static final String BOLD_STYLE = "Bold";
  private static final String ITALIC_STYLE = "Italic";
  private static final String BOLD_ITALIC_STYLE = "BoldItalic";
  /**
   * One registry is shared by all instances and fetched once when the class loads.
   */
  private static final FontFileRegistry FONT_FACTORY = FontRegistryProvider.getRegistry();

  /**
   * Used to load actual font resources using {@link FontSupplier}
   */
  private final FontSupplier<TFont, TFontSize> loader;

  /**
   * Main cache for fonts
   */
  private final Map<Font, TFont> fontCache;

  /**
   * Carlito fonts by style and size. Used when a requested font can't be loaded.
   */
  private final Map<FontSizeKey<TFontSize>, TFont> defaultFontCache;

  protected FontCache(FontSupplier<TFont, TFontSize> loader) {
    this.fontCache = new HashMap<>();
    this.defaultFontCache = new HashMap<>();
    this.loader = loader;
  }

  @Override
  public TFont getFont(Font font) {
    // This lock also guards defaultFontCache, because createDefaultFont runs only inside this
    // computeIfAbsent; neither HashMap is thread-safe on its own.
    synchronized (fontCache) {
      return fontCache.computeIfAbsent(font, this::createFont);
    }
  }

  @NotNull
  private TFont createFont(Font font) {
    TFontSize size = toFontSize(font.getSize());
    var fontFile = FONT_FACTORY.findFontFile(font.getFamily(), FontStyle.create(font.isBold(), font.isItalic()));
    if (fontFile != null) {
      var fonts = loader.loadFontsFromFile(fontFile.file, size);
      TFont result = null;
      // A file may hold several faces, so the index is bounds-checked; a null or too-short array
      // falls through to the Carlito default.
      if (fonts != null && fonts.length > fontFile.index) {
        result = fonts[fontFile.index];
      }
      if (result != null) {
        return result;
      }
    }
    return createDefaultFont(font, size);
  }

  /**
   * If some font file can't be loaded, default fonts creation branch is accessed.
   */
  @NotNull
  private TFont createDefaultFont(Font font, TFontSize size) {
    TFont result;
    // The key holds only bold, italic and converted size, so every unresolved family with the same
    // style and size shares one Carlito instance. If loadFont returns null, computeIfAbsent stores
    // nothing and the check below throws.
    result = defaultFontCache.computeIfAbsent(new FontSizeKey<>(font.isBold(), font.isItalic(), size), this::loadFont);
    if (result == null) {
      throw new IllegalStateException("Can't instantiate default font");
    }
    // Logged once per Font that misses, since the result is then kept in fontCache and later calls
    // never reach here.
    LOG.warn("DEFAULT FONT NAMED {} USED INSTEAD OF {}. USE API CALL {}::addFontsFromFsFolder()",
            DEFAULT_FAMILY, font.getFontDescription(), IScellCoreApiFactory.class.getSimpleName());
    return result;
  }

  protected abstract TFontSize toFontSize(double size);

  @Nullable
  private TFont loadFont(FontSizeKey<TFontSize> key) {
    // Any exception from opening the resource, loading it, or taking the first face, such as an
    // empty array, is rethrown wrapped in IllegalStateException.
    try (var stream = openFontResource(key.bold, key.italic)) {
      return loader.loadFontsFromStream(stream, key.size)[0];
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static InputStream openFontResource(boolean bold, boolean italic) {
    // Bold plus italic takes priority; for example bold=true and italic=false gives "Bold", which
    // yields fonts/carlito/Carlito-Bold.ttf.
    String style = REGULAR_STYLE;
    if (bold && italic) {
      style = BOLD_ITALIC_STYLE;
    } else if (bold) {
      style = BOLD_STYLE;
    } else if (italic) {
      style = ITALIC_STYLE;
    }
    String path = String.format(FONT_PATH_FORMAT, style);
    // The resource is resolved through this class's own class loader, so the Carlito files must be
    // packaged on that classpath.
    return FontCache.class.getClassLoader().getResourceAsStream(path);
  }

}
