/*
 * Checks that ClassFinder.findClasses returns the classes of a package that are of a given type;
 * the second test takes org.jdom2.filter from the JDOM library.
 */
package com.welneria.internal.util;

import java.util.Collection;

import org.jdom2.Element;
import org.jdom2.filter.ElementFilter;
import org.jdom2.filter.Filter;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ClassFinderTest {
    @Test
    void findsClassesInADirectory() throws Exception {
        Collection<Class<XMLEnum>> found = ClassFinder.findClasses(ClassFinder.class, "com.install4j.core.config", XMLEnum.class);
        assertTrue(found.contains(com.install4j.core.config.WrapperType.class));
        assertFalse(found.contains(com.install4j.core.config.LaunchType.class));
    }

    @Test
    void findsClassesInAJar() throws Exception {
        Collection<Class<Filter>> found = ClassFinder.findClasses(Element.class, "org.jdom2.filter", Filter.class);
        assertTrue(found.contains(ElementFilter.class));
        // The requested type itself is not among the results, only classes implementing it.
        assertFalse(found.contains(Filter.class));
    }
}
