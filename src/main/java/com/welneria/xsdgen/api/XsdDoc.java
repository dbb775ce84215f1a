package com.welneria.xsdgen.api;

/**
 * Schema documentation of the annotated element; nothing generates a schema from it.
 */
public @interface XsdDoc {
    String value();
}
