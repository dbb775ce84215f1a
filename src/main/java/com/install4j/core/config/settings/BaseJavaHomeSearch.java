/*
 * Holds the Java home search sequence. It is built lazily from the subclass's default locations
 * unless a saved "searchSequence" element supplies it. write compares the entries with a fresh
 * default list by type and unresolved value. When they match and the bean is not expanded, it
 * writes nothing, so a project that keeps the defaults stores no element. read resets the list
 * first, so a project without the element falls back to the defaults on the next getEntries call.
 */
package com.install4j.core.config.settings;

import com.install4j.core.config.BaseProject;
import com.install4j.core.config.SearchLocation;
import com.welneria.internal.util.XmlConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

/**
 * The sequence in which the launcher searches for a Java home, saved as the "searchSequence"
 * element. A project without one searches the locations of {@link #getSearchLocations()}.
 */
public abstract class BaseJavaHomeSearch extends XmlConfigBean {
    private static final String ELEMENT = "searchSequence";
    private static final String LOCATION_ELEMENT = "location";
    private static final String TYPE_KEY = "type";
    private static final String VALUE_KEY = "value";

    private final BaseProject context;
    /**
     * Null until the first getEntries call or until read finds an element; read resets it to null
     * when there is no element.
     */
    private List<SearchLocation> entries;

    protected BaseJavaHomeSearch(BaseProject context) {
        this.context = context;
    }

    protected BaseProject getContext() {
        return context;
    }

    protected abstract List<SearchLocation> getSearchLocations();

    protected void addEnvironmentVariable(String name, List<SearchLocation> locations) {
        locations.add(new SearchLocation(SearchLocation.ENVIRONMENT_VARIABLE, name, context));
    }

    /**
     * The live list of entries; editing it edits the project.
     */
    public List<SearchLocation> getEntries() {
        if (entries == null) {
            // The first result becomes the editable list; write calls getSearchLocations again to
            // get a fresh default to compare with.
            entries = getSearchLocations();
        }
        return entries;
    }

    public void write(Element root) {
        // Example: entries ["registry:", "directory:jre"] against defaults ["registry:"] give
        // unequal string lists, so the element is written.
        if (isExpanded() || !toStrings(getEntries()).equals(toStrings(getSearchLocations()))) {
            Element element = new Element(ELEMENT);
            for (SearchLocation location : getEntries()) {
                Element locationElement = new Element(LOCATION_ELEMENT);
                writeAttribute(locationElement, TYPE_KEY, location.getType());
                // An empty value, as for the registry, is left out.
                writeAttributeIfChanged(locationElement, VALUE_KEY, location.getValue(false), "");
                element.addContent(locationElement);
            }
            root.addContent(element);
        }
    }

    public void read(Element root) {
        Element element = root.getChild(ELEMENT);
        entries = null;
        if (element != null) {
            entries = new ArrayList<>();
            for (Element locationElement : element.getChildren(LOCATION_ELEMENT)) {
                // A missing type reads as registry and a missing value as empty.
                entries.add(new SearchLocation(readString(locationElement, TYPE_KEY, SearchLocation.REGISTRY), readString(locationElement, VALUE_KEY, ""), context));
            }
        }
    }

    private static List<String> toStrings(List<SearchLocation> locations) {
        return locations.stream().map(location -> location.getType() + ":" + location.getValue(false)).toList();
    }

    /**
     * The place the launcher looks first: the Java installations registered with Windows.
     */
    public static class DefaultLocation extends SearchLocation {
        public DefaultLocation(BaseProject context) {
            super(REGISTRY, "", context);
        }
    }
}
