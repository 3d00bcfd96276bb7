/*
 * Modal month calendar. select stores the initial date and the periodicity, builds the grid for
 * that month and blocks in setVisible until a day button or Cancel hides the dialog, then returns
 * the stored date. The arrow buttons shift the shown month and rebuild the grid. A day button is
 * enabled only when the periodicity allows that day, and every day is enabled when the periodicity
 * is null.
 */
package br.jus.trt10.egestao.swing.componente;

import br.jus.trt10.egestao.entidade.Periodicidade;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Calendário mensal modal aberto pelo DateButton. Só os dias em que uma remessa da periodicidade
 * pode começar podem ser escolhidos: o dia 1 na mensal, os domingos na semanal.
 */
public class DateChooser extends JDialog {

    /**
     * The order must follow Calendar.SUNDAY (1) through SATURDAY (7), because the padding loop
     * counts blank cells starting from Sunday.
     */
    private static final String[] DIAS_SEMANA = {"Dom", "Seg", "Ter", "Qua", "Qui", "Sex", "Sáb"};

    /**
     * Month on display; only its year and month are used to build the grid.
     */
    private final Calendar mes = Calendar.getInstance();
    private final JLabel lbMes = new JLabel("", SwingConstants.CENTER);
    private final JPanel pnDias = new JPanel(new GridLayout(0, 7));
    private Periodicidade periodo;
    /**
     * Result of select: it starts as the given date and changes only when a day is clicked.
     */
    private Date escolhida;

    public DateChooser(Frame owner, String title) {
        // Modal, so setVisible(true) in select does not return until the dialog is hidden.
        super(owner, title, true);
        JButton btAnterior = new JButton("<");
        btAnterior.addActionListener(e -> mudaMes(-1));
        JButton btProximo = new JButton(">");
        btProximo.addActionListener(e -> mudaMes(1));
        JPanel pnMes = new JPanel(new BorderLayout());
        pnMes.add(btAnterior, BorderLayout.WEST);
        pnMes.add(lbMes, BorderLayout.CENTER);
        pnMes.add(btProximo, BorderLayout.EAST);
        JButton btCancelar = new JButton("Cancelar");
        btCancelar.addActionListener(e -> setVisible(false));
        JPanel pnAcao = new JPanel();
        pnAcao.add(btCancelar);
        getContentPane().add(pnMes, BorderLayout.NORTH);
        getContentPane().add(pnDias, BorderLayout.CENTER);
        getContentPane().add(pnAcao, BorderLayout.SOUTH);
    }

    /**
     * Mostra o mês da data informada e espera a escolha. Cancelado, devolve a própria data.
     */
    public Date select(Date data, Periodicidade periodo) {
        this.periodo = periodo;
        this.escolhida = data;
        mes.setTime(data);
        montaMes();
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return escolhida;
    }

    private void mudaMes(int meses) {
        mes.add(Calendar.MONTH, meses);
        montaMes();
    }

    private void montaMes() {
        lbMes.setText(new SimpleDateFormat("MMMM 'de' yyyy", new Locale("pt", "BR")).format(mes.getTime()));
        pnDias.removeAll();
        for (String dia : DIAS_SEMANA) {
            pnDias.add(new JLabel(dia, SwingConstants.CENTER));
        }
        Calendar dia = new GregorianCalendar(mes.get(Calendar.YEAR), mes.get(Calendar.MONTH), 1);
        // Blank cells before day 1: a month that starts on a Wednesday (DAY_OF_WEEK 4) gets three,
        // for Sunday through Tuesday.
        for (int i = Calendar.SUNDAY; i < dia.get(Calendar.DAY_OF_WEEK); i++) {
            pnDias.add(new JLabel());
        }
        int ultimo = dia.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= ultimo; d++) {
            dia.set(Calendar.DAY_OF_MONTH, d);
            // Copied for each day, because dia keeps changing after the listener is created.
            final Date data = dia.getTime();
            JButton btDia = new JButton(String.valueOf(d));
            btDia.setEnabled(periodo == null
                    || (periodo == Periodicidade.MENSAL && d == 1)
                    || (periodo == Periodicidade.SEMANAL && dia.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY));
            btDia.addActionListener(e -> {
                escolhida = data;
                setVisible(false);
            });
            pnDias.add(btDia);
        }
        // Needed because the children were replaced after the last layout.
        pnDias.revalidate();
        pnDias.repaint();
    }
}
