/*
 * Loads and holds the application's icons and sets up the look and feel. Named icons are resolved
 * through RESOURCE_RESOLVER, which tries the SVG resources before images/ beside
 * MelmeDorApplication. The SVG helper methods delegate straight to the shared SvgResources.
 * APP_ICON and WINDOW_ICONS are built during class initialization, so the first use of this class
 * loads all seven window images. initialize writes a splash message and then installs the look and
 * feel and theme unless disabled.
 */
package com.melmedor;

import com.welneria.internal.gui.ComponentStyler;
import com.welneria.internal.gui.IconSet;
import com.welneria.internal.gui.ImageLoader;
import com.welneria.internal.gui.ResourceLookup;
import com.welneria.internal.gui.SvgIcon;
import com.welneria.internal.gui.SvgResources;
import com.welneria.internal.gui.laf.LafManager;
import com.melmedor.config.GuiPreferences;
import com.install4j.core.GuiSupport;
import com.install4j.api.launcher.SplashScreen;

import java.awt.Image;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

public class MelmeDorIcons extends GuiSupport {

    /**
     * Declared before APP_ICON and WINDOW_ICONS because their initializers go through the resolver
     * that reads this field, and static fields initialize in textual order.
     */
    private static SvgResources svgResources = new SvgResources("com/melmedor/svg/");

    /**
     * Looks the name up in the SVG resources under com/melmedor/svg/ first, then in images/ next to
     * MelmeDorApplication. The result is null when neither has it.
     */
    public static final ResourceLookup.Resolver RESOURCE_RESOLVER = (name) -> {
        URL url = svgResources.getResource(name);
        if (url != null) return url;
        return MelmeDorApplication.class.getResource("images/" + name);
    };

    public static final Icon APP_ICON = loadIcon("melmedor_16.png");

    /**
     * Arrays.asList gives a fixed-size list, so it cannot be grown later. APP_ICON is reused as
     * the first, 16-pixel entry.
     */
    public static final List<Image> WINDOW_ICONS = Arrays.asList(new Image[]{
    		toImage(APP_ICON),
                    	toImage(loadIcon("melmedor_24@n.png")),
                    	toImage(loadIcon("melmedor_32@n.png")),
                    	toImage(loadIcon("melmedor_48@n.png")),
                    	toImage(loadIcon("melmedor_64@n.png")),
                    	toImage(loadIcon("melmedor_128@n.png")),
                    	toImage(loadIcon("melmedor_256@n.png"))});

    private MelmeDorIcons() {
        
    }

    public static SvgIcon loadImage(String name) {
    	return svgResources.getIcon(name);
    }

    public static SvgIcon loadImageWithSize(String name, int sizeInPixels) {
    	return svgResources.getSizedIcon(name, sizeInPixels);
    }

    public static SvgIcon loadImageWithBounds(String name, int width, int height) {
    	return svgResources.getScaledIcon(name, width, height);
    }

    public static SvgIcon loadImageVariant(String name, int color) {
    	return svgResources.getIconVariant(name, color);
    }
    
    public static SvgIcon loadSvgImage(String name) {
        return svgResources.getSvgIcon(name);
    }

    public static SvgIcon loadCachedImage(String path) {
        return svgResources.getCachedIcon(path);
    }

    
    public static SvgIcon loadImageFile(String path) {
    	return svgResources.getFileIcon(path);
    }

    public static IconSet loadIconSet(String name) {
        return svgResources.getIconSet(name);
    }

    /**
     * A missing image prints a line to stderr and returns null rather than throwing, so callers
     * receive null for unknown names.
     */
    public static Icon loadIcon(String name) {
    		Icon icon = ImageLoader.load(name, RESOURCE_RESOLVER);
    		if (icon == null) System.err.println("Could not load image: " + name);
    		return icon;
    }
    
    public static void initialize() {
        // A failed splash connection is ignored, so startup continues without a splash message.
        try {
            SplashScreen.writeMessage("Initializing melmedor ...");
        } catch (SplashScreen.ConnectionException e) {
            // ignore
        }

        initLookAndFeel();
    }

    private static void initLookAndFeel() {
        // The system property melmedor.nolaf skips both look-and-feel installation and theme setup.
        if (Boolean.getBoolean("melmedor.nolaf")) return;
        
        LafManager.install(GuiPreferences.getInstance(), false);
        ComponentStyler.initDefaults();
        ComponentStyler.initTheme();
    }
}
