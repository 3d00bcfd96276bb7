/*
 * Lists the validation reports of one remessa and opens them. setRemessa stores the remessa and
 * refills the table with the report files that RemessaBo gives for the remessa's unit code and
 * type. Each file becomes a row with its item count, or ERRO when it cannot be read; reports with
 * no items are only counted. When every report is counted that way, a ready-to-send message
 * appears. A double click or Visualizar opens the selected file in a VisualizarRelatorio frame on
 * the main window's desktop.
 */
package br.jus.trt10.egestao.swing;

import br.jus.trt10.egestao.bo.RemessaBo;
import br.jus.trt10.egestao.entidade.Remessa;
import br.jus.trt10.egestao.swing.componente.JMensagem;
import br.jus.trt10.egestao.swing.visualiza.VisualizarRelatorio;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class PnRelatorio extends JPanel {

    private RemessaBo remBo;
    /**
     * Null until setRemessa is called; visualizaRelatorio passes it to each report frame it opens.
     */
    private Remessa remessa = null;
    private List<File> relatorios;

    /**
     * Creates new form PnRelatorio
     */
    public PnRelatorio() {
        remBo = new RemessaBo();
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        brTabRelatorios = new JScrollPane();
        tabRelatorios = new JTable();
        btVisualizar = new JButton();

        setBorder(BorderFactory.createTitledBorder("Relatórios"));

        // RelatorioTableModel keeps the File in column 1 and displays its name, so
        // visualizaRelatorio can get the file back from a row.
        tabRelatorios.setModel(new RelatorioTableModel(
            new Object [][] {

            },
            new String [] {
                "Qtd Itens", "Nome Relatorio"
            }
        ));
        tabRelatorios.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabRelatorios.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tabRelatoriosMouseClicked(evt);
            }
        });
        brTabRelatorios.setViewportView(tabRelatorios);
        tabRelatorios.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Widens column 1 to 500 for file names, guarded against an empty column model.
        if (tabRelatorios.getColumnModel().getColumnCount() > 0) {
            tabRelatorios.getColumnModel().getColumn(1).setPreferredWidth(500);
        }

        btVisualizar.setText("Visualizar");
        btVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVisualizarActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(brTabRelatorios, GroupLayout.DEFAULT_SIZE, 538, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(btVisualizar)
                    .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addComponent(btVisualizar)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(brTabRelatorios, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE))
        );
    }// </editor-fold>                        

    private void btVisualizarActionPerformed(ActionEvent evt) {                                           
        visualizaRelatorio();
    }                                          

    private void tabRelatoriosMouseClicked(MouseEvent evt) {                                           
        // A single click only selects a row; two or more clicks open the report, the same as the
        // button.
        if (evt.getClickCount() >= 2) {
            visualizaRelatorio();
        }
    }                                          

    private void visualizaRelatorio() {
        // getSelectedRow is -1 when nothing is selected, which shows a warning instead.
        if (tabRelatorios.getSelectedRow() >= 0) {

            FormPrincipal.mudaCursorProcessando();

            RelatorioTableModel modT = (RelatorioTableModel) tabRelatorios.getModel();

            FormPrincipal.mostraJanela(new VisualizarRelatorio(remessa, modT.getArquivo(tabRelatorios.getSelectedRow())));

            FormPrincipal.mudaCursorNormal();

        } else {
            JMensagem.getMensagemAviso(this, "Selecione o relatorio");
        }
    }
    
    public void setRemessa(Remessa remessa) {
        this.remessa = remessa;
        preencheTabRelatorio();
    }

    private void preencheTabRelatorio() {
        try {
            DefaultTableModel dt = (DefaultTableModel) tabRelatorios.getModel();
            // Rows are removed from last to first, so each removal leaves the indices of the rows
            // still to be removed unchanged.
            if (dt.getRowCount() > 0) {
                for (int i = dt.getRowCount() - 1; i >= 0; i--) {
                    dt.removeRow(i);
                }
            }
            relatorios = remBo.getRelatorios(remessa.getUnidade().getCodigo(), remessa.getTipo());
            int qtdSemErro = 0;
            for (File rel : relatorios) {
                try {
                    // One less than the number of entries getRelatorioArq returns. For example, 4
                    // entries give 3 and the report is listed; 1 entry gives 0 and it is counted
                    // as free of errors.
                    int qtdErros = remBo.getRelatorioArq(remessa, rel).size() - 1;
                    if (qtdErros > 0) {
                        dt.addRow(new Object[]{qtdErros, rel});
                    } else {
                        qtdSemErro++;
                    }
                } catch (Exception e) {
                    // A report that cannot be read is listed as ERRO and not counted as free of
                    // errors, so it also blocks the ready message.
                    dt.addRow(new Object[]{"ERRO", rel});
                }
            }

            // Replaces the renderer on each refill. When called for column 0, it paints a count
            // above zero red, zero or less blue, and text that is not a number, such as ERRO, red.
            tabRelatorios.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value,
                        boolean isSelected, boolean hasFocus, int row, int column) {
                    // Drops the colour kept from the previous cell, so the names keep the table's.
                    setForeground(null);
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                    try {
                        if (column == 0 && Integer.parseInt(value.toString()) > 0) {
                            setForeground(Color.RED);

                        } else if (column == 0 && Integer.parseInt(value.toString()) <= 0) {
                            setForeground(Color.BLUE);
                        }
                    } catch (NumberFormatException e) {
                        setForeground(Color.RED);
                    }
                    return this;
                }
            });

            // For example, 3 reports all counted as free gives qtdSemErro 3, equal to size 3, so
            // the message is shown. With no reports at all, size 0 keeps it silent.
            if (remessa != null && relatorios.size() > 0 && relatorios.size() == qtdSemErro) {
                JMensagem.getMensagemAviso(this, "Lote não apresentou erros de validação. \nLote pronto para envio ao TST");
            }

        } catch (Exception e) {
            // Any other failure, such as in getRelatorios, is only logged and leaves the table as
            // far as it was filled.
            java.util.logging.Logger.getLogger(PnRelatorio.class.getName()).log(java.util.logging.Level.SEVERE, null, e);
        }
    }

    // Variables declaration - do not modify
    JScrollPane brTabRelatorios;
    JButton btVisualizar;
    JTable tabRelatorios;
    // End of variables declaration                   
}
