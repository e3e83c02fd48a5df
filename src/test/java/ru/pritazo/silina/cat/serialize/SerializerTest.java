/*
 * Tests Serializer and Deserializer together. A text with one dead space and one translated
 * fragment comes back with the same source, target and fragments. A hand-written file with only a
 * source element opens without fragments, and input that is not XML makes the parser throw
 * SAXException.
 */
package ru.pritazo.silina.cat.serialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXException;

import ru.pritazo.silina.cat.text.IDeadSpace;
import ru.pritazo.silina.cat.text.IFragment;
import ru.pritazo.silina.cat.text.IText;
import ru.pritazo.silina.cat.text.ITranslatedFragment;
import ru.pritazo.silina.cat.text.impl.DeadSpace;
import ru.pritazo.silina.cat.text.impl.Text;
import ru.pritazo.silina.cat.text.impl.TranslatedFragment;

public class SerializerTest
{
  @Test
  public void saveThenOpenGivesTheSameText() throws Exception
  {
    // Leading and trailing blanks, a tab, a line break, markup, an ampersand and quotes check that
    // nothing is trimmed or left unescaped.
    Text text = new Text("  <p>Hello world</p>\n\tsecond & line \"x\"  ");
    text.addFragment(new DeadSpace(2, 4, text));
    text.addFragment(new TranslatedFragment(5, 9, "Privet & <b>\n", text));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // serialize closes the stream; toByteArray still works on a closed ByteArrayOutputStream.
    new Serializer().serialize(text, out);

    IText read = new Deserializer().deserialize(new ByteArrayInputStream(out.toByteArray()));

    assertEquals(text.getSourceText(), read.getSourceText());
    assertEquals(text.getTargetText(), read.getTargetText());
    List<IFragment> fragments = read.getFragments();
    assertEquals(2, fragments.size());
    assertTrue(fragments.get(0) instanceof IDeadSpace);
    // Ends are inclusive, so 2 and 4 come back as written.
    assertEquals(2, fragments.get(0).getStart());
    assertEquals(4, fragments.get(0).getEnd());
    ITranslatedFragment translated = (ITranslatedFragment)fragments.get(1);
    assertEquals(5, translated.getStart());
    assertEquals(9, translated.getEnd());
    assertEquals("Privet & <b>\n", translated.getTranslation());
  }

  @Test
  public void fileWithOnlySourceTextOpensWithoutFragments() throws Exception
  {
    String xml = "<?xml version=\"1.0\"?>\n<text><source>Hello &amp; bye</source></text>\n";
    IText read = new Deserializer().deserialize(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    // The parser decodes &amp; in the source element.
    assertEquals("Hello & bye", read.getSourceText());
    assertTrue(read.getFragments().isEmpty());
  }

  @Test(expected = SAXException.class)
  public void openOfAFileThatIsNotXmlFails() throws Exception
  {
    new Deserializer().deserialize(new ByteArrayInputStream("just some text".getBytes(StandardCharsets.UTF_8)));
  }
}
