package com.esri.aims.sdk.ui.bean;

import com.esri.aims.sdk.util.MessageCentre;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * The print job of the Print bean: after the print dialog, one page with the map and, when a
 * Toc is set, its legend beside it, laid out by Print.getLayoutBounds.
 */
final class MapPrintJob implements Runnable, Printable {
    private final Print print;

    MapPrintJob(Print print) {
        this.print = print;
    }

    public void run() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        try {
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            MessageCentre.get().log(this, e);
        }
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) {
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        print.getLayoutBounds(pf);
        print.map.createMapPrinter(print.mapBounds).print(g);
        if (print.toc != null) {
            print.toc.createTocPrinter(print.legendBounds).print(g);
        }
        return PAGE_EXISTS;
    }
}
