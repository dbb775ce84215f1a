/*
 * Checks XmlFiles: a document written to a file reads back with escaped characters restored,
 * reading does not pull in external entities, and escapeText escapes markup characters.
 */
package com.welneria.internal.util;

import java.io.File;
import java.nio.file.Files;

import org.jdom2.Document;
import org.jdom2.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class XmlFilesTest {
    @TempDir
    File dir;

    @Test
    void documentIsWrittenAndReadBack() throws Exception {
        File file = new File(dir, "doc.xml");
        // The < and & must be escaped when written for the value to come back unchanged.
        Element root = new Element("root").setAttribute("a", "x < y & z");
        root.addContent(new Element("child").setText("text"));
        XmlFiles.writeDocument(new Document(root), file);
        Element read = XmlFiles.readDocument(file).getRootElement();
        assertEquals("x < y & z", read.getAttributeValue("a"));
        assertEquals("text", read.getChildText("child"));
    }

    @Test
    void externalEntitiesAreNotResolved() throws Exception {
        File secret = new File(dir, "secret.txt");
        Files.writeString(secret.toPath(), "SECRET");
        File file = new File(dir, "evil.xml");
        // The DOCTYPE declares an entity pointing at a file in the temporary folder; that file's
        // text must not appear in the parsed value.
        Files.writeString(file.toPath(), "<?xml version=\"1.0\"?><!DOCTYPE r [<!ENTITY e SYSTEM \"" + secret.toURI() + "\">]><r>&e;</r>");
        assertFalse(XmlFiles.readDocument(file).getRootElement().getValue().contains("SECRET"));
    }

    @Test
    void escapeText() {
        assertEquals("a &lt;b&gt; &amp; c", XmlFiles.escapeText("a <b> & c"));
        // Text of only spaces comes back empty.
        assertEquals("", XmlFiles.escapeText("   "));
    }
}
