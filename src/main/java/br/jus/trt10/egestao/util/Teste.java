/*
 * Builds a File reference to a fixed spreadsheet path without using it.
 */
package br.jus.trt10.egestao.util;

import java.io.File;

public class Teste {
  
  public static void Main( String args[] ) {
    File arquivo = new File( "D:/Softwares/openoffice/teste.ods" );
  }
}
