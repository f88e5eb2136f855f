/*
 * Parses the tag library descriptor from the classpath and checks it against the tag classes. It
 * checks the short name and the tag count, that each tag-class loads and implements the JSP Tag
 * interface, and that each declared attribute maps to a writable JavaBeans property.
 */
package br.com.solbeno.sfc.taglib.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** O descritor não pode se afastar das classes: cada tag existe e cada atributo tem setter. */
public class SfcTldTest {

	@Test
	public void cadaTagExisteECadaAtributoTemSetter() throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Turning off external DTD loading keeps the parser from fetching the descriptor's DTD, so
		// parsing needs no network.
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document tld = dbf.newDocumentBuilder().parse(getClass().getResourceAsStream("/META-INF/sfc.tld"));
		assertEquals("ss", tld.getElementsByTagName("short-name").item(0).getTextContent());

		NodeList tags = tld.getElementsByTagName("tag");
		// Adding or removing a tag in the descriptor means changing this count.
		assertEquals(24, tags.getLength());
		for (int i = 0; i < tags.getLength(); i++) {
			Element tag = (Element) tags.item(i);
			Class classe = Class.forName(tag.getElementsByTagName("tag-class").item(0).getTextContent());
			assertTrue(classe.getName(), Tag.class.isAssignableFrom(classe));
			PropertyDescriptor[] propriedades = Introspector.getBeanInfo(classe).getPropertyDescriptors();
			NodeList atributos = tag.getElementsByTagName("attribute");
			for (int j = 0; j < atributos.getLength(); j++) {
				String nome = ((Element) atributos.item(j)).getElementsByTagName("name").item(0).getTextContent();
				PropertyDescriptor setter = null;
				for (int k = 0; k < propriedades.length; k++) {
					// Property names follow Introspector rules: setVO yields the property VO,
					// because two leading capitals are kept, while setRefDate yields refDate. The
					// attribute name must match exactly.
					if (propriedades[k].getName().equals(nome) && propriedades[k].getWriteMethod() != null) {
						setter = propriedades[k];
					}
				}
				assertNotNull(classe.getName() + "." + nome, setter);
			}
		}
	}
}
