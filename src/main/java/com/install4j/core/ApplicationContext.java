package com.install4j.core;

import java.io.File;

/**
 * What the preferences need from the running application.
 */
public interface ApplicationContext {
    File getSettingsDirectory();
}
