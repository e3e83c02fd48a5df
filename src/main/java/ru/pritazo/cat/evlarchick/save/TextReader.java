/*
 * Reads a whole file, given by its path, into one string line by line, and closes the file in
 * finally.
 */
package ru.pritazo.cat.evlarchick.save;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TextReader {
	private File myFile;
	
	public TextReader(String filepath) {
		myFile = new File(filepath);
	}
	
	public String read() throws IOException {
		// FileReader decodes with the platform default charset.
		BufferedReader br = new BufferedReader(new FileReader(myFile));
		try {
		 StringBuilder sb = new StringBuilder();
	      String buff;
	      // readLine drops each line terminator and a "\n" is appended instead, so "a\r\nb" comes
	      // back as "a\nb\n", with a final newline even when the file had none.
	      while((buff = br.readLine()) != null) {
	        sb.append(buff);
	        sb.append("\n");
	      }
	      return sb.toString();
		} finally {
			br.close();
		}
	}
}
