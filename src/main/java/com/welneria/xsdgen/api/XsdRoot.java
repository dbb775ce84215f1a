package com.welneria.xsdgen.api;

/**
 * Marks the root type of a project file schema; nothing generates a schema from it.
 */
public @interface XsdRoot {
    String elementName();

    String schemaFile();

    String documentation() default "";
}
