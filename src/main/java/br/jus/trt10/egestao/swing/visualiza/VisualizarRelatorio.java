/*
 * An internal window that loads a report as a list of string arrays from RemessaBo for the given
 * Remessa and file, and shows it in a read-only table. The first array holds the column titles and
 * the rest hold the rows. The constructor loads the list before building the widgets, because the
 * table model is made from it. getModelRelatorio copies the list into the shared titulos and dados
 * fields. The detail pane and the print window read those fields, while export reads the raw list.
 * A separate text field looks up an Item by number through ItemBo and shows its description.
 */
package br.jus.trt10.egestao.swing.visualiza;

import br.jus.trt10.egestao.bo.ItemBo;
import br.jus.trt10.egestao.bo.RemessaBo;
import br.jus.trt10.egestao.entidade.Item;
import br.jus.trt10.egestao.entidade.Remessa;
import br.jus.trt10.egestao.swing.FormPrincipal;
import br.jus.trt10.egestao.swing.componente.JMensagem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class VisualizarRelatorio extends javax.swing.JInternalFrame {

    private final RemessaBo remBo;
    private final ItemBo itemBo;
    private final Remessa remessa;
    private final File arquivo;
    /**
     * Element 0 is the header and each later element is one data row. Export writes every element,
     * the header included.
     */
    private List<String[]> ltDadosRelatorio;

    public VisualizarRelatorio(Remessa remessa, File arquivo) {
        this.remessa = remessa;
        this.arquivo = arquivo;
        this.remBo = new RemessaBo();
        this.itemBo = new ItemBo();
        // Must run before initComponents, which builds the table model from ltDadosRelatorio. If
        // loading throws, the error is logged and shown, and the report opens empty.
        this.carregaListaRelatorio();
        initComponents();

        // Replaces the fixed title set in initComponents with the file name minus every ".sql"
        // occurrence, so "vendas.sql" gives "Relatorio vendas".
        this.setTitle("Relatorio " + arquivo.getName().replace(".sql", ""));

        // Closing the frame disposes it rather than hiding it.
        setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);

    }

    /**
     * Any exception from the load is caught, not only checked ones. The fallback list holds one
     * empty array, so getModelRelatorio gets an empty header and zero rows and builds a table with
     * no columns.
     */
    private void carregaListaRelatorio() {
        try {
            this.ltDadosRelatorio = this.remBo.getRelatorioArq(remessa, this.arquivo);
        } catch (Exception ex) {
            Logger.getLogger(VisualizarRelatorio.class.getName()).log(Level.SEVERE, null, ex);
            JMensagem.getMensagemErro(this, "Erro ao carregar relatório: " + ex.getMessage());
            this.ltDadosRelatorio = Collections.singletonList(new String[0]);
        }
    }

    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tabDadosConsulta = new javax.swing.JTable();
        pnDetalhe = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtDetalhes = new javax.swing.JTextArea();
        pnAcao = new javax.swing.JPanel();
        btExportar = new javax.swing.JButton();
        btImprimir = new javax.swing.JButton();
        txtItem = new javax.swing.JTextField();
        txtDescricaoItem = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        setClosable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Relatorio");

        // Reads ltDadosRelatorio, so carregaListaRelatorio must already have run.
        tabDadosConsulta.setModel(getModelRelatorio());
        tabDadosConsulta.setCursor(java.awt.Cursor.getDefaultCursor());
        tabDadosConsulta.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tabDadosConsultaMouseClicked(evt);
            }
        });
        tabDadosConsulta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tabDadosConsultaKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tabDadosConsulta);
        // This sets the column model's selection model, so it only limits column selection. Row
        // selection keeps the table default, and getSelectedRow returns the lowest selected row.
        tabDadosConsulta.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pnDetalhe.setPreferredSize(new java.awt.Dimension(674, 120));

        txtDetalhes.setEditable(false);
        txtDetalhes.setColumns(20);
        txtDetalhes.setRows(5);
        jScrollPane2.setViewportView(txtDetalhes);

        javax.swing.GroupLayout pnDetalheLayout = new javax.swing.GroupLayout(pnDetalhe);
        pnDetalhe.setLayout(pnDetalheLayout);
        pnDetalheLayout.setHorizontalGroup(
            pnDetalheLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 674, Short.MAX_VALUE)
        );
        pnDetalheLayout.setVerticalGroup(
            pnDetalheLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnDetalheLayout.createSequentialGroup()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                .addContainerGap())
        );

        getContentPane().add(pnDetalhe, java.awt.BorderLayout.SOUTH);

        pnAcao.setPreferredSize(new java.awt.Dimension(674, 50));

        btExportar.setText("Exportar");
        btExportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExportarActionPerformed(evt);
            }
        });

        btImprimir.setText("Impressão");
        btImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btImprimirActionPerformed(evt);
            }
        });

        txtItem.setToolTipText("Informe o código do item e tecle Enter");
        txtItem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtItemKeyReleased(evt);
            }
        });

        txtDescricaoItem.setEditable(false);
        txtDescricaoItem.setToolTipText("Descrição do Item");

        jLabel2.setText("Item");

        jLabel1.setText("Descrição do item");

        javax.swing.GroupLayout pnAcaoLayout = new javax.swing.GroupLayout(pnAcao);
        pnAcao.setLayout(pnAcaoLayout);
        pnAcaoLayout.setHorizontalGroup(
            pnAcaoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnAcaoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btExportar)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btImprimir)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnAcaoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(txtItem, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnAcaoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnAcaoLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 344, Short.MAX_VALUE))
                    .addComponent(txtDescricaoItem)))
        );
        pnAcaoLayout.setVerticalGroup(
            pnAcaoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnAcaoLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(pnAcaoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnAcaoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btExportar)
                    .addComponent(btImprimir)
                    .addComponent(txtItem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtDescricaoItem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jLabel1.getAccessibleContext().setAccessibleName("labCodigo");
        jLabel1.getAccessibleContext().setAccessibleDescription("");

        // PAGE_START puts the action bar above the table, and the detail pane sits below it in
        // SOUTH.
        getContentPane().add(pnAcao, java.awt.BorderLayout.PAGE_START);

        // Sizes the frame from preferred sizes, such as the two 674-pixel-wide panels.
        pack();
    }

    private void tabDadosConsultaMouseClicked(java.awt.event.MouseEvent evt) {

        mostraDetalhe();

    }

    /**
     * Filled by getModelRelatorio. mostraDetalhe and the print action read them. dados shares its
     * row arrays with ltDadosRelatorio.
     */
    String titulos[];
    Object dados[][];

    /**
     * Builds one "title: value" line per cell of the selected row, ending each with CRLF. For
     * example, titles {"A","B"} and row {"1","2"} give "A: 1\r\nB: 2\r\n". With no selection,
     * getSelectedRow is -1 and the pane keeps its previous text.
     */
    private void mostraDetalhe() {

        if (this.tabDadosConsulta.getSelectedRow() >= 0) {

            // The view row index is used directly as a model index. This holds because the table
            // installs no sorter or filter.
            Object dado[] = this.dados[this.tabDadosConsulta.getSelectedRow()];

            StringBuilder det = new StringBuilder();

            for (int i = 0; i < dado.length; i++) {
                det.append(titulos[i]).append(": ").append(dado[i]).append("\r\n");
            }

            this.txtDetalhes.setText(det.toString());
        }

    }

    /**
     * Joins each array of the list with ";" and ends each line with CRLF. The header comes first,
     * so {"A","B"} then {"1","2"} gives "A;B\r\n1;2\r\n". The fallback single empty array yields
     * just "\r\n".
     */
    private void btExportarActionPerformed(java.awt.event.ActionEvent evt) {

        StringBuilder linhas = new StringBuilder();

        for (String dados[] : ltDadosRelatorio) {
            StringBuilder dado = new StringBuilder();

            for (int i = 0; i < dados.length; i++) {
                dado.append(dados[i]);

                if (i != dados.length - 1) {
                    dado.append(";");
                }
            }

            linhas.append(dado);
            linhas.append("\r\n");
        }

        try {
            // The chooser opens at c:/temp. If that folder does not exist, JFileChooser falls back
            // to its default directory.
            JFileChooser selc = new JFileChooser(new File("c:/temp"));
            selc.setFileFilter(new FileNameExtensionFilter("Arquivo dados (csv)", "csv"));

            // Nothing to export if the dialog was cancelled
            if (selc.showDialog(this, "Ok") != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File nomeArq = selc.getSelectedFile();

            // The extension check ignores case, so "REL.CSV" is kept and "rel" becomes "rel.csv".
            if (!nomeArq.getName().toLowerCase().endsWith(".csv")) {
                nomeArq = new File(nomeArq.getAbsolutePath() + ".csv");
            }

            // FileOutputStream truncates an existing file, and try-with-resources closes it even
            // when write fails.
            try (FileOutputStream fos = new FileOutputStream(nomeArq)) {
                // getBytes() with no argument encodes with the platform default charset.
                fos.write(linhas.toString().getBytes());
                fos.flush();
            }

            JMensagem.getMensagemAviso(this, "Exportado com sucesso.");
        } catch (FileNotFoundException ex) {
            Logger.getLogger(VisualizarRelatorio.class.getName()).log(Level.SEVERE, null, ex);
            JMensagem.getMensagemErro(this, "Erro ao exportar: <br/>");
        } catch (IOException ex) {
            Logger.getLogger(VisualizarRelatorio.class.getName()).log(Level.SEVERE, null, ex);
            JMensagem.getMensagemErro(this, "Erro ao exportar: " + ex.getMessage());
        }

    }

    /**
     * Hands the shared dados and titulos to the print window together with the report name, using
     * the same ".sql" stripping as the frame title.
     */
    private void btImprimirActionPerformed(java.awt.event.ActionEvent evt) {

        VisualizaImpressao impr = new VisualizaImpressao(dados, titulos, this.arquivo.getName().replace(".sql", ""));
        FormPrincipal.mostraJanela(impr);
    }

    /**
     * Repeats the click handling on key release, so moving the selection with the arrow keys also
     * refreshes the detail pane.
     */
    private void tabDadosConsultaKeyReleased(java.awt.event.KeyEvent evt) {

        mostraDetalhe();

    }

    /**
     * Runs the lookup on every key release, not only Enter, so the description follows each
     * keystroke.
     */
    private void txtItemKeyReleased(java.awt.event.KeyEvent evt) {

        this.consultaItem();
    }

    javax.swing.JLabel jLabel1;
    javax.swing.JLabel jLabel2;
    javax.swing.JScrollPane jScrollPane1;
    javax.swing.JScrollPane jScrollPane2;
    javax.swing.JPanel pnAcao;
    javax.swing.JPanel pnDetalhe;
    javax.swing.JTable tabDadosConsulta;
    javax.swing.JTextField txtDescricaoItem;
    javax.swing.JTextArea txtDetalhes;
    javax.swing.JTextField txtItem;
    javax.swing.JButton btExportar;
    javax.swing.JButton btImprimir;

    /**
     * Precondition: the list holds at least one array, the header, because get(0) is read
     * unconditionally. A list of four arrays gives three data rows, with row i-1 taken from list
     * element i.
     */
    private TableModel getModelRelatorio() {

        titulos = ltDadosRelatorio.get(0);

        // The inner arrays allocated here are replaced by the list's own arrays in the loop, so
        // each row's length is that of its source array.
        dados = new Object[ltDadosRelatorio.size() - 1][titulos.length];

        for (int i = 1; i < ltDadosRelatorio.size(); i++) {
            dados[i - 1] = ltDadosRelatorio.get(i);
        }

        // Overriding isCellEditable makes every cell read-only, so the table never changes the
        // data shared with dados.
        return new DefaultTableModel(dados, titulos) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    /**
     * Clears the description first, so it stays blank both for an empty field and when getItem
     * returns null. On each error path it shows a dialog, empties the code field and returns focus
     * to it.
     */
    private void consultaItem() {

        try {
            txtDescricaoItem.setText("");

            if (txtItem.getText().isEmpty()) {
                txtDescricaoItem.setText("");
                return;
            }

            // Parsing accepts an optional sign but no spaces or letters. "12" parses, while " 12"
            // or "12a" throws NumberFormatException.
            Integer numero = new Integer(txtItem.getText());

            // getItem must declare ClassNotFoundException and SQLException, because Java only
            // allows catch blocks for checked exceptions the try body can throw.
            Item item = this.itemBo.getItem(numero);

            if (item != null) {
                // concat applies to the literal before +, which gives the same text. Instancia 1
                // with descricao "X" shows "1º Grau - X".
                this.txtDescricaoItem.setText(item.getInstancia() + "º Grau - ".concat(item.getDescricao()));
            }

        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Informe um valor numérico!",
                    "Pré-Validador", JOptionPane.ERROR_MESSAGE);
            txtItem.setText("");
            txtItem.requestFocus();
        } catch (ClassNotFoundException ex) {
            JOptionPane.showMessageDialog(this, "Não foi possível localizar o driver de banco de dados!",
                    "Pré-Validador", JOptionPane.ERROR_MESSAGE);
            txtItem.setText("");
            txtItem.requestFocus();
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, "Erro de banco de dados:".concat(ex.getMessage()),
                    "Pré-Validador", JOptionPane.ERROR_MESSAGE);
            txtItem.setText("");
            txtItem.requestFocus();
        }
    }
}
