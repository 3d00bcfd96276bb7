/*
 * Printable wrapper around one component. printComponent shows the print dialog, prints only if
 * the user confirms, and shows an error dialog on a PrinterException. print scales the component
 * to the page width and draws the next vertical slice for each page index.
 */
package br.jus.trt10.egestao.swing.componente;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Imprime um componente na impressora escolhida no diálogo de impressão, reduzido para caber na
 * largura da página.
 */
public class PrintUtilities implements Printable {

    private final Component componente;

    private PrintUtilities(Component componente) {
        this.componente = componente;
    }

    public static void printComponent(Component componente) {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new PrintUtilities(componente));
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException ex) {
                Logger.getLogger(PrintUtilities.class.getName()).log(Level.SEVERE, null, ex);
                JMensagem.getMensagemErro(componente, "Erro ao imprimir: " + ex.getMessage());
            }
        }
    }

    /**
     * O componente é cortado em páginas pela altura, depois de reduzido à largura imprimível.
     */
    @Override
    public int print(Graphics g, PageFormat pf, int pagina) {
        // The scale only ever shrinks: an imageable width of 468 and a component width of 936 give
        // 0.5, while a narrower component stays at 1.0.
        double escala = Math.min(1.0, pf.getImageableWidth() / componente.getWidth());
        // Page height in component units: 648 / 0.5 = 1296 component pixels per page.
        double alturaPagina = pf.getImageableHeight() / escala;
        // With 1296 per page, a component 2000 pixels tall yields pages 0 and 1; page 2 would
        // start at 2592, so it is refused.
        if (pagina * alturaPagina >= componente.getHeight()) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pf.getImageableX(), pf.getImageableY());
        g2.scale(escala, escala);
        // Moves the component up so that this page's slice lands at the top of the printable area.
        g2.translate(0, -pagina * alturaPagina);
        componente.printAll(g2);
        return PAGE_EXISTS;
    }
}
