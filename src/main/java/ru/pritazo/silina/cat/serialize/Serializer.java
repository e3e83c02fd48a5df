package ru.pritazo.silina.cat.serialize;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import ru.pritazo.silina.cat.text.IFragment;
import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.ITranslatedFragment;

/**
 * Writes a text as XML: a text element holding the source element, then one translated or
 * deadspace element per fragment in list order, with the fragment's inclusive start and end.
 */
public class Serializer
{
  /**
   * The stream is closed here, also when writing fails.
   */
  public void serialize(IText text, OutputStream out) throws XMLStreamException
  {
    try (OutputStream stream = out)
    {
      XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "UTF-8");
      writer.writeStartDocument("UTF-8", "1.0");
      writer.writeStartElement("text");
      writer.writeStartElement("source");
      writer.writeCharacters(text.getSourceText());
      writer.writeEndElement();
      for (IFragment fragment: text.getFragments())
      {
        boolean translated = fragment instanceof ITranslatedFragment;
        writer.writeStartElement(translated ? "translated" : "deadspace");
        writer.writeAttribute("start", Integer.toString(fragment.getStart()));
        writer.writeAttribute("end", Integer.toString(fragment.getEnd()));
        if (translated)
        {
          writer.writeCharacters(((ITranslatedFragment)fragment).getTranslation());
        }
        writer.writeEndElement();
      }
      writer.writeEndElement();
      writer.writeEndDocument();
      writer.close();
    }
    catch (IOException e)
    {
      throw new XMLStreamException(e);
    }
  }
}
