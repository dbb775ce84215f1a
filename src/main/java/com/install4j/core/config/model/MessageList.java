/*
 * Keeps launcher messages in a live list and maps them to and from the "messages" element. The key
 * is stored as an attribute and the text as element content. read replaces the list only when that
 * element is present.
 */
package com.install4j.core.config.model;

import com.install4j.core.config.BaseProject;
import com.welneria.internal.util.XmlConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * Launcher messages by key, saved as the "messages" element with one "message" child each.
 */
public class MessageList extends XmlConfigBean {
    private static final String ELEMENT = "messages";
    private static final String MESSAGE_ELEMENT = "message";
    private static final String KEY_KEY = "key";

    private final List<LauncherMessage> messages = new ArrayList<>();

    public MessageList(BaseProject context) {
    }

    public List<LauncherMessage> getMessages() {
        // The live list, not a copy: edits change the project directly, and this getter fires no
        // change event.
        return messages;
    }

    public void write(Element parent) {
        Element element = new Element(ELEMENT);
        for (LauncherMessage message : messages) {
            Element messageElement = new Element(MESSAGE_ELEMENT);
            writeAttribute(messageElement, KEY_KEY, message.getKey());
            messageElement.setText(message.getText());
            element.addContent(messageElement);
        }
        appendChild(element, parent);
    }

    public void read(Element parent) {
        Element element = parent.getChild(ELEMENT);
        if (element != null) {
            messages.clear();
            // getChildren filters by name, so children other than "message" are ignored.
            for (Element messageElement : element.getChildren(MESSAGE_ELEMENT)) {
                // Read messages get no project, and LauncherMessage ignores it anyway.
                LauncherMessage message = new LauncherMessage(null);
                message.setKey(readString(messageElement, KEY_KEY, ""));
                message.setText(messageElement.getText());
                messages.add(message);
            }
        }
    }
}
