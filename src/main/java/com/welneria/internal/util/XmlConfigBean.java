/*
 * Base for configuration beans that save their state as XML through JDOM and report property
 * changes to listeners. Subclasses write their state in buildElement with the static write helpers
 * and read it back in applyElement with the read helpers, which fall back to a default on missing
 * or malformed values. The IfChanged writers and appendChild drop values equal to their default
 * and empty child elements unless the thread's output mode is EXPANDED, which callExpanded sets
 * for one call and then restores. toXmlString builds under that mode, fromXmlString parses and
 * hands the root to applyElement, and copy chains clone with that round trip.
 */
package com.welneria.internal.util;

import com.welneria.xsdgen.api.XsdAppendsChild;
import com.welneria.xsdgen.api.XsdBuildsElement;
import com.welneria.xsdgen.api.XsdWritesAttribute;
import com.welneria.xsdgen.api.XsdWritesFileAttribute;
import com.welneria.xsdgen.api.XsdWritesLongString;
import com.welneria.xsdgen.api.XsdWritesStringList;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.jetbrains.annotations.Nullable;

/**
 * An implementation of java.io.Serializable that saves itself as a simple XML file
 */
public abstract class XmlConfigBean implements Serializable, Cloneable {
    /**
     * Root tag of the element toXmlString builds; it is left out of the output when
     * hasWrapperElement is true and buildElement added a child.
     */
    private static final String SAVED_CONF_TAG = "savedConf";

    /**
     * Per-thread and starting as COMPACT, so one thread's expanded serialization does not change
     * what another thread writes at the same time.
     */
    private static final ThreadLocal<OutputMode> expansionMode = ThreadLocal.withInitial(() -> OutputMode.COMPACT);

    public static OutputMode getMode() {
        return expansionMode.get();
    }

    @XsdAppendsChild
    public static void appendChild(Element child, Element parent) {
        // A child with no attributes, no children and empty text is dropped in compact mode; in
        // expanded mode every child is kept.
        if (!(child.getAttributes().isEmpty() &&
                child.getChildren().isEmpty() &&
                child.getText().isEmpty()) || XmlConfigBean.isExpanded()) {
            parent.addContent(child);
        }
    }

    @XsdWritesAttribute
    public static void writeAttribute(Element configElement, String key, String attributeValue) {
        configElement.setAttribute(key, attributeValue);
    }

    @XsdWritesAttribute
    public static void writeAttributeIfChanged(
            Element configElement, String attributeKey, String attributeValue, String defaultValue) {
        // Objects.equals makes two nulls count as equal, so a null value matching a null default
        // is skipped unless expanded.
        if (XmlConfigBean.isExpanded() || !(Objects.equals(attributeValue, defaultValue))) {
            XmlConfigBean.writeAttribute(configElement, attributeKey, attributeValue);
        }
    }

    /**
     * Arrays are compared by content, so an equal array in another instance is skipped unless the
     * mode is expanded.
     */
    @XsdWritesAttribute
    public static void writeBooleanArrayIfChanged(
            Element configElement, String key, boolean[] attributeValue, boolean[] defaultValue) {
        if (XmlConfigBean.isExpanded() || !Arrays.equals(attributeValue, defaultValue)) {
            XmlConfigBean.writeBooleanArray(configElement, key, attributeValue);
        }
    }

    @XsdWritesAttribute
    public static void writeBooleanArray(Element configElement, String key, boolean[] attributeValue) {
        // A null or empty array writes no attribute at all; otherwise values are comma-joined,
        // e.g. {true, false} becomes true,false.
        if (attributeValue != null && attributeValue.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < attributeValue.length; i++) {
                builder.append(attributeValue[i]);
                if (i < attributeValue.length - 1) {
                    builder.append(",");
                }
            }
            configElement.setAttribute(key, builder.toString());
        }
    }

    @XsdWritesAttribute
    public static void writeInt(Element configElement, String key, int attributeValue) {
        XmlConfigBean.writeAttribute(configElement, key, String.valueOf(attributeValue));
    }

    @XsdWritesAttribute
    public static void writeIntIfChanged(Element configElement, String key, int attributeValue, int defaultValue) {
        if (XmlConfigBean.isExpanded() || attributeValue != defaultValue) {
            XmlConfigBean.writeInt(configElement, key, attributeValue);
        }
    }

    @XsdWritesAttribute
    public static void writeFloat(Element configElement, String key, float attributeValue) {
        XmlConfigBean.writeAttribute(configElement, key, String.valueOf(attributeValue));
    }

    @XsdWritesAttribute
    public static void writeFloatIfChanged(Element configElement, String key, float attributeValue, float defaultValue) {
        // Plain != comparison: a NaN value never equals the default, so it is always written,
        // while 0.0f and -0.0f count as equal.
        if (XmlConfigBean.isExpanded() || attributeValue != defaultValue) {
            XmlConfigBean.writeAttribute(configElement, key, String.valueOf(attributeValue));
        }
    }

    @XsdWritesAttribute
    public static void writeBoolean(Element configElement, String key, boolean attributeValue) {
        XmlConfigBean.writeAttribute(configElement, key, String.valueOf(attributeValue));
    }

    @XsdWritesAttribute
    public static void writeBooleanIfChanged(
            Element configElement, String attributeKey, boolean attributeValue, boolean defaultValue) {
        if (XmlConfigBean.isExpanded() || attributeValue != defaultValue) {
            XmlConfigBean.writeBoolean(configElement, attributeKey, attributeValue);
        }
    }

    @XsdWritesAttribute
    public static void writeLong(Element configElement, String attributeKey, long attributeValue) {
        XmlConfigBean.writeAttribute(configElement, attributeKey, String.valueOf(attributeValue));
    }

    @XsdWritesAttribute
    public static void writeLongIfChanged(
            Element configElement, String attributeKey, long attributeValue, long defaultValue) {
        if (XmlConfigBean.isExpanded() || attributeValue != defaultValue) {
            XmlConfigBean.writeLong(configElement, attributeKey, attributeValue);
        }
    }

    @XsdWritesAttribute
    public static void writeDouble(Element configElement, String attributeKey, double attributeValue) {
        XmlConfigBean.writeAttribute(configElement, attributeKey, String.valueOf(attributeValue));
    }

    @XsdWritesAttribute
    public static void writeHexBytes(Element configElement, String attributeKey, byte[] bytes) {
        // Two hex digits per byte; the & 0xFF mask maps a negative byte into 0..255, e.g. -1 gives
        // ff, and 10 gives a before padLeft is called with '0' and width 2.
        StringBuilder builder = new StringBuilder(bytes.length * 2);

        for(int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            builder.append(StringUtil.padLeft(hex, '0', 2));
        }

        XmlConfigBean.writeAttribute(configElement, attributeKey, builder.toString());
    }

    @XsdWritesAttribute
    public static void writeEnum(Element configElement, String attributeKey, XMLEnum attributeValue) {
        String value = attributeValue.getXMLValue();
        XmlConfigBean.writeAttribute(configElement, attributeKey, value);
    }

    @XsdWritesAttribute
    public static void writeEnumIfChanged(
            Element configElement, String attributeKey, XMLEnum attributeValue, XMLEnum defaultValue) {
        // Enum constants are compared by identity.
        if (XmlConfigBean.isExpanded() || attributeValue != defaultValue) {
            XmlConfigBean.writeEnum(configElement, attributeKey, attributeValue);
        }
    }

    @XsdWritesAttribute
    public static void writeColor(Element configElement, String attributeKey, Color color) {
        // A null color is written as an empty attribute, which readColor treats as absent and
        // answers with its default; alpha is not stored.
        String value = color == null ? "" : colorToHex(color);
        XmlConfigBean.writeAttribute(configElement, attributeKey, value);
    }

    @XsdWritesAttribute
    public static void writeColorIfChanged(Element configElement, String attributeKey, Color color, Color defaultValue) {
        if (XmlConfigBean.isExpanded() || !Objects.equals(color, defaultValue)) {
            XmlConfigBean.writeColor(configElement, attributeKey, color);
        }
    }

    @XsdWritesStringList
    public static void writeStringList(Element configElement, String attributeKey, List<String> list) {
        // The list becomes a child element named by the key with one entry child per item; unlike
        // the IfChanged writers it is appended even when the list is empty.
        Element keyElement = new Element(attributeKey);
        list.forEach(entry -> XmlConfigBean.writeText(keyElement, "entry", entry));
        configElement.addContent(keyElement);
    }

    @XsdWritesLongString
    public static void writeText(Element configElement, String textKey, String text) {
        Element keyElement = new Element(textKey);
        keyElement.setText(text);
        configElement.addContent(keyElement);
    }

    public static String readChildText(Element configElement, String textKey) {
        // Returns null only when the child is missing; a present but empty child gives an empty
        // string.
        Element element = configElement.getChild(textKey);
        if (element != null) {
            return element.getText();
        }
        return null;
    }

    /**
     * Transient, so it is rebuilt in readObject after deserialization and replaced with a new
     * instance in clone.
     */
    private transient PropertyChangeSupport propertyChangeSupport;

    public XmlConfigBean() {
        this.propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Adds a property change listener to this object
     * @param listener the listener to add
     */
    public void addListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void addNamedListener(String property, PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(property, listener);
    }

    public void removeNamedListener(String property, PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(property, listener);
    }

    /**
     * Removes a property change listener from this object
     * @param listener the listener to remove
     */
    public void removeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Removes all property change listeners from this object
     */
    public void removeAllListeners() {
        // The array is a snapshot, so removing while iterating does not disturb it; named
        // listeners appear in it as proxies, which removePropertyChangeListener unwraps, so they
        // are removed too.
        PropertyChangeListener[] listeners = this.propertyChangeSupport.getPropertyChangeListeners();
        for(PropertyChangeListener listener : listeners) {
            this.removeListener(listener);
        }
    }

    /**
     * Returns DEFAULT unless a subclass overrides it.
     */
    public ConfigKind getKind() {
        return ConfigKind.DEFAULT;
    }

    /**
     * Saves the state of this object into an XML Element.
     * @param parent the element to write to
     */
    @XsdBuildsElement
    public void buildElement(Element parent) {

    }

    /**
     * Loads the state of this object from an XML Element.
     * @param parent the element to read from
     */
    public void applyElement(Element parent) {

    }

    @XsdWritesFileAttribute
    protected static void writeFileAttribute(
            Element configElement, String attributeKey, String attributeValue, Predicate<String> accepted) {
        // Paths the predicate accepts are written unchanged; others have backslashes turned into
        // forward slashes, e.g. a\b becomes a/b.
        XmlConfigBean.writeAttribute(configElement, attributeKey, toSlashPath(attributeValue, accepted));
    }

    @XsdWritesFileAttribute
    protected void writeFilePath(Element configElement, String attributeKey, String attributeValue) {
        // Uses the instance hook isPathAccepted, which by default accepts nothing, so backslashes
        // are always converted unless a subclass overrides it.
        XmlConfigBean.writeAttribute(configElement, attributeKey, toSlashPath(attributeValue, this::isPathAccepted));
    }

    @XsdWritesFileAttribute
    public static void writeFileAttributeIfChanged(Element configElement, String attributeKey,
                                                   String attributeValue, String defaultValue, 
                                                   Predicate<String> isAccepted) {
		// Both the value and the default are normalized before comparing, so a\b against a default
		// of a/b counts as unchanged and is skipped in compact mode.
		XmlConfigBean.writeAttributeIfChanged(
				configElement, 
				attributeKey, 
				toSlashPath(attributeValue, isAccepted), 
				toSlashPath(defaultValue, isAccepted));
    }

    @XsdWritesFileAttribute
    protected void writeFilePathIfChanged(Element configElement, String attributeKey,
                                                   String attributeValue, String defaultValue) {
        XmlConfigBean.writeFileAttributeIfChanged(configElement, attributeKey, attributeValue, defaultValue, this::isPathAccepted);
    }
    
    public static String readString(Element configElement, String key, String defaultValue) {
        String value = configElement.getAttributeValue(key);
        // An empty attribute is returned as is; only a missing attribute gives the default.
        return value == null ? defaultValue : value;
    }

    public static void readBooleanArray(Element configElement, String key, boolean[] output) {
        String value = configElement.getAttributeValue(key);
        // Fills the caller's array in place up to the shorter length; extra values are ignored,
        // slots without a value keep their contents, and any token other than true in any letter
        // case parses as false, e.g. "true,x" into a length-3 array gives true, false and the old
        // third value.
        if (value != null && output != null && !value.trim().isEmpty()) {
            String[] split = value.split(",");
            for (int i = 0; i < Math.min(split.length, output.length); i++) {
                output[i] = Boolean.parseBoolean(split[i]);
            }
        }
    }

    /**
     * Missing, empty or unparsable text all give the default, e.g. 12a or 3000000000, which is
     * beyond the int range, return defaultValue.
     */
    public static int readInt(Element configElement, String key, int defaultValue) {
        String value = configElement.getAttributeValue(key);
        if (value == null) {
            return defaultValue;
        }
        if (value.isEmpty()) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Same fallbacks as readInt; Float.parseFloat also accepts surrounding whitespace and the
     * words NaN and Infinity.
     */
    public static float readFloat(Element configElement, String key, float defaultValue) {
        String value = configElement.getAttributeValue(key);
        if (value == null) {
            return defaultValue;
        }
        if (value.isEmpty()) {
            return defaultValue;
        }

        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Same fallbacks as readInt over the long range.
     */
    public static long readLong(Element configElement, String key, long defaultValue) {
        String value = configElement.getAttributeValue(key);
        if (value == null) {
            return defaultValue;
        }
        if (value.isEmpty()) {
            return defaultValue;
        }

        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Same fallbacks as readFloat, parsed as double.
     */
    public static double readDouble(Element configElement, String key, double defaultValue) {
        String value = configElement.getAttributeValue(key);
        if (value == null) {
            return defaultValue;
        }
        if (value.isEmpty()) {
            return defaultValue;
        }

        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean readBoolean(Element configElement, String key, boolean defaultValue) {
        String value = configElement.getAttributeValue(key);
        // Only exact lowercase true or false are read; any other text, such as TRUE, yields the
        // default.
        return value != null && (value.equals("true") || value.equals("false")) ? value.equals("true") : defaultValue;
    }
    
    public static String readFilePath(Element configElement, String key, String defaultValue, Predicate<String> isPathAccepted) {
        String value = configElement.getAttributeValue(key);
        // Blank text gives the default; accepted paths come back as stored, others have both slash
        // kinds replaced by the platform separator, e.g. a/b becomes a\b on Windows.
        if (value != null && !value.trim().isEmpty()) {
            if (isPathAccepted.test(value)) {
                return value;
            } else {
                return value.replace('\\', File.separatorChar).replace('/', File.separatorChar);
            }
        } else {
            return defaultValue;
        }
    }

    protected String readPath(Element parent, String valueKey, String defaultValue) {
        return XmlConfigBean.readFilePath(parent, valueKey, defaultValue, this::isPathAccepted);
    }

    /**
     * Blank text or a value no constant matches gives the default; defaultValue must be non-null
     * because it supplies the candidate constants.
     */
    public static <E extends Enum<E> & XMLEnum<E>> E readEnum(Element configElement, String key, E defaultValue) {
        String value = configElement.getAttributeValue(key);
        if (value != null && !value.trim().isEmpty()) {
            E xmlEnum = findEnumByXmlValue(value, defaultValue);

            if (xmlEnum != null) {
                return xmlEnum;
            }
        }

        return defaultValue;
    }

    @Nullable
    public static <E extends Enum<E> & XMLEnum<E>> E findEnumByXmlValue(String value, E defaultValue) {
        // Since && binds tighter than ||, a constant matches on its XML value, on an alias if it
        // is an XmlAliasEnum, or on its legacy integer id as decimal text; the first match in
        // getXMLEnums order is returned.
        for (E xmlEnum : defaultValue.getXMLEnums()) {
            if (xmlEnum.getXMLValue().equals(value)
                    || (xmlEnum instanceof XmlAliasEnum)
                        && ((XmlAliasEnum) xmlEnum).matchesAlias(value)
                            || (xmlEnum instanceof LegacyXmlIntIdEnum)
                                    && String.valueOf(((LegacyXmlIntIdEnum) xmlEnum).getIntId()).equals(value)) {
                return xmlEnum;
            }
        }

        return null;
    }

    public static Color readColor(Element configElement, String colorKey, Color defaultValue) {
        String value = configElement.getAttributeValue(colorKey);
        if (value != null && !value.trim().isEmpty()) {
            try {
                // A # prefix is read by Color.decode as hex, e.g. #FF0000 is red; other text is a
                // decimal packed RGB value, e.g. 16711680 is also red. Malformed numbers give the
                // default.
                if (value.startsWith("#")) {
                    return Color.decode(value);
                }

                return new Color(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        return defaultValue;
    }

    private static String toSlashPath(String path, Predicate<String> isPathAccepted) {
        // The reverse of readFilePath's conversion: stored paths use forward slashes unless the
        // predicate accepts them.
        return isPathAccepted.test(path) ? path : path.replace('\\', '/');
    }

    /**
     * Hook consulted on both write and read; the default false means every path is normalized.
     */
    protected boolean isPathAccepted(String path) {
        return false;
    }

    /**
     * Fires a property change event for an object property
     * @param propertyName the name of the property
     * @param oldValue the old value of the property
     * @param newValue the new value of the property
     */
    protected void firePropertyChangeObject(String propertyName, Object oldValue, Object newValue) {
        // Compared by identity here; PropertyChangeSupport itself drops the event when both values
        // are equal and non-null, so distinct but equal objects fire nothing.
        if (oldValue != newValue) {
            this.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * Fires a property change event for a String property
     * @param propertyName the name of the property
     * @param oldValue the old value of the property
     * @param newValue the new value of the property
     */
    protected void firePropertyChangeString(String propertyName, String oldValue, String newValue) {
        // Fires when exactly one side is null or both are non-null and unequal; null to null and
        // "a" to "a" fire nothing, while null to an empty string fires.
        if ((oldValue == null) != (newValue == null) || oldValue != newValue && !oldValue.equals(newValue)) {
            this.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * Fires a property change event for a boolean property
     * @param propertyName the name of the property
     * @param oldValue the old value of the property
     * @param newValue the new value of the property
     */
    protected void firePropertyChangeBoolean(String propertyName, boolean oldValue, boolean newValue) {
        if (oldValue != newValue) {
            this.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * Fires a property change event for an int property
     * @param propertyName the name of the property
     * @param oldValue the old value of the property
     * @param newValue the new value of the property
     */
    protected void firePropertyChangeInt(String propertyName, int oldValue, int newValue) {
        if (oldValue != newValue) {
            this.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        // Deserialized beans start with an empty listener list, since defaultReadObject does not
        // restore the transient support.
        this.propertyChangeSupport = new PropertyChangeSupport(this);
    }

    public String toXmlString() {
        // The whole build runs in expanded mode, so the string carries every value, including
        // defaults.
        return invokeCallable(() -> {
            Element config = new Element(SAVED_CONF_TAG);
            this.buildElement(config);
            // Raw format adds no indentation or line breaks.
            XMLOutputter outputter = new XMLOutputter(Format.getRawFormat());
            StringWriter writer = new StringWriter();

            try {
                outputter.output(unwrapRoot(config), writer);
                return writer.toString();
            } catch (IOException e) {
                // An IOException yields an empty string instead of a partial document.
                return "";
            }
        });
    }

    private Element unwrapRoot(Element root) {
        // When the hook returns true, the first child of savedConf is output as the root; if
        // buildElement added no child, savedConf itself is output.
        if (hasWrapperElement()) {
            List<Element> children = root.getChildren();
            if (!children.isEmpty()) {
                return children.getFirst();
            }
        }

        return root;
    }

    /**
     * Controls whether toXmlString() wraps the config element inside a savedConf
     * node or outputs the config element directly as the document root.
     */
    protected boolean hasWrapperElement() {
        return false;
    }

    public void fromXmlString(String value) {
        // Null or empty input leaves the bean untouched, and a parse failure is printed and
        // likewise changes nothing.
        if (value != null && !value.isEmpty()) {
            StringReader reader = new StringReader(value);
            SAXBuilder builder = new SAXBuilder();
            // external entities and DTDs are never resolved
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document;
            try {
                document = builder.build(reader);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // applyElement receives the document root, which is whatever element toXmlString made
            // the root.
            this.applyElement(document.getRootElement());
        }
    }

    protected XmlConfigBean copy() {
        try {
            // The shallow clone shares field references with this bean; writing it to XML and
            // reading it back lets applyElement replace the fields it reads with newly parsed
            // values. A CloneNotSupportedException gives null.
            XmlConfigBean copy = (XmlConfigBean) this.clone();
            copy.fromXmlString(copy.toXmlString());
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        XmlConfigBean copy = (XmlConfigBean) super.clone();
        // The copy gets its own listener list; a listener that is this bean is registered again as
        // the copy, while other listeners are shared with the original.
        copy.propertyChangeSupport = new PropertyChangeSupport(copy);

        for (PropertyChangeListener listener : this.propertyChangeSupport.getPropertyChangeListeners()) {
            if (listener == this) {
                copy.propertyChangeSupport.addPropertyChangeListener((PropertyChangeListener) copy);
            } else {
                copy.propertyChangeSupport.addPropertyChangeListener(listener);
            }
        }

        return copy;
    }

    /**
     * Overridable hook around toXmlString; by default it runs the callable in expanded mode.
     */
    protected <T> T invokeCallable(Callable<T> callable) {
        return callExpanded(callable);
    }

    public static <T> T callExpanded(Callable<T> callable) {
        // The previous mode is saved and restored in finally, so nested calls return to the outer
        // mode even on failure.
        OutputMode oldValue = expansionMode.get();
        expansionMode.set(OutputMode.EXPANDED);
        try {
            // Any exception, checked or not, is rethrown wrapped in a RuntimeException.
            return callable.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            expansionMode.set(oldValue);
        }
    }

    public static boolean isExpanded() {
        return XmlConfigBean.getMode() == OutputMode.EXPANDED;
    }

    private static String colorToHex(Color color) {
        // Alpha is dropped; e.g. Color(255, 128, 0) becomes #FF8000.
        return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
    }
}
