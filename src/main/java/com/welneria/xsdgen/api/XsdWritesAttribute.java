package com.welneria.xsdgen.api;

/**
 * Schema marker; nothing generates a schema from it.
 */
public @interface XsdWritesAttribute {
}
