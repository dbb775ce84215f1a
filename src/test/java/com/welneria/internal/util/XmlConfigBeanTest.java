/*
 * Tests XmlConfigBean through a small Window bean and its static readers and writers. Window
 * writes each field only when it differs from its default and reads it back with that same
 * default, while callExpanded switches to a mode that writes defaults too.
 */
package com.welneria.internal.util;

import com.install4j.core.config.Architecture;
import com.install4j.core.config.ServiceStartType;
import com.install4j.core.config.WrapperType;

import java.awt.Color;

import org.jdom2.Element;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class XmlConfigBeanTest {
    public static class Window extends XmlConfigBean {
        String title = "main";
        Color background;
        boolean[] flags = {false, false};

        @Override
        public void buildElement(Element parent) {
            Element element = new Element("window");
            writeAttributeIfChanged(element, "title", title, "main");
            writeColorIfChanged(element, "background", background, null);
            writeBooleanArrayIfChanged(element, "flags", flags, new boolean[]{false, false});
            // With all three fields at their defaults the element carries nothing, and the first
            // test expects appendChild then to leave it out of parent.
            appendChild(element, parent);
        }

        @Override
        public void applyElement(Element parent) {
            Element element = parent.getChild("window");
            title = readString(element, "title", "main");
            background = readColor(element, "background", null);
            // A fresh array, because readBooleanArray overwrites only as many entries as the
            // attribute lists and leaves the rest as they were.
            flags = new boolean[2];
            readBooleanArray(element, "flags", flags);
        }
    }

    @Test
    void compactWritersSkipDefaultsAndExpandedModeWritesThem() {
        Element compact = new Element("root");
        new Window().buildElement(compact);
        // Compact mode writes nothing for a default Window, not even an empty window element.
        assertTrue(compact.getChildren().isEmpty());

        Element expanded = XmlConfigBean.callExpanded(() -> {
            Element root = new Element("root");
            new Window().buildElement(root);
            return root;
        });
        Element window = expanded.getChild("window");
        assertEquals("main", window.getAttributeValue("title"));
        // In expanded mode a null colour is written as an empty attribute and the array in full.
        assertEquals("", window.getAttributeValue("background"));
        assertEquals("false,false", window.getAttributeValue("flags"));
        // callExpanded leaves expanded mode once its body has returned.
        assertFalse(XmlConfigBean.isExpanded());
    }

    @Test
    void xmlStringRoundTripAndCopy() {
        Window window = new Window();
        window.title = "tools";
        window.background = new Color(255, 128, 0);
        window.flags[1] = true;
        String xml = window.toXmlString();
        // Colour 255,128,0 becomes hex FF, 80, 00, giving #FF8000.
        assertTrue(xml.contains("background=\"#FF8000\"") && xml.contains("flags=\"false,true\""));

        Window read = new Window();
        read.fromXmlString(xml);
        assertEquals("tools", read.title);
        assertEquals(new Color(255, 128, 0), read.background);
        assertArrayEquals(new boolean[]{false, true}, read.flags);

        Window copy = (Window) window.copy();
        window.flags[1] = false;
        // copy is deep: the copy keeps flags[1] true after the original's array changes.
        assertTrue(copy.flags[1]);
        assertEquals("tools", copy.title);
    }

    @Test
    void readEnumByValueAliasAndLegacyId() {
        Element element = new Element("e");
        element.setAttribute("a", "embed");
        element.setAttribute("b", "manual");
        element.setAttribute("c", "1");
        element.setAttribute("d", "unknown");
        element.setAttribute("e", "x86_32");
        assertEquals(WrapperType.EMBED, XmlConfigBean.readEnum(element, "a", WrapperType.NONE));
        assertEquals(ServiceStartType.DEMAND_START, XmlConfigBean.readEnum(element, "b", ServiceStartType.AUTO_START));
        // The numeric id 1 is looked up per enum type and gives EMBED here; for ServiceStartType
        // the expected result equals the given default.
        assertEquals(WrapperType.EMBED, XmlConfigBean.readEnum(element, "c", WrapperType.NONE));
        assertEquals(ServiceStartType.AUTO_START, XmlConfigBean.readEnum(element, "c", ServiceStartType.AUTO_START));
        assertEquals(WrapperType.NONE, XmlConfigBean.readEnum(element, "d", WrapperType.NONE));
        assertEquals(Architecture.X86_32, XmlConfigBean.readEnum(element, "e", Architecture.X86_64));
        XmlConfigBean.writeEnum(element, "f", Architecture.X86_64);
        // Written as the lower-case value, the form readEnum reads back.
        assertEquals("x86_64", element.getAttributeValue("f"));
    }

    @Test
    void colorsAndBooleanArrays() {
        Element element = new Element("e");
        element.setAttribute("red", "16711680");
        element.setAttribute("bad", "red");
        element.setAttribute("badHex", "#zz1234");
        // A decimal RGB number is accepted: 16711680 is 0xFF0000, pure red.
        assertEquals(Color.RED, XmlConfigBean.readColor(element, "red", null));
        // A colour name and a # value with non-hex digits both give the default.
        assertEquals(Color.BLUE, XmlConfigBean.readColor(element, "bad", Color.BLUE));
        assertEquals(Color.BLUE, XmlConfigBean.readColor(element, "badHex", Color.BLUE));

        element.setAttribute("flags", "true,false");
        boolean[] output = {false, true, true};
        XmlConfigBean.readBooleanArray(element, "flags", output);
        // Two listed values fill entries 0 and 1; entry 2 keeps its earlier true.
        assertArrayEquals(new boolean[]{true, false, true}, output);
        XmlConfigBean.writeBooleanArray(element, "empty", new boolean[0]);
        assertNull(element.getAttributeValue("empty"));
    }
}
