/*
 * Lists where to look for a Java home, in this order: the base class's default location, then the
 * JAVA_HOME environment variable, then the JDK_HOME environment variable.
 */
package com.melmedor.config;

import com.install4j.core.config.BaseProject;
import com.install4j.core.config.SearchLocation;
import com.install4j.core.config.settings.BaseJavaHomeSearch;

import java.util.ArrayList;
import java.util.List;

public class JavaHomeSearch extends BaseJavaHomeSearch {
    public JavaHomeSearch(BaseProject context) {
        super(context);
    }

    @Override
    protected List<SearchLocation> getSearchLocations() {
        List<SearchLocation> locations = new ArrayList<>();
        locations.add(new BaseJavaHomeSearch.DefaultLocation(getContext()));
        addEnvironmentVariable("JAVA_HOME", locations);
        addEnvironmentVariable("JDK_HOME", locations);
        return locations;
    }
}
