/*
 * Filters a Swing file chooser so it lists visible folders and files ending in .pdf, in any letter
 * case.
 */
package br.jus.trt10.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FiltroPdf extends FileFilter {

	@Override
	public boolean accept(File arquivo) {
		
		// Folders pass so the user can browse into them, but hidden entries fail even when they
		// are folders or PDFs.
		return ((arquivo.isDirectory() || arquivo.getAbsolutePath()
				.toLowerCase().endsWith(".pdf"))
				&&  ! arquivo.isHidden());
	}

	@Override
	public String getDescription() {
		return "Arquivos PDF";
	}

}
