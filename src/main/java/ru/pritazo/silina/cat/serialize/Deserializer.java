/*
 * Rebuilds a text from the XML that Serializer writes. The first source element's content becomes
 * the source text, and every other element below the root becomes a fragment, in document order.
 * Each fragment goes through addFragment as soon as it is read, so whatever that method checks
 * also holds while loading.
 */
package ru.pritazo.silina.cat.serialize;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.impl.DeadSpace;
import ru.pritazo.silina.cat.text.impl.Text;
import ru.pritazo.silina.cat.text.impl.TranslatedFragment;

/**
 * Reads the XML that Serializer writes. A text element with only its source element is a text
 * with no fragments.
 */
public class Deserializer
{
  public IText deserialize(InputStream in) throws ParserConfigurationException, SAXException, IOException
  {
    // The parser closes the stream when it is done.
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    // With no source element, item(0) is null and this line throws NullPointerException.
    Text text = new Text(root.getElementsByTagName("source").item(0).getTextContent());
    NodeList elements = root.getElementsByTagName("*");
    for (int i = 0; i < elements.getLength(); i++)
    {
      Element element = (Element)elements.item(i);
      if (element.getTagName().equals("source"))
      {
        continue;
      }
      // An element without a numeric start or end makes parseInt throw NumberFormatException.
      int start = Integer.parseInt(element.getAttribute("start"));
      int end = Integer.parseInt(element.getAttribute("end"));
      if (element.getTagName().equals("translated"))
      {
        text.addFragment(new TranslatedFragment(start, end, element.getTextContent(), text));
      }
      else
      {
        text.addFragment(new DeadSpace(start, end, text));
      }
    }
    return text;
  }
}
