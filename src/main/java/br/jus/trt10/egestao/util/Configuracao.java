/*
 * Loads key-value settings once, when the class is first used, from a properties file whose path
 * is resolved against the working directory. It shares them through static getters for the
 * database connection, the court number, report, procedure and manual locations, and a numeric
 * second-degree indicator. Every getter reads the same Properties object filled by the static
 * initializer.
 */
package br.jus.trt10.egestao.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Configuracao {
  private static Properties configuracao;

  static {
    // If the file is missing or unreadable, the IOException is only logged, and getters return
    // null for any key not loaded.
    try {
      configuracao = new Properties();
      FileInputStream arq = new FileInputStream( "config/configuracao.properties" );
      configuracao.load( arq );
      arq.close();
    } catch ( IOException ex ) {
      Logger.getLogger( Configuracao.class.getName() ).log( Level.SEVERE, null, ex );
    }
  }

  /**
   * Returns null when the key is absent.
   */
  public static String getPropriedade( String prop ) {
    return configuracao.getProperty( prop );
  }

  public static String getURLConexao() {
    return configuracao.getProperty( "URL_CONEXAO" );
  }

  public static String getUsuarioConexao() {
    return configuracao.getProperty( "USR_BANCO" );
  }

  public static String getSenhaConexao() {
    return configuracao.getProperty( "SEN_BANCO" );
  }

  public static String getTRTNumero() {
    return configuracao.getProperty( "TRT_NUMERO" );
  }

  public static String getEnderecoRelatorioPrimeiroGrau() {
    return configuracao.getProperty( "ARQ_RELATORIOS_1_GRAU" );
  }

  public static String getEnderecoRelatorioSegundoGrau() {
    return configuracao.getProperty( "ARQ_RELATORIOS_2_GRAU" );
  }

  public static String getEnderecoProcedurePrimeiroGrau() {
    return configuracao.getProperty( "ARQ_PROCEDURE_1_GRAU" );
  }

  public static String getEnderecoProcedureSegundoGrau() {
    return configuracao.getProperty( "ARQ_PROCEDURE_2_GRAU" );
  }

  public static String getEnderecoManual() {
    return configuracao.getProperty( "ARQ_MANUAIS" );
  }
  
  public static int getIndicadorSegundoGrau() {
    try {
      // An absent key passes null to parseInt, which throws, as does a non-numeric value such as
      // "abc"; both fall back to 0.
      return Integer.parseInt( configuracao.getProperty( "INDICADOR_SEGUNDO_GRAU" ) );
    } catch (Exception e) {
      return 0;
    }
  }
}
