package br.jus.trt10.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

public class Configuracao {
	
	private Properties properties = new Properties();
	
	public void adicionaPropriedade (String chave, String valor){
		properties.put(chave, valor);
	}
	
	public String obtemPropriedade (String chave){
		Object o = properties.get(chave);
		// A missing key yields an empty string, never null, so an absent key and an empty value
		// look the same.
		return o == null? "":o.toString();
	}
	
	/**
	 * A failure to write or to reload the file reaches the caller.
	 */
	public void salvar() throws IOException {
		
	    OutputStream out = null;
	    	 
	    try {
	    	File propsFile = new File("config/configuracao.properties");
	        out = new FileOutputStream( propsFile );
	    	properties.store( out, new Date().toString() );
	    	//recarrega as propriedades a partir do arquivo salvo
	    	carregar();
	    } finally {
	      if ( out != null ) {
	        try {
	          out.close();
	        } catch (IOException ex) {
	            ex.printStackTrace();
	        }
	      }
	    }
	}
	
	/**
	 * Reads the main program's file, config/ under the working directory, and throws if the file
	 * is absent. Loaded keys overwrite existing ones, and others are kept.
	 */
	public void carregar() throws FileNotFoundException, IOException {
		File propsFile = new File("config/configuracao.properties");
	    InputStream in = new FileInputStream(propsFile);
	    try {
	    	properties.load(in);
	    } finally {
	    	in.close();
	    }
	}
	

}
