/*
 * A Swing window that edits the database connection settings (tribunal code, connection URL, user,
 * password) kept in a Configuracao object. The constructor builds and lays out the form, then
 * fills it from the configuration. The Testar handler opens and closes an Oracle JDBC connection
 * with the typed values. The Salvar handler validates the fields, writes them and the five report,
 * procedure and manual values back into the configuration, persists it, and ends the JVM. Every
 * handler reaches the frame through get() to use it as the dialog parent.
 */
package br.jus.trt10;

import br.jus.trt10.util.Configuracao;
import br.jus.trt10.util.ImageUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;

public class TelaConfiguracao extends JFrame {

    private final JLabel titulo;
    private final JLabel lbTRT;
    private final JLabel lbURLConexao;
    private final JLabel lbUsuario;
    private final JLabel lbSenha;
    
    private final JTextField txtTRT;
    private final JTextField txtURLConexao;
    private final JTextField txtUsuario;
    private final JPasswordField txtSenha;
    
    private final JButton btnSalvar;
    private final JButton btnTestar;
    private final JButton btnFechar;
    
    /**
     * Constraints are registered on this instance, so it must be the same object installed as the
     * content pane's layout; a different SpringLayout would ignore them.
     */
    private final SpringLayout springLayout = new SpringLayout();
    
    /**
     * These five values are not shown on the form. They are read in inicializaConfiguracao and
     * written back as loaded when Salvar runs, so saving from this screen keeps them.
     */
    private String arquivosRelatorios1Grau;
    private String arquivosRelatorios2Grau;
    private String arquivosProcedure1Grau;
    private String arquivosProcedure2Grau;
    private String arquivosManuais;
    
    /**
     * The shared configuration that supplies the initial field values and receives the edited
     * ones; it is expected to be loaded already, as main does before building the frame.
     */
    private final Configuracao conf;
    

    public TelaConfiguracao(Configuracao conf) {
        this.conf = conf;
        
        ImageIcon iconBrasao = ImageUtil.createImageIcon("/br/jus/trt10/img/brasao.png",
            "Tribunal Regional do Trabalho");
        this.setIconImage(iconBrasao.getImage());
        
        this.getContentPane().setLayout(springLayout);
        
        titulo = new JLabel("Configurar Conexão com o Banco de Dados");
        titulo.setFont(new Font("Arial", Font.BOLD, 16));
        titulo.setForeground(Color.blue);
        titulo.setSize(300, 40);
        
        lbTRT = new JLabel("Código do Tribunal:");
        lbURLConexao = new JLabel("URL de Conexão:");
        lbUsuario = new JLabel("Usuário de banco:");
        lbSenha = new JLabel("Senha:");
        
        // All four input fields share this background, foreground and the bold Verdana 12 font
        // derived just below.
        Color fundoCampo = new Color(250, 235, 215);
        Color corCampo = new Color(70, 130, 180);
        Font fonte = new Font("Verdana", Font.PLAIN, 12);
        fonte = fonte.deriveFont(Font.BOLD);
        
        txtTRT = new JTextField();
        // Width 25 fits only a short code; the text is still accepted at any length and checked
        // only when saving.
        txtTRT.setPreferredSize(new Dimension(25, 25));
        txtTRT.setToolTipText("Informe o código do Tribunal Regional do Trabalho.");
        txtTRT.setBackground(fundoCampo);
        txtTRT.setForeground(corCampo);
        txtTRT.setFont(fonte);
        
        txtURLConexao = new JTextField();
        txtURLConexao.setPreferredSize(new Dimension(340, 25));
        txtURLConexao.setToolTipText("Informe a URL de conexão com o banco de dados.");
        txtURLConexao.setBackground(fundoCampo);
        txtURLConexao.setForeground(corCampo);
        txtURLConexao.setFont(fonte);

        txtUsuario = new JTextField();
        txtUsuario.setPreferredSize(new Dimension(100, 25));
        txtUsuario.setToolTipText("Informe o usuário para conexão com o banco de dados.");
        txtUsuario.setBackground(fundoCampo);
        txtUsuario.setForeground(corCampo);
        txtUsuario.setFont(fonte);
        
        txtSenha = new JPasswordField();
        txtSenha.setPreferredSize(new Dimension(100, 25));
        txtSenha.setToolTipText("Informe a senha para conexão com o banco de dados.");
        txtSenha.setBackground(fundoCampo);
        txtSenha.setForeground(corCampo);
        txtSenha.setFont(fonte);
        
        btnTestar = new JButton("Testar");
        btnSalvar = new JButton("Salvar");
        btnFechar = new JButton("Fechar");
        
        /**
         * tratar registro do evento nos componentes
         */
        btnTestar.addActionListener(new TrataEventoTestar());
        btnSalvar.addActionListener(new TrataEventoSalvar());
        btnFechar.addActionListener(new TrataEventoFechar());
        
        // Fields form a vertical chain down the left edge: each label sits 10 pixels below the
        // previous field, each field 5 pixels below its label, and every WEST edge follows the
        // item above it.
        springLayout.putConstraint(SpringLayout.NORTH, titulo, 10, SpringLayout.NORTH, this.getContentPane());
        springLayout.putConstraint(SpringLayout.HORIZONTAL_CENTER, titulo, 0, SpringLayout.HORIZONTAL_CENTER, this.getContentPane());
        
        springLayout.putConstraint(SpringLayout.NORTH, lbTRT, 30, SpringLayout.SOUTH, titulo);
        springLayout.putConstraint(SpringLayout.WEST, lbTRT, 10, SpringLayout.WEST, this.getContentPane());
        
        springLayout.putConstraint(SpringLayout.NORTH, txtTRT, 5, SpringLayout.SOUTH, lbTRT);
        springLayout.putConstraint(SpringLayout.WEST, txtTRT, 0, SpringLayout.WEST, lbTRT);
        
        springLayout.putConstraint(SpringLayout.NORTH, lbURLConexao, 10, SpringLayout.SOUTH, txtTRT);
        springLayout.putConstraint(SpringLayout.WEST, lbURLConexao, 0, SpringLayout.WEST, txtTRT);
        
        springLayout.putConstraint(SpringLayout.NORTH, txtURLConexao, 5, SpringLayout.SOUTH, lbURLConexao);
        springLayout.putConstraint(SpringLayout.WEST, txtURLConexao, 0, SpringLayout.WEST, lbURLConexao);
        
        springLayout.putConstraint(SpringLayout.NORTH, lbUsuario, 10, SpringLayout.SOUTH, txtURLConexao);
        springLayout.putConstraint(SpringLayout.WEST, lbUsuario, 0, SpringLayout.WEST, txtURLConexao);
        
        springLayout.putConstraint(SpringLayout.NORTH, txtUsuario, 5, SpringLayout.SOUTH, lbUsuario);
        springLayout.putConstraint(SpringLayout.WEST, txtUsuario, 0, SpringLayout.WEST, lbUsuario);
        
        springLayout.putConstraint(SpringLayout.NORTH, lbSenha, 10, SpringLayout.SOUTH, txtUsuario);
        springLayout.putConstraint(SpringLayout.WEST, lbSenha, 0, SpringLayout.WEST, lbUsuario);
        
        springLayout.putConstraint(SpringLayout.NORTH, txtSenha, 5, SpringLayout.SOUTH, lbSenha);
        springLayout.putConstraint(SpringLayout.WEST, txtSenha, 0, SpringLayout.WEST, txtUsuario);
        
        // The buttons share one top edge, 10 pixels under the password field. Their centres are
        // offset -100, 0 and +100 from the pane centre, giving Salvar, Testar, Fechar from left to
        // right.
        springLayout.putConstraint(SpringLayout.NORTH, btnSalvar, 10, SpringLayout.SOUTH, txtSenha);
        springLayout.putConstraint(SpringLayout.NORTH, btnFechar, 0, SpringLayout.NORTH, btnSalvar);
        springLayout.putConstraint(SpringLayout.NORTH, btnTestar, 0, SpringLayout.NORTH, btnSalvar);
        
        springLayout.putConstraint(SpringLayout.HORIZONTAL_CENTER, btnFechar, 100, SpringLayout.HORIZONTAL_CENTER, this.getContentPane());
        springLayout.putConstraint(SpringLayout.HORIZONTAL_CENTER, btnTestar, 0, SpringLayout.HORIZONTAL_CENTER, this.getContentPane());
        springLayout.putConstraint(SpringLayout.HORIZONTAL_CENTER, btnSalvar, -100, SpringLayout.HORIZONTAL_CENTER, this.getContentPane());

        this.getContentPane().add(titulo);
        this.getContentPane().add(lbTRT);
        this.getContentPane().add(txtTRT);
        this.getContentPane().add(lbURLConexao);
        this.getContentPane().add(txtURLConexao);
        this.getContentPane().add(lbUsuario);
        this.getContentPane().add(txtUsuario);
        this.getContentPane().add(lbSenha);
        this.getContentPane().add(txtSenha);
        
        this.getContentPane().add(btnSalvar);
        this.getContentPane().add(btnTestar);
        this.getContentPane().add(btnFechar);
        
        // Changes UIManager defaults for the whole application, so any JFileChooser created after
        // this point shows these labels.
        configurarJFileChooser();
        
        // Runs after every text field exists and conf is assigned, because it writes straight into
        // those fields.
        inicializaConfiguracao();

        /**
         * Fundo da tela
         */
        this.getContentPane().setBackground(new Color(255, 255, 255));

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // The window is 370 wide and its left edge is half-width minus 370, so its right edge
        // lands on the screen centre. On a 1920x1080 screen it spans x 590 to 960, with y starting
        // at 540 - 200 = 340.
        this.setBounds(screenSize.width / 2 - 370, screenSize.height / 2 - 200, 370, 370);
        this.setMinimumSize(new Dimension(370,300));
        this.setMaximumSize(new Dimension(370,300));
        this.setTitle("E-Gestão - Pré-validador");
        this.setVisible(true);
        this.setResizable(false);
        // Closing with the title bar only disposes the frame; unlike Fechar and a successful
        // Salvar, it does not call System.exit.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
    
    /**
     * Copies the stored values into the form and keeps the five file-related values in fields for
     * Salvar. The keys must match the ones Salvar writes so a save followed by a reload shows the
     * same data.
     */
    private void inicializaConfiguracao() {
        txtTRT.setText(conf.obtemPropriedade("TRT_NUMERO"));
        txtURLConexao.setText(conf.obtemPropriedade("URL_CONEXAO"));
        txtUsuario.setText(conf.obtemPropriedade("USR_BANCO"));
        txtSenha.setText(conf.obtemPropriedade("SEN_BANCO"));
        
        arquivosRelatorios1Grau = conf.obtemPropriedade("ARQ_RELATORIOS_1_GRAU");
        arquivosRelatorios2Grau = conf.obtemPropriedade("ARQ_RELATORIOS_2_GRAU");
        arquivosProcedure1Grau = conf.obtemPropriedade("ARQ_PROCEDURE_1_GRAU");
        arquivosProcedure2Grau = conf.obtemPropriedade("ARQ_PROCEDURE_2_GRAU");
        arquivosManuais = conf.obtemPropriedade("ARQ_MANUAIS");
    }
    
    /**
     * @Classe trata o evento do Botão Testar
     */
    private class TrataEventoTestar implements ActionListener {

        public TrataEventoTestar() {
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            Connection conexao = null;
            try {
                // Loads the Oracle driver by name. If it is not on the classpath, the resulting
                // ClassNotFoundException message appears in the error dialog instead of a
                // connection attempt.
                Class.forName("oracle.jdbc.driver.OracleDriver");
                // The connection is opened only to prove that the URL, user and password are
                // accepted. Nothing is run on it, and the finally block closes it whether or not
                // the success dialog appeared.
                conexao = DriverManager.getConnection(txtURLConexao.getText(),
                    txtUsuario.getText(), txtSenha.getText());
                JOptionPane.showMessageDialog(get(), "Conexão estabelecida!", 
                        "Configuração", JOptionPane.INFORMATION_MESSAGE);
            } catch (ClassNotFoundException | SQLException e) {
                JOptionPane.showMessageDialog(get(), e.getMessage(), 
                        "Configuração", JOptionPane.ERROR_MESSAGE);
            } finally {
                if (conexao != null) {
                    try {
                        conexao.close();
                    } catch (SQLException ex) {
                        // A failure while closing the test connection is only logged, not shown,
                        // since the test result has already been reported.
                        Logger.getLogger(TelaConfiguracao.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }
    
    /**
     * @Classe trata o evento do Botão Fechar
     */
    private class TrataEventoFechar implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Disposes the frame and then ends the whole JVM, so nothing else in the process keeps
            // running after Fechar.
            TelaConfiguracao.this.dispose();
            System.exit(0);
        }
    }
    
    /**
     * @Classe trata o evento do Botão Salvar
     */
    private class TrataEventoSalvar implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Checks run in form order and stop at the first failure, which shows a message,
            // focuses the bad field and returns before anything is written to conf. The other
            // three checks reject only an empty string, so a URL of blanks passes.
            if (!isValidNumber(txtTRT.getText())) {
                JOptionPane.showMessageDialog(get(), "Informe o código do Tribunal corretamente!", 
                    "Configuração", JOptionPane.ERROR_MESSAGE);
                txtTRT.requestFocus();
                return;
            }
            
            if (txtURLConexao.getText().isEmpty()) {
                JOptionPane.showMessageDialog(get(), "Informe a URL de Conexão com o banco de dados corretamente!", 
                    "Configuração", JOptionPane.ERROR_MESSAGE);
                txtURLConexao.requestFocus();
                return;
            }
            
            if (txtUsuario.getText().isEmpty()) {
                JOptionPane.showMessageDialog(get(), "Informe o usuário de acesso ao banco de dados corretamente!", 
                    "Configuração", JOptionPane.ERROR_MESSAGE);
                txtUsuario.requestFocus();
                return;
            }
            
            if (txtSenha.getText().isEmpty()) {
                JOptionPane.showMessageDialog(get(), "Informe a senha de acesso ao banco de dados corretamente!", 
                    "Configuração", JOptionPane.ERROR_MESSAGE);
                txtSenha.requestFocus();
                return;
            }
            
            
            // Every property is set in memory before salvar is called. If salvar fails, conf
            // already holds the new values even though the file was not written.
            conf.adicionaPropriedade("TRT_NUMERO", txtTRT.getText());
            conf.adicionaPropriedade("URL_CONEXAO", txtURLConexao.getText());
            conf.adicionaPropriedade("USR_BANCO", txtUsuario.getText());
            conf.adicionaPropriedade("SEN_BANCO", txtSenha.getText());
            
            conf.adicionaPropriedade("ARQ_RELATORIOS_1_GRAU", arquivosRelatorios1Grau);
            conf.adicionaPropriedade("ARQ_RELATORIOS_2_GRAU", arquivosRelatorios2Grau);
            conf.adicionaPropriedade("ARQ_PROCEDURE_1_GRAU", arquivosProcedure1Grau);
            conf.adicionaPropriedade("ARQ_PROCEDURE_2_GRAU", arquivosProcedure2Grau);
            
            conf.adicionaPropriedade("ARQ_MANUAIS", arquivosManuais);
                    
            // A write error shows its message and returns, leaving the window open so the user can
            // retry or close.
            try {
                conf.salvar();
            } catch (java.io.IOException ex) {
                JOptionPane.showMessageDialog(get(), "Erro ao gravar a configuração: " + ex.getMessage(),
                    "Configuração", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            JOptionPane.showMessageDialog(get(), "Configuração atualizada!", 
                    "Configuração", JOptionPane.INFORMATION_MESSAGE);
            
            // Only reached after a successful write; the process ends here, so a change of
            // settings takes effect on the next start.
            TelaConfiguracao.this.dispose();
            System.exit(0);
        }
        
        /**
         * Accepts what Integer parsing accepts: "10" and "-5" pass, while "", " 10", "10a" and a
         * value above Integer.MAX_VALUE such as "99999999999" throw NumberFormatException and
         * return false. Null is rejected before parsing.
         */
        private boolean isValidNumber(String n) {
            if (n == null) return false;
            if (n.isEmpty()) return false;
            try {
                new Integer(n);
            } catch(NumberFormatException e) {
                return false;
            }
            return true;
        }
    }
    
    
    /**
     * Abre a tela com a configuração do programa principal (config/configuracao.properties).
     */
    public static void main(String[] args) throws java.io.IOException {
        // Loads the configuration before any UI exists; an IOException from carregar leaves main,
        // so no window is shown.
        final Configuracao conf = new Configuracao();
        conf.carregar();
        // The frame is built on the event dispatch thread. The constructor makes it visible
        // itself, so the new instance needs no further reference.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new TelaConfiguracao(conf);
            }
        });
    }

    /**
     * Inside the listener classes `this` is the listener, so they call this method to get the
     * enclosing frame as the parent of their dialogs.
     */
    private TelaConfiguracao get() {
        return this;
    }
    
    private void configurarJFileChooser(){
        UIManager.put("FileChooser.lookInLabelText", "Localizar:");
        UIManager.put("FileChooser.fileNameLabelText", "Nome do Arquivo");
        UIManager.put("FileChooser.filesOfTypeLabelText", "Arquivos do Tipo");
        UIManager.put("FileChooser.upFolderToolTipText", "Voltar");
        UIManager.put("FileChooser.newFolderToolTipText", "Nova Pasta");
        UIManager.put("FileChooser.listViewButtonToolTipText", "Lista");
        UIManager.put("FileChooser.detailsViewButtonToolTipText", "Detalhes");
        UIManager.put("FileChooser.saveButtonText", "Salvar");
        UIManager.put("FileChooser.openButtonText", "Selecionar");
        UIManager.put("FileChooser.cancelButtonText", "Cancelar");
        UIManager.put("FileChooser.updateButtonText", "Atualizar");
        UIManager.put("FileChooser.helpButtonText", "Ajuda");
        UIManager.put("FileChooser.saveButtonToolTipText", "Salvar");
        UIManager.put("FileChooser.openButtonToolTipText", "Abrir");
        UIManager.put("FileChooser.cancelButtonToolTipText", "Cancelar");
        UIManager.put("FileChooser.updateButtonToolTipText", "Atualizar");
        UIManager.put("FileChooser.helpButtonToolTipText", "Ajuda");
    }
}
