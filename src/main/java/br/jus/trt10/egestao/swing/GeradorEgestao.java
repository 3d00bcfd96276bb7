/*
 * Internal window that drives the remessa workflow for one unit. Choosing a periodicity reloads
 * the remessa table from RemessaBo, and selecting a row loads that remessa's lots into the lot
 * combo. getRemessaEscolhida then combines the selected row, the lot, the window's unit and the
 * chosen type, and that remessa goes to validation, to the report panel and to release. Remessa
 * generation and validation run on a SwingWorker (Tarefa) behind the progress bar. List loading,
 * report lookup and release run on the event thread. The remessas list and the table rows are kept
 * in the same order, so a table row index is used directly as a list index.
 */
package br.jus.trt10.egestao.swing;

import br.jus.trt10.egestao.bo.RemessaBo;
import br.jus.trt10.egestao.entidade.LoteRemessa;
import br.jus.trt10.egestao.entidade.Periodicidade;
import br.jus.trt10.egestao.entidade.Remessa;
import br.jus.trt10.egestao.entidade.TipoRemessa;
import br.jus.trt10.egestao.entidade.Unidade;
import br.jus.trt10.egestao.swing.componente.DateButton;
import br.jus.trt10.egestao.swing.componente.JMensagem;
import br.jus.trt10.egestao.swing.componente.JanelaInterna;
import br.jus.trt10.egestao.swing.componente.PainelBarraProgresso;
import br.jus.trt10.egestao.util.Util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Gerador de uma unidade: lista as remessas da periodicidade escolhida e os lotes da remessa,
 * gera remessa e validação, mostra os relatórios da validação e libera a remessa para o TST.
 */
public class GeradorEgestao extends JanelaInterna {

    /**
     * One business object serves every database call of this window, both from the event-thread
     * handlers and from the background Tarefa workers.
     */
    private final RemessaBo remBo = new RemessaBo();
    /**
     * Unit whose remessas are listed; it is also stamped onto every remessa returned by
     * getRemessaEscolhida, because the loaded rows may lack it.
     */
    private Unidade unidade;
    /**
     * Mirror of the table rows: row i of tabRemessas shows remessas.get(i). Each reload replaces
     * the list rather than appending to it, and a failed load sets it to an empty list.
     */
    private List<Remessa> remessas = new ArrayList<>();

    /**
     * As remessas são carregadas por setUnidade, que FormPrincipal chama em seguida.
     */
    public GeradorEgestao(Unidade unidade) {
        // Components must exist first, because setUnidade and the listeners use them; the
        // constructor itself loads no data.
        initComponents();
        this.unidade = unidade;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        lbPeriodicidade = new JLabel();
        cboPeriodicidade = new JComboBox<>();
        lbTipo = new JLabel();
        cboTipo = new JComboBox<>();
        brTabRemessas = new JScrollPane();
        tabRemessas = new JTable();
        lbLote = new JLabel();
        cboLote = new JComboBox<>();
        btGerarValidacao = new JButton();
        btLiberar = new JButton();
        lbDataInicio = new JLabel();
        // Starts in monthly mode to match the periodicity combo, whose first item, and therefore
        // its initial selection, is MENSAL.
        btDataInicio = new DateButton(Periodicidade.MENSAL, null);
        btGerarRemessa = new JButton();
        pnProgresso = new PainelBarraProgresso();
        pnRelatorio = new PnRelatorio();

        setTitle("Gerador E-Gestão");
        setPreferredSize(new Dimension(780, 520));

        lbPeriodicidade.setText("Periodicidade:");

        // Changing the periodicity both switches the days the date button allows and reloads the
        // table.
        cboPeriodicidade.setModel(new DefaultComboBoxModel<>(Periodicidade.values()));
        cboPeriodicidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboPeriodicidadeActionPerformed(evt);
            }
        });

        lbTipo.setText("Tipo:");

        cboTipo.setModel(new DefaultComboBoxModel<>(TipoRemessa.values()));
        // The type is not part of the list query, so changing it only re-checks which reports
        // exist for the selected remessa.
        cboTipo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mostraRelatorios();
            }
        });

        tabRemessas.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Remessa", "Lote", "Situação", "Início", "Fim", "Carga"
            }
        ) {
            // Read-only cells: the table serves only as a picker.
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // With single selection, getSelectedRow always names the one remessa being acted on.
        tabRemessas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabRemessas.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                tabRemessasValueChanged(evt);
            }
        });
        brTabRemessas.setViewportView(tabRemessas);

        lbLote.setText("Lote:");

        // Another lot may have its own validation, so the report list is refreshed.
        cboLote.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mostraRelatorios();
            }
        });

        btGerarValidacao.setText("Gerar validação");
        btGerarValidacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btGerarValidacaoActionPerformed(evt);
            }
        });

        btLiberar.setText("Liberar remessa");
        btLiberar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btLiberarActionPerformed(evt);
            }
        });

        lbDataInicio.setText("Início:");

        // Primeiro dia do mês corrente, que a remessa mensal aceita.
        btDataInicio.setDate(Util.alterarDia(Util.getHoje(), 1));

        btGerarRemessa.setText("Gerar remessa");
        btGerarRemessa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btGerarRemessaActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lbPeriodicidade)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cboPeriodicidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(lbTipo)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cboTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(lbDataInicio)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btDataInicio, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btGerarRemessa)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(brTabRemessas)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lbLote)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cboLote, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btGerarValidacao)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btLiberar)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(pnProgresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnRelatorio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbPeriodicidade)
                    .addComponent(cboPeriodicidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbTipo)
                    .addComponent(cboTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lbDataInicio)
                    .addComponent(btDataInicio)
                    .addComponent(btGerarRemessa))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(brTabRemessas, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lbLote)
                    .addComponent(cboLote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btGerarValidacao)
                    .addComponent(btLiberar))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnProgresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnRelatorio, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>

    /**
     * Troca a unidade da tela e recarrega suas remessas.
     */
    public void setUnidade(Unidade unidade) {
        this.unidade = unidade;
        // A null unit fails here with a NullPointerException, before any reload happens.
        setTitle("Gerador E-Gestão - " + unidade.getNome());
        carregaRemessas();
    }

    public void mostraJanela() {
        FormPrincipal.mostraJanela(this);
    }

    private void cboPeriodicidadeActionPerformed(ActionEvent evt) {
        // The date button is told first, so its next pick follows the rule of the new periodicity.
        btDataInicio.setPeriodo((Periodicidade) cboPeriodicidade.getSelectedItem());
        carregaRemessas();
    }

    private void carregaRemessas() {
        try {
            // On failure the list is emptied rather than left stale, so the table and the list
            // still agree after the error dialog.
            remessas = remBo.getRemessas(unidade, (Periodicidade) cboPeriodicidade.getSelectedItem());
        } catch (Exception ex) {
            remessas = new ArrayList<>();
            Logger.getLogger(GeradorEgestao.class.getName()).log(Level.SEVERE, null, ex);
            JMensagem.getMensagemErro(this, "Erro ao carregar remessas: " + ex.getMessage());
        }
        DefaultTableModel dt = (DefaultTableModel) tabRemessas.getModel();
        // Old rows are cleared before refilling. Rows are added in list order, which is what keeps
        // a row index equal to a list index.
        dt.setRowCount(0);
        for (Remessa rem : remessas) {
            // Columns follow the model header: number, lot number and lot situation, then the
            // start, end and load dates formatted dd/MM/yyyy, or empty text when a date is null.
            dt.addRow(new Object[]{rem.getNumero(), rem.getLote().getNumLote(), rem.getLote().getSituacao(),
                Util.formataData(rem.getDataInicio()), Util.formataData(rem.getDataFim()), Util.formataData(rem.getDataCarga())});
        }
    }

    private void tabRemessasValueChanged(ListSelectionEvent evt) {
        // Intermediate events fired while the selection is being dragged are ignored; only the
        // final event loads lots.
        if (evt.getValueIsAdjusting()) {
            return;
        }
        // The lot combo is emptied first. When nothing is selected or the lot query fails, no lot
        // from the previous row survives, and getRemessaEscolhida returns null.
        cboLote.setModel(new DefaultComboBoxModel<>());
        if (tabRemessas.getSelectedRow() >= 0) {
            try {
                // The row index goes straight into remessas, relying on the order that
                // carregaRemessas keeps.
                List<LoteRemessa> lotes = remBo.getLotes(remessas.get(tabRemessas.getSelectedRow()));
                cboLote.setModel(new DefaultComboBoxModel<>(lotes.toArray(new LoteRemessa[0])));
            } catch (Exception ex) {
                Logger.getLogger(GeradorEgestao.class.getName()).log(Level.SEVERE, null, ex);
                JMensagem.getMensagemErro(this, "Erro ao carregar lotes: " + ex.getMessage());
            }
        }
        // Runs in every case, so clearing the selection also clears the report list.
        mostraRelatorios();
    }

    /**
     * A remessa e o lote escolhidos, com a unidade e o tipo desta tela: getRemessas não informa o
     * tipo e, para o segundo grau (código 0, sem linha em EGT_VARA), nem a unidade. Null sem
     * escolha.
     */
    private Remessa getRemessaEscolhida() {
        // Both a row and a lot are required; an empty lot combo counts as no choice.
        if (tabRemessas.getSelectedRow() < 0 || cboLote.getSelectedItem() == null) {
            return null;
        }
        // Returns the list's own object, so the lot, unit and type set below stay on it until the
        // list is reloaded.
        Remessa rem = remessas.get(tabRemessas.getSelectedRow());
        rem.setLote((LoteRemessa) cboLote.getSelectedItem());
        rem.setUnidade(unidade);
        rem.setTipo((TipoRemessa) cboTipo.getSelectedItem());
        return rem;
    }

    /**
     * Mostra os relatórios quando a validação da remessa e do lote escolhidos já existe; senão a
     * lista fica vazia.
     */
    private void mostraRelatorios() {
        ((DefaultTableModel) pnRelatorio.tabRelatorios.getModel()).setRowCount(0);
        Remessa rem = getRemessaEscolhida();
        try {
            // Only an existing validation fills the panel; otherwise the table cleared above stays
            // empty.
            if (rem != null && remBo.validacaoJaGerada(rem)) {
                pnRelatorio.setRemessa(rem);
            }
        } catch (Exception ex) {
            Logger.getLogger(GeradorEgestao.class.getName()).log(Level.SEVERE, null, ex);
            JMensagem.getMensagemErro(this, "Erro ao consultar validação: " + ex.getMessage());
        }
    }

    private void btGerarRemessaActionPerformed(ActionEvent evt) {
        // Inputs are read on the event thread before the worker starts, so the background code
        // never has to read Swing components.
        final Date data = btDataInicio.getDate();
        final Periodicidade periodicidade = (Periodicidade) cboPeriodicidade.getSelectedItem();
        final TipoRemessa tipo = (TipoRemessa) cboTipo.getSelectedItem();
        executa("Gerando remessa...", new Tarefa() {
            @Override
            Object trabalho() throws Exception {
                // Runs off the event thread; the second argument is passed as null, as the tests
                // also do.
                return remBo.gerarRemessa(data, null, unidade, periodicidade, tipo);
            }

            @Override
            void concluir(Object ret) {
                JMensagem.getMensagemAviso(GeradorEgestao.this, "Remessa gerada.");
                // Runs from done() on the event thread, and the reload makes the new remessa or
                // new lot appear in the table.
                carregaRemessas();
            }
        });
    }

    private void btGerarValidacaoActionPerformed(ActionEvent evt) {
        final Remessa rem = getRemessaEscolhida();
        try {
            if (rem == null) {
                JMensagem.getMensagemAviso(this, "Selecione a remessa e o lote");
                return;
            }
            // The lookup runs first, and the question is asked only when a validation already
            // exists. Any answer other than 0 leaves the existing validation as it is.
            if (remBo.validacaoJaGerada(rem)
                    && JMensagem.showConfirma(this, "A validação desta remessa e lote já foi gerada. Deseja gerar novamente?") != 0) {
                return;
            }
        } catch (Exception ex) {
            Logger.getLogger(GeradorEgestao.class.getName()).log(Level.SEVERE, null, ex);
            JMensagem.getMensagemErro(this, "Erro ao consultar validação: " + ex.getMessage());
            // After a lookup error, no validation is started.
            return;
        }
        executa("Gerando validação...", new Tarefa() {
            @Override
            Object trabalho() throws Exception {
                return remBo.geraValidacao(rem);
            }

            @Override
            void concluir(Object ret) {
                // Shows the reports of the validation just built, using the same remessa object.
                pnRelatorio.setRemessa(rem);
            }
        });
    }

    private void btLiberarActionPerformed(ActionEvent evt) {
        Remessa rem = getRemessaEscolhida();
        if (rem == null) {
            JMensagem.getMensagemAviso(this, "Selecione a remessa e o lote");
            return;
        }
        try {
            // Runs on the event thread, so the window is blocked until the release returns; on
            // error the dialog shows only the exception message.
            remBo.liberarRemessa(rem);
            JMensagem.getMensagemAviso(this, "Remessa liberada para o TST.");
            // The reload shows the new situation of the lot.
            carregaRemessas();
        } catch (Exception ex) {
            Logger.getLogger(GeradorEgestao.class.getName()).log(Level.SEVERE, null, ex);
            JMensagem.getMensagemErro(this, ex.getMessage());
        }
    }

    private void executa(String titulo, Tarefa tarefa) {
        try {
            FormPrincipal.mudaCursorProcessando();
            pnProgresso.mostraProgresso(titulo);
            // execute returns at once. The cursor and progress bar set above are restored in
            // Tarefa.done, not here.
            tarefa.execute();
        } catch (InterruptedException ex) {
            Logger.getLogger(GeradorEgestao.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Trabalho feito fora da thread de eventos, com a barra de progresso e o cursor de espera; o
     * erro é mostrado e registrado.
     */
    private abstract class Tarefa extends SwingWorker<Object, Void> {

        /**
         * Body run in the background; anything it throws reaches done() wrapped in an
         * ExecutionException.
         */
        abstract Object trabalho() throws Exception;

        /**
         * Called on the event thread only after trabalho has succeeded, with its return value.
         */
        abstract void concluir(Object ret);

        @Override
        protected Object doInBackground() throws Exception {
            return trabalho();
        }

        @Override
        protected void done() {
            // The bar and cursor are restored before the outcome is checked, so they reset after
            // both success and failure.
            pnProgresso.pararBarraProgresso();
            FormPrincipal.mudaCursorNormal();
            try {
                // get() does not wait here, because done runs after the work has finished; it
                // rethrows any exception the work raised.
                concluir(get());
            } catch (InterruptedException | ExecutionException ex) {
                // ExecutionException is unwrapped so that the dialog shows the message of the real
                // cause, such as an EGestaoException text, rather than the wrapper's message.
                Throwable causa = ex instanceof ExecutionException ? ex.getCause() : ex;
                Logger.getLogger(GeradorEgestao.class.getName()).log(Level.SEVERE, null, causa);
                JMensagem.getMensagemErro(GeradorEgestao.this, causa.getMessage());
            }
        }
    }

    // Variables declaration - do not modify
    private JScrollPane brTabRemessas;
    private DateButton btDataInicio;
    private JButton btGerarRemessa;
    private JButton btGerarValidacao;
    private JButton btLiberar;
    /**
     * Holds only the lots of the selected row; a new model replaces it at each selection change.
     */
    private JComboBox<LoteRemessa> cboLote;
    private JComboBox<Periodicidade> cboPeriodicidade;
    private JComboBox<TipoRemessa> cboTipo;
    private JLabel lbDataInicio;
    private JLabel lbLote;
    private JLabel lbPeriodicidade;
    private JLabel lbTipo;
    private PainelBarraProgresso pnProgresso;
    /**
     * mostraRelatorios empties this panel's table before deciding whether to fill it.
     */
    private PnRelatorio pnRelatorio;
    private JTable tabRemessas;
    // End of variables declaration
}
