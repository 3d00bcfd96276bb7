/*
 * Main window of the validator. main reads a unit code from the first argument, turns it into the
 * shared static unidade and builds the window on the event thread. When the window opens,
 * posIniciar preselects that unit and opens the GeradorEgestao internal frame. Otherwise the user
 * picks 1° Grau with a unit from the combo, or 2° Grau with the configured fixed unit, and presses
 * Abrir. The controls stay disabled while the generator is open. The static desktop, mostraJanela
 * and cursor helpers let other panels show frames, so a FormPrincipal must exist first.
 */
package br.jus.trt10.egestao.swing;

import br.jus.trt10.egestao.bo.UnidadeBo;
import br.jus.trt10.egestao.entidade.Unidade;
import br.jus.trt10.egestao.swing.componente.DesktopValidador;
import br.jus.trt10.egestao.swing.componente.JMensagem;
import br.jus.trt10.egestao.swing.visualiza.VisualizaManuais;
import br.jus.trt10.egestao.util.Configuracao;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

public class FormPrincipal extends javax.swing.JFrame {

    /**
     * Created on the first Abrir and reused afterwards, so its close listener is attached only
     * once.
     */
    private GeradorEgestao formGe;

    /**
     * Created on the first click on Manuais and reused on later clicks.
     */
    private VisualizaManuais manuais;
    private static DesktopValidador pnIcone;

    /**
     * Set in main before the window is shown; posIniciar and the static cursor helpers reach the
     * window through it.
     */
    private static FormPrincipal principal;

    /**
     * Static so main can set it before any window exists; the radio buttons and Abrir replace it
     * later, and null means no unit has been chosen.
     */
    private static Unidade unidade;

    /**
     * Cache filled by getUnidades; it stays null when loading failed.
     */
    private Unidade[] unidades;
    private ComboBoxModel<Unidade> modelComboUnidade;

    /**
     * Creates new form FormPrincipal
     *
     * @throws java.io.IOException
     */
    public FormPrincipal() throws IOException {
        initComponents();
        setLocationRelativeTo(null);
        // Repaints the generator frame when the window is maximised, iconified or restored; the
        // null check covers state changes before the first Abrir.
        this.addWindowStateListener(new WindowAdapter() {
            @Override
            public void windowStateChanged(WindowEvent e) {
                if (formGe != null) {
                    formGe.repaint();
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        rgUnidade = new ButtonGroup();
        pnControle = new JPanel();
        pnUnidade = new JPanel();
        rdb1Grau = new JRadioButton();
        rdb2Grau = new JRadioButton();
        jLabel1 = new JLabel();
        cboUnidade = new JComboBox<>();
        btGerar = new JButton();
        btmanual = new JButton();
        jLabel2 = new JLabel();
        desktop = new DesktopValidador();

        // Closing is left to formWindowClosing, which asks for confirmation before exiting.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Gerador E-Gestão");
        setMinimumSize(new Dimension(800, 600));
        setName("frmPrincipal"); // NOI18N
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }

            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        pnControle.setPreferredSize(new Dimension(600, 30));

        pnUnidade.setBorder(BorderFactory.createEtchedBorder());

        rgUnidade.add(rdb1Grau);
// 1° Grau starts selected, so the unit combo starts enabled.
rdb1Grau.setSelected(true);
rdb1Grau.setText("1° Grau");
        rdb1Grau.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rdb1GrauItemStateChanged(evt);
            }
        });

        rgUnidade.add(rdb2Grau);
rdb2Grau.setText("2° Grau");
        rdb2Grau.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rdb2GrauItemStateChanged(evt);
            }
        });
        rdb2Grau.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdb2GrauActionPerformed(evt);
            }
        });

        GroupLayout pnUnidadeLayout = new GroupLayout(pnUnidade);
        pnUnidade.setLayout(pnUnidadeLayout);
        pnUnidadeLayout.setHorizontalGroup(
            pnUnidadeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnUnidadeLayout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(rdb1Grau)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(rdb2Grau, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))
        );
        pnUnidadeLayout.setVerticalGroup(
            pnUnidadeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnUnidadeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rdb1Grau)
                    .addComponent(rdb2Grau))
        );

        jLabel1.setText("Unidade:");

        // Loads the units from UnidadeBo while the form is built; a failure shows a message and
        // leaves the combo empty.
        cboUnidade.setModel(getModelUnidades());

        btGerar.setText("Abrir");
        btGerar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btGerarActionPerformed(evt);
            }
        });

        btmanual.setText("Manuais");
        btmanual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btmanualActionPerformed(evt);
            }
        });

        jLabel2.setText("v.1.3");

        GroupLayout pnControleLayout = new GroupLayout(pnControle);
        pnControle.setLayout(pnControleLayout);
        pnControleLayout.setHorizontalGroup(
            pnControleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnControleLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(pnUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabel1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(cboUnidade, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(btGerar)
                    .addGap(18, 18, 18)
                    .addComponent(btmanual)
                    .addGap(38, 38, 38)
                    .addComponent(jLabel2)
                    .addContainerGap(218, Short.MAX_VALUE))
        );
        pnControleLayout.setVerticalGroup(
            pnControleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnControleLayout.createSequentialGroup()
                    .addGroup(pnControleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(pnUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGroup(pnControleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(cboUnidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1)
                            .addComponent(btGerar)
                            .addComponent(btmanual)
                            .addComponent(jLabel2)))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(pnControle, BorderLayout.NORTH);

        desktop.setBackground(new java.awt.Color(255, 255, 255));

        // The desktop fills the centre, and every internal frame shown through mostraJanela is
        // placed on it.
        getContentPane().add(desktop, BorderLayout.CENTER);

        pack();
    }// </editor-fold>                        

    private void btGerarActionPerformed(ActionEvent evt) {                                        
        this.abreGeradorValidacao();
    }                                       

    /**
     * Opens the generator for the current unit. With 1° Grau selected the combo is enabled and its
     * item becomes the unit. With 2° Grau the combo is disabled, so the fixed unit set by
     * rdb2GrauItemStateChanged is kept. The controls stay disabled until the frame is closed. Any
     * failure is only logged, and the finally block restores the cursor either way.
     */
    private void abreGeradorValidacao() {
        try {
            mudaCursorProcessando();
            if (cboUnidade.isEnabled()) {
                unidade = (Unidade) cboUnidade.getSelectedItem();
            }
            if (formGe == null) {
                formGe = new GeradorEgestao(unidade);
                formGe.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
                    @Override
                    public void internalFrameClosed(javax.swing.event.InternalFrameEvent e) {
                        FormPrincipal.this.abilitarCampos(true);
                    }
                });
            }
            // Runs on every call, so a reused frame gets the unit chosen this time and not the one
            // it was built with.
            formGe.setUnidade(unidade);
            formGe.mostraJanela();
            // Called after the frame is shown, so a failure while showing it leaves the controls
            // usable.
            this.abilitarCampos(false);
        } catch (Exception e) {
            Logger.getLogger(FormPrincipal.class.getName()).log(Level.SEVERE, null, e);
        } finally {
            mudaCursorNormal();
        }
    }

    /**
     * Enables or disables the unit controls together. The combo is only enabled when 1° Grau is
     * selected. With 2° Grau the unit is fixed, so the combo must stay off even when the controls
     * are enabled again.
     */
    private void abilitarCampos(boolean ablt) {
        rdb1Grau.setEnabled(ablt);
        rdb2Grau.setEnabled(ablt);
        btGerar.setEnabled(ablt);
        if (rdb1Grau.isSelected()) {
            cboUnidade.setEnabled(ablt);
        } else {
            cboUnidade.setEnabled(false);
        }
    }

    private void formWindowClosing(WindowEvent evt) {                                   
        // The dialog offers OK and Cancel. OK_OPTION and YES_OPTION are both 0, so OK exits, while
        // Cancel or closing the dialog keeps the window open.
        if (JOptionPane.showConfirmDialog(FormPrincipal.principal, "Confirma sair da aplicação?", "Validador e-Gestão", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }                                  

    private void btmanualActionPerformed(ActionEvent evt) {                                         
        if (manuais == null) {
            manuais = new VisualizaManuais();
        }
        // Shown in the modal layer, so it stays above the generator frame and the other frames on
        // the default layer.
        FormPrincipal.mostraJanela(manuais, true);
    }                                        

    /**
     * Errors from posIniciar are shown to the user instead of escaping from the window listener.
     */
    private void formWindowOpened(WindowEvent evt) {                                  
        try {
            this.posIniciar();
        } catch (Exception e) {
            JMensagem.getMensagemErro(this, "Erro ao iniciar: " + e.getMessage());
        }
    }                                 

    private void rdb1GrauItemStateChanged(ItemEvent evt) {                                          
        if (rdb1Grau.isSelected()) {
            cboUnidade.setEnabled(true);
            // Clearing the fixed 2° Grau unit makes the next Abrir take the combo's selection.
            unidade = null;
        }
    }                                         

    private void rdb2GrauItemStateChanged(ItemEvent evt) {                                          
        if (rdb2Grau.isSelected()) {
            // With the combo disabled, abreGeradorValidacao keeps the unit set below instead of
            // reading the combo.
            cboUnidade.setEnabled(false);
            // setar a unidade com o codigo definido na configuracao
            unidade = new Unidade(Configuracao.getIndicadorSegundoGrau(), "Segundo Grau", "2ºG");
        }
    }                                         

    private void rdb2GrauActionPerformed(ActionEvent evt) {                                         

    }                                        

    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Picks Nimbus when it is installed; if the loop finds no match, the default look and
            // feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(FormPrincipal.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(FormPrincipal.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(FormPrincipal.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(FormPrincipal.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        int indica2Grau = Configuracao.getIndicadorSegundoGrau();

        // Starting without an argument shows a warning and exits, so the first argument must be a
        // unit code. For example, 9999 gives the free-access unit, the configured 2° Grau code
        // gives the fixed 2° Grau unit, and any other number is looked up through UnidadeBo. A
        // non-numeric argument is reported and the program exits.
        if (args != null && args.length > 0) {

            try {
                UnidadeBo uniBo = new UnidadeBo();
                int idUnidade = Integer.parseInt(args[0]);

                if (idUnidade == 9999) {
                    // Configurar acesso direto a ferramenta de validacao
                    unidade = new Unidade(9999, "Acesso livre", "N");

                } else if (idUnidade == indica2Grau) {
                    // definido na configuracao para Segundo Grau
                    unidade = new Unidade(indica2Grau, "Segundo Grau", "2ºG");

                } else {
                    // Unidade definida como parametro a ser utilizada
                    unidade = uniBo.getUnidade(idUnidade);
                }

            } catch (NumberFormatException e) {
                java.util.logging.Logger.getLogger(FormPrincipal.class.getName()).log(java.util.logging.Level.SEVERE, null, e);
                JMensagem.getMensagemErro(null, "Erro ao carregar parametro: " + args[0]);
                System.exit(0);

            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(FormPrincipal.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                JMensagem.getMensagemErro(null, "Erro ao carregar parametro: " + ex.getMessage());
                System.exit(0);
            }

            /* Create and display the form */
            java.awt.EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Assigned before setVisible, so formWindowOpened, which fires once the
                        // window is shown, already finds it.
                        principal = new FormPrincipal();
                        // Maximised before it is shown, so the window opens full screen.
                        principal.setExtendedState(principal.MAXIMIZED_BOTH);
                        principal.setVisible(true);
                        principal.repaint();
                        pnIcone = new DesktopValidador();
                    } catch (IOException ex) {
                        java.util.logging.Logger.getLogger(FormPrincipal.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                    }
                }
            });
        } else {
            JMensagem.getMensagemAviso(null, "Acesso não autorizado");
            System.exit(0);
        }
    }

    /**
     * Runs when the window first opens. A unit other than 9999 is selected in the combo and the
     * generator opens at once. The generator is not closable, so the controls disabled by
     * abreGeradorValidacao stay disabled. With 9999 the window opens without a generator and the
     * user chooses a unit. A null unit shows an access error.
     */
    public void posIniciar() throws ClassNotFoundException, SQLException {
        try {
            if (unidade != null) {
                if (unidade.getCodigo() != 9999) {
                    cboUnidade.getModel().setSelectedItem(unidade);
                    principal.abreGeradorValidacao();
                    principal.formGe.setClosable(false);
                }
            } else {
                JMensagem.getMensagemErro(this, "Acesso não autorizado");
            }
        } catch (NumberFormatException ex) {
            JMensagem.getMensagemErro(principal, "Erro ao iniciar programa: " + ex.getMessage());
        }
    }

    public static void mostraJanela(JInternalFrame janela) {
        mostraJanela(janela, false);
    }

    /**
     * Adds the frame to the shared desktop only when it is not already there, so repeated calls
     * reuse it; it is then shown, centred and selected. modal true puts it on MODAL_LAYER above
     * DEFAULT_LAYER frames, and the flag only counts on the first add. Errors, such as a vetoed
     * selection, are only logged.
     */
    public static void mostraJanela(JInternalFrame janela, boolean modal) {
        try {

            if (!possuiJanela(janela)) {

                if (modal) {
                    desktop.add(janela, JLayeredPane.MODAL_LAYER);
                } else {
                    desktop.add(janela, JLayeredPane.DEFAULT_LAYER);
                }
            }

            janela.setVisible(true);
            int lDesk = desktop.getWidth();
            int aDesk = desktop.getHeight();
            int lIFrame = janela.getWidth();
            int aIFrame = janela.getHeight();
            // Centres using integer halves. For example, a 1000×700 desktop and a 400×300 frame
            // give (500-200, 350-150) = (300, 200).
            janela.setLocation((lDesk / 2) - (lIFrame / 2), (aDesk / 2) - (aIFrame / 2));
            janela.setSelected(true);
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(FormPrincipal.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }

    /**
     * Scans only the direct children of the desktop for the given frame.
     */
    private static boolean possuiJanela(JInternalFrame janela) {
        Component[] cps = desktop.getComponents();
        for (Component comp : cps) {
            if (comp.equals(janela)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the units once and caches them as an array for the combo model. On failure it logs,
     * shows a message and returns null, which getModelUnidades turns into an empty model.
     */
    private Unidade[] getUnidades() {
        if (unidades == null) {
            try {
                UnidadeBo uniBo = new UnidadeBo();
                List<Unidade> ltUni = new ArrayList<>();
                ltUni.addAll(uniBo.getUnidades());
                unidades = new Unidade[ltUni.size()];
                for (int i = 0; i < ltUni.size(); i++) {
                    unidades[i] = ltUni.get(i);
                }

            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(FormPrincipal.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                ex.printStackTrace();
                JMensagem.getMensagemErro(this, "Erro ao -Carregar unidades: " + ex.getMessage());
            }
        }
        return unidades;
    }

    private ComboBoxModel getModelUnidades() {
        if (modelComboUnidade == null) {
            // An empty list when the units could not be loaded, so the window still opens.
            Unidade[] uni = getUnidades();
            modelComboUnidade = uni != null ? new javax.swing.DefaultComboBoxModel(uni) : new javax.swing.DefaultComboBoxModel();
        }
        return modelComboUnidade;
    }

    // Variables declaration - do not modify
    private JButton btGerar;
    private JButton btmanual;
    private JComboBox cboUnidade;
    /**
     * Static so the static mostraJanela can reach it; each FormPrincipal that is built replaces it
     * in initComponents.
     */
    private static DesktopValidador desktop;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel pnControle;
    private JPanel pnUnidade;
    private JRadioButton rdb1Grau;
    private JRadioButton rdb2Grau;
    private ButtonGroup rgUnidade;
    // End of variables declaration       

    //<editor-fold defaultstate="collapsed" desc=" Metodos Auxiliares Cursor ">
    public static void mudaCursorProcessando() {
        // Uses the static principal, so it only works once main has created the window; the same
        // holds for mudaCursorNormal.
        principal.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    public static void mudaCursorNormal() {
        principal.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public static FormPrincipal getPrincipal() {
        return principal;
    }
     //</editor-fold>
}
