/*
 * Turns an HTML string into a ClipboardContent2. It runs the attoparser markup parser with an
 * HtmlContentHandler that writes into the given HtmlSource, then packages the source's producer
 * and content. parse calls the parser before reading createClipboardContent, getProducer and
 * getContent, because their values depend on what parsing wrote into the source.
 */
package com.brinotia.scell.service.clipboard.html.reader.entities;

import com.brinotia.scell.model.service.clipboard.ClipboardContent2;
import com.brinotia.scell.service.clipboard.html.reader.HtmlSource;
import com.brinotia.scell.service.clipboard.html.reader.style.StyleBuilder;

import org.attoparser.MarkupParser;
import org.attoparser.ParseException;
import org.attoparser.config.ParseConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlParser implements HtmlDocumentReader {

    private static final Logger LOG = LoggerFactory.getLogger(HtmlParser.class);

    @Override
    public ClipboardContent2 parse(HtmlSource htmlSource, String html) {
        LOG.debug("Parsing HTML document started");
        // Must come first: the HtmlSource is filled here, and the result below is built from its
        // state afterwards.
        parseInto(htmlSource, html);
        ClipboardContent2 clipboardContent = htmlSource.createClipboardContent();
        clipboardContent.setProducer(htmlSource.getProducer());
        clipboardContent.setContent(htmlSource.getContent());
        LOG.debug("HTML Successfully produced. Producer: {}", htmlSource.getProducer());
        return clipboardContent;
    }

    private static void parseInto(HtmlSource htmlSource, String html) {
        final ParseConfiguration parseConfiguration = createConfiguration();
        final MarkupParser parser = new MarkupParser(parseConfiguration);
        try {
            // The handler receives the parser's events and writes into htmlSource, together with a
            // style builder from StyleBuilder.create.
            parser.parse(html, new HtmlContentHandler(htmlSource, StyleBuilder.create()));
        } catch (ParseException e) {
            // A parse failure surfaces as an unchecked exception with the ParseException as cause,
            // and parse returns no result.
            throw new RuntimeException(e);
        }
    }

    private static ParseConfiguration createConfiguration() {
        final ParseConfiguration config = ParseConfiguration.htmlConfiguration();
        // Tag and attribute names match regardless of case, so "<TD>" and "<td>" are handled
        // alike.
        config.setCaseSensitive(false);
        // Lets the parser open and close elements itself when the markup is not balanced, so
        // handler events stay properly nested.
        config.setElementBalancing(ParseConfiguration.ElementBalancing.AUTO_OPEN_CLOSE);
        return config;
    }

}
