package br.jus.trt10.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Carrega imagens do classpath.
 */
public class ImageUtil {

	/**
	 * Retorna null quando a imagem não existe no classpath.
	 */
	public static ImageIcon createImageIcon(String path, String description) {
		URL imgURL = ImageUtil.class.getResource(path);
		return imgURL != null ? new ImageIcon(imgURL, description) : null;
	}
}
