/*
 * Prints the pages held by a set of print settings through a JavaFX PrinterJob. configureJob is
 * meant to run before printAction, because it writes the paper, orientation and page range that
 * printAction reads back from the job. For each page range, printAction takes the matching page
 * numbers from the settings' sorted page map, builds a node per page drawn at the print quality
 * scale, scales it down to the printable width and sends it to the printer. Failures are logged
 * rather than thrown.
 */
package com.brinotia.scell.integration.print;

import com.brinotia.scell.fx.printing.WorksheetPrintNode;
import com.brinotia.scell.model.document.printing.PrintSettings;
import com.brinotia.scomponents.helper.ValueEntry;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.ScreenDimension;

import javafx.print.PageLayout;
import javafx.print.PageRange;
import javafx.print.PrinterJob;
import javafx.scene.transform.Scale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFXPrinter {

    private static final Logger LOG = LoggerFactory.getLogger(JFXPrinter.class);

    private final PrintSettings metric;

    public JFXPrinter(PrintSettings metric) {
        this.metric = metric;
    }

    public JFXPrinter configureJob(PrinterJob job) {
        // All four margins are requested as zero, so the printable width used later for scaling is
        // as large as the printer allows for that paper.
        PageLayout layout = job.getPrinter().createPageLayout(
                JFXPrintUtils.toFxPaperSize(metric.getPageSize()),
                JFXPrintUtils.toFxPageOrientation(metric.getPageOrientation()),
                0,0,0,0
        );
        job.getJobSettings().setPageLayout(layout);
        job.getJobSettings().setPageRanges(JFXPrintUtils.toFxPageRange(metric.getPageRange()));
        return this;
    }

    public void printAction(final PrinterJob job) {
        try {
            LOG.debug("Start printing...");
            for (PageRange range : job.getJobSettings().getPageRanges()) {
                int from = range.getStartPage();
                int to = range.getEndPage();

                // Both ends of the range are inclusive; for range 2 to 4 and pages {1, 2, 3, 5},
                // pages 2 and 3 are printed.
                metric.getPages()
                        .subMap(from, true, to, true)
                        .keySet()
                        .stream()
                        .map(integer -> {
                            WorksheetPrintNode node = preparePrintArea(job, integer);
                            return new ValueEntry<>(integer, node);
                        })
                        .forEach(pageEntry -> {
                            // A false result is only logged, and the next page is still printed.
                            if (job.printPage(pageEntry.getValue())) {
                                LOG.debug("Page # {} rendered successful", pageEntry.getKey());

                            } else {
                                LOG.debug("Page # {} not rendered", pageEntry.getKey());
                            }
                        });
            }
            LOG.debug("End printing");
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
        }
    }

    private WorksheetPrintNode preparePrintArea(PrinterJob job, Integer integer) {
        // The anonymous subclass swaps in a converter at the settings' resolution, enlarged by
        // PRINT_QUALITY_SCALE, so the page is drawn at higher detail.
        WorksheetPrintNode node = new WorksheetPrintNode(metric) {
            @Override
            public DimensionConverter getDimensionConverter() {
                DimensionConverter converter = new ScreenDimension(JFXPrinter.this.metric.getUnitConverter().getResolution());
                converter.setScale(JFXPrintUtils.PRINT_QUALITY_SCALE);
                return converter;
            }
        };
        node.redraw(integer);
        // The factor maps the node's minimum width onto the printable width; for example, a
        // printable width of 540 and a node width of 2160 give 0.25. The same factor is applied
        // vertically to keep proportions.
        double scale = job.getJobSettings().getPageLayout().getPrintableWidth() / node.getMinWidth();
        node.getTransforms().add(new Scale(scale, scale));

        return node;
    }
}
