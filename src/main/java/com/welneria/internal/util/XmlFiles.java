package com.welneria.internal.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class XmlFiles {

    /**
     * Built lazily and shared. Use it only inside the synchronized escapeText.
     */
    private static XMLOutputter outputter;

    private static boolean initialized = false;

    // Creates the outputter used for escaping text
    private static void initOutputter() {
        if (!initialized) {
            Format format = Format.getPrettyFormat();
            format.setTextMode(Format.TextMode.TRIM_FULL_WHITE);
            outputter = new XMLOutputter(format);
        }
    }

    /**
     * Escapes the given text as XML character data and returns the result
     *
     * @param text the string to escape
     * @return the escaped string
     */
    public static synchronized String escapeText(String text) {
        initOutputter();
        // Escapes markup characters such as & and <. With TRIM_FULL_WHITE, text made only of
        // whitespace comes out empty.
        return outputter.outputString(new Text(text));
    }

    private XmlFiles() {
        // private constructor
    }

    /**
     * Writes the given document to the given file as human-readable XML
     *
     * @param document the document to write
     * @param file     the file to write to
     * @throws IOException if the file cannot be created or written
     */
    public static void writeDocument(Document document, File file) throws IOException {
        // A new outputter is made on each call, so no lock is needed here. An existing file is
        // overwritten.
        Format format = Format.getPrettyFormat();
        format.setTextMode(Format.TextMode.TRIM_FULL_WHITE);
        XMLOutputter outputter = new XMLOutputter(format);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            outputter.output(document, stream);
        }
    }

    /**
     * Parses and returns a JDOM {@link Document} from an XML file
     *
     * @param file the file to parse
     * @return the parsed document
     * @throws IOException   if the XML file cannot be read
     * @throws JDOMException if the contents of the XML file cannot be parsed
     */
    public static Document readDocument(File file) throws IOException, JDOMException {
        // The stream is closed once parsing ends, whether it succeeds or fails.
        try (BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file))) {
            SAXBuilder builder = new SAXBuilder();
            // external entities and DTDs are never resolved
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return builder.build(stream);
        }
    }
}
