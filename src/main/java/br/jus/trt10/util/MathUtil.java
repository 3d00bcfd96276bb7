package br.jus.trt10.util;

/**
 * Classe para agrupar a funcionalidade matemática.
 *
 */
public class MathUtil {

	// part é um índice iniciado em zero, por isso soma-se 1
	public static int getPercent(int part, int total){
		// For example, part 4 of 10 gives 50. A total of zero gives float infinity, which the cast
		// turns into Integer.MAX_VALUE.
		return (int)(((float)(1+part)/total) * 100);
	}
}
