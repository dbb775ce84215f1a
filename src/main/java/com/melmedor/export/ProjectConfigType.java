/*
 * Marks the project configuration type for XSD generation and hands the project straight to the
 * base class.
 */
package com.melmedor.export;

import com.welneria.xsdgen.api.XsdComplexType;
import com.install4j.core.config.BaseProject;
import com.install4j.internal.config.export.ConfigTypeBase;

@XsdComplexType
public class ProjectConfigType extends ConfigTypeBase {
    public ProjectConfigType(BaseProject config) {
        super(config);
    }
}
