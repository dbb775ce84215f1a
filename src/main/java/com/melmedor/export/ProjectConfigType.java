package com.melmedor.export;

import com.welneria.xsdgen.api.XsdComplexType;
import com.install4j.internal.config.ConfigElement;
import com.install4j.internal.config.export.ConfigTypeBase;

@XsdComplexType
public class ProjectConfigType extends ConfigTypeBase {
    public ProjectConfigType(ConfigElement config) {
        super(config);
    }
}
