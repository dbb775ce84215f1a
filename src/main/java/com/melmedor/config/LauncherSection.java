/*
 * Adapts the base launcher section to a ProjectConfigType and delegates all XML reading and
 * writing to that object, without calling the base save or read.
 */
package com.melmedor.config;

import com.welneria.xsdgen.api.XsdComplexType;
import com.melmedor.export.ProjectConfigType;
import com.install4j.core.config.BaseLauncherSection;
import com.install4j.core.config.BaseProject;
import com.install4j.internal.config.export.ConfigTypeBase;

import org.jdom2.Element;

@XsdComplexType
public class LauncherSection extends BaseLauncherSection {
    public LauncherSection(BaseProject context) {
        super(context);
    }

    protected ProjectConfigType createSettings() {
        return new ProjectConfigType(getContext());
    }

    public ProjectConfigType getSettings() {
        // Calls super.getConfigType because the getConfigType override below returns this method;
        // calling the override here would recurse without end.
        return (ProjectConfigType) super.getConfigType();
    }

    @Override
    protected void saveToElement(Element element) {
        getSettings().write(element);
    }

    @Override
    protected void readFromElement(Element element) {
        getSettings().read(element);
    }

    @Override
    public ConfigTypeBase getConfigType() {
        return getSettings();
    }

    @Override
    protected ConfigTypeBase createConfigType() {
        return createSettings();
    }
}
