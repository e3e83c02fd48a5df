/*
 * Starts the editor by building a Text whose source is a single space and showing a CATFrame for
 * it; File, Open later replaces that text.
 */
package ru.pritazo.silina.cat.ui;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.xml.sax.SAXException;

import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.impl.Text;

public class Main
{
  public static void main(String[] args) throws IOException, XMLStreamException, ParserConfigurationException, SAXException
  {
    IText text = readText();
    CATFrame frame = new CATFrame(text);
    frame.setVisible(true);
  }

  private static IText readText() throws IOException
  {
    return new Text(" ");
  }
}
