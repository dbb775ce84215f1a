/*
 * Holds the per-executable launcher options of a project: wrapper format, Windows service start
 * type, service dependencies and description, target CPU architecture, single-instance activation
 * and a JRE settings object. Each setter reports a property change and then stores the new value.
 * Getters that take a resolve flag pass the stored text through resolveValue. saveToElement and
 * readFromElement map these fields to attributes of one XML element, after the base class has
 * handled its own part and with the JRE settings handled last. Reading also accepts older
 * attribute spellings.
 */
package com.melmedor.config;

import com.welneria.xsdgen.api.XsdComplexType;
import com.welneria.xsdgen.api.XsdDoc;
import com.install4j.core.config.Architecture;
import com.install4j.core.config.BaseExecutableSettings;
import com.install4j.core.config.BaseProject;
import com.install4j.core.config.ServiceStartType;
import com.install4j.core.config.WrapperType;
import com.install4j.core.config.settings.JreSettings;

import org.jdom2.Element;

@XsdComplexType
public class ExecutableSettings extends BaseExecutableSettings {
    @XsdDoc("Wrapper format. `none` produces a plain native launcher; `embed` produces a JAR-in-EXE bundle with classpath jars embedded.")
    public static final String WRAPPER_TYPE_KEY = "wrapperType";

    @XsdDoc("Service start mode (`auto` at boot vs `demand` on request). Used only when executableMode=\"service\". → doc/service.md")
    public static final String SERVICE_START_TYPE_KEY = "serviceStartType";

    @XsdDoc("Comma-separated Windows-service names this service depends on. Used only when executableMode=\"service\". → doc/service.md")
    public static final String SERVICE_DEPENDENCIES_KEY = "serviceDependencies";

    @XsdDoc("Description shown in the Windows services control panel. Used only when executableMode=\"service\". → doc/service.md")
    public static final String SERVICE_DESCRIPTION_KEY = "serviceDescription";

    @XsdDoc("Target Windows CPU architecture for this executable. Selects which JRE flavor is bundled.")
    public static final String ARCHITECTURE_KEY = "architecture";
    /**
     * Only read, never written by saveToElement; its value supplies the architecture fallback in
     * readFromElement.
     */
    public static final String AMD64_KEY = "amd64";

    @XsdDoc("When true and a singleInstance launch is rejected, the existing instance's main window is brought to the foreground.")
    public static final String SINGLE_INSTANCE_ACTIVATE_KEY = "singleInstanceActivate";

    /**
     * These defaults are shared by the field initializers and saveToElement, so a new instance and
     * the save step use the same default for each field.
     */
    private static final WrapperType DEFAULT_WRAPPER_TYPE = WrapperType.NONE;
    private static final ServiceStartType DEFAULT_SERVICE_START_TYPE = ServiceStartType.AUTO_START;
    private static final String EMPTY_DEFAULT = "";
    private static final String EMPTY_DEFAULT_DESCRIPTION = "";
    private static final Architecture DEFAULT_ARCHITECTURE = Architecture.X86_64;
    private static final boolean DEFAULT_SINGLE_INSTANCE_ACTIVATE = true;

    private WrapperType wrapperType = DEFAULT_WRAPPER_TYPE;
    private ServiceStartType serviceStartType = DEFAULT_SERVICE_START_TYPE;
    private String serviceDependencies = EMPTY_DEFAULT;
    private String serviceDescription = EMPTY_DEFAULT_DESCRIPTION;
    private Architecture architecture = DEFAULT_ARCHITECTURE;
    private boolean singleInstanceActivate = DEFAULT_SINGLE_INSTANCE_ACTIVATE;
    /**
     * Created once in the constructor and never replaced; it is serialized inside the same element
     * as the other fields.
     */
    private final JreSettings jreSettings;

    public ExecutableSettings(BaseProject context, BaseProject.ExecutableFactory factory) {
        super(context, factory);
        // getContext() runs after super(), so it depends on the base constructor having stored the
        // context that was passed in.
        jreSettings = new JreSettings(getContext());
    }

    @Override
    public WrapperType getWrapperType() {
        return wrapperType;
    }

    public void setWrapperType(WrapperType wrapperType) {
        // The event is fired before the field is assigned, so this.wrapperType still holds the old
        // value when it is passed; every setter below keeps this order.
        firePropertyChangeObject(WRAPPER_TYPE_KEY, this.wrapperType, wrapperType);
        this.wrapperType = wrapperType;
    }

    @Override
    public Architecture getArchitecture() {
        return architecture;
    }

    @Override
    public void setArchitecture(Architecture architecture) {
        firePropertyChangeObject(ARCHITECTURE_KEY, this.architecture, architecture);
        this.architecture = architecture;
    }

    @Override
    public ServiceStartType getServiceStartType() {
        return serviceStartType;
    }

    public void setServiceStartType(ServiceStartType serviceStartType) {
        firePropertyChangeObject(SERVICE_START_TYPE_KEY, this.serviceStartType, serviceStartType);
        this.serviceStartType = serviceStartType;
    }

    @Override
    public String getServiceDependencies(boolean resolve) {
        // The field keeps the text exactly as it was set; the resolve flag is handed to
        // resolveValue together with that raw text.
        return resolveValue(serviceDependencies, resolve);
    }

    public void setServiceDependencies(String serviceDependencies) {
        firePropertyChangeString(SERVICE_DEPENDENCIES_KEY, this.serviceDependencies, serviceDependencies);
        this.serviceDependencies = serviceDependencies;
    }

    @Override
    public String getServiceDescription(boolean resolve) {
        return resolveValue(serviceDescription, resolve);
    }

    public void setServiceDescription(String serviceDescription) {
        firePropertyChangeString(SERVICE_DESCRIPTION_KEY, this.serviceDescription, serviceDescription);
        this.serviceDescription = serviceDescription;
    }

    @Override
    public boolean isSingleInstanceActivate() {
        return singleInstanceActivate;
    }

    public void setSingleInstanceActivate(boolean singleInstanceActivate) {
        firePropertyChangeBoolean(SINGLE_INSTANCE_ACTIVATE_KEY, this.singleInstanceActivate, singleInstanceActivate);
        this.singleInstanceActivate = singleInstanceActivate;
    }

    @Override
    public JreSettings getJreSettings() {
        return jreSettings;
    }

    @Override
    protected void saveToElement(Element executable) {
        // Base attributes are written first; this class then adds its own, passing each field
        // together with its default constant.
        super.saveToElement(executable);
        writeEnumIfChanged(executable, WRAPPER_TYPE_KEY, wrapperType, DEFAULT_WRAPPER_TYPE);
        writeEnumIfChanged(executable, SERVICE_START_TYPE_KEY, serviceStartType, DEFAULT_SERVICE_START_TYPE);
        writeAttributeIfChanged(executable, SERVICE_DEPENDENCIES_KEY, serviceDependencies, EMPTY_DEFAULT);
        writeAttributeIfChanged(executable, SERVICE_DESCRIPTION_KEY, serviceDescription, EMPTY_DEFAULT_DESCRIPTION);
        writeBooleanIfChanged(executable, SINGLE_INSTANCE_ACTIVATE_KEY, singleInstanceActivate, DEFAULT_SINGLE_INSTANCE_ACTIVATE);
        writeEnumIfChanged(executable, ARCHITECTURE_KEY, architecture, DEFAULT_ARCHITECTURE);
        jreSettings.write(executable);
    }

    @Override
    protected void readFromElement(Element executable) {
        super.readFromElement(executable);
        // When a wrapperType attribute is present it is used; otherwise the older type attribute
        // is tried, with the current value as fallback in both cases.
        if (executable.getAttribute(WRAPPER_TYPE_KEY) != null) {
            wrapperType = readEnum(executable, WRAPPER_TYPE_KEY, wrapperType);
        } else {
            wrapperType = readEnum(executable, "type", wrapperType);
        }
        // Each remaining read passes the current field value as fallback, so a missing attribute
        // leaves the field unchanged, which on a fresh instance is its default.
        serviceStartType = readEnum(executable, SERVICE_START_TYPE_KEY, serviceStartType);
        serviceDependencies = readString(executable, SERVICE_DEPENDENCIES_KEY, serviceDependencies);
        serviceDescription = readString(executable, SERVICE_DESCRIPTION_KEY, serviceDescription);
        // Without an architecture attribute, an old amd64="false" attribute selects 32 bit
        architecture = readEnum(executable, ARCHITECTURE_KEY, "false".equals(executable.getAttributeValue(AMD64_KEY)) ? Architecture.X86_32 : DEFAULT_ARCHITECTURE);
        singleInstanceActivate = readBoolean(executable, SINGLE_INSTANCE_ACTIVATE_KEY, singleInstanceActivate);
        // JRE settings are read last, from the same element.
        jreSettings.read(executable);
    }
}
