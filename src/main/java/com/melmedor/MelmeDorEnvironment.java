/*
 * Answers environment queries for the shared framework. GUI context, settings directory and GUI
 * mode are delegated to the MelmeDorApplication singleton; icons, product URL and preferences come
 * from static sources. The delegating methods call getInstance, so they depend on create having
 * run. Before that, or after destroy, the instance they dereference is null.
 */
package com.melmedor;

import com.welneria.internal.gui.GuiContext;
import com.melmedor.config.GuiPreferences;
import com.install4j.core.ApplicationEnvironment;
import com.install4j.core.config.BasePreferences;

import java.awt.Image;
import java.io.File;
import java.util.List;

public class MelmeDorEnvironment extends ApplicationEnvironment {
    @Override
    public GuiContext getGuiContext() {
        return MelmeDorApplication.getInstance().getGuiContext();
    }
    
    @Override
    public List<? extends Image> getWindowImageIcons() {
        return MelmeDorIcons.WINDOW_ICONS;
    }
    
    @Override
    public String getApplicationName() {
        // This name stays "melmedor" even when melmedor.appname changes APP_NAME.
        return "melmedor";
    }
    
    @Override
    public String getPreferenceRootPath() {
        // Preferences are stored under this fixed root regardless of APP_NAME.
        return "com/melmedor";
    }
    
    @Override
    public File getSettingsDirectory() {
        return MelmeDorApplication.getInstance().getSettingsDirectory();
    }
    
    @Override
    public boolean isInstaller() {
        return false;
    }
    
    @Override
    public String getProductUrl() {
        return MelmeDorApplication.PRODUCT_URL;
    }
    
    @Override
    public boolean isGui() {
        return MelmeDorApplication.getInstance().isGui();
    }
    
    @Override
    protected BasePreferences getPreferences() {
        return GuiPreferences.getInstance();
    }
}
