/*
 * Supplies the fixed pattern "version %VERSION%" to the base version detector; all other behavior
 * is inherited.
 */
package com.melmedor.config;

import com.welneria.xsdgen.api.XsdComplexType;
import com.install4j.core.config.BaseVersionDetector;
import com.install4j.core.config.BaseProject;

@XsdComplexType
public class VersionDetector extends BaseVersionDetector {
    public VersionDetector(BaseProject context) {
        super(context);
    }

    @Override
    protected String getVersionPattern() {
        return "version %VERSION%";
    }
}
