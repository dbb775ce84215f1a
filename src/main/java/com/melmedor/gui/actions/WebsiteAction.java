/*
 * Browser action for a given URL, labelled with the application name plus " on the web", showing
 * the website icon and a tooltip naming the site.
 */
package com.melmedor.gui.actions;

import com.welneria.internal.gui.BrowserAction;
import com.welneria.internal.gui.SvgIcons;
import com.melmedor.MelmeDorApplication;

import java.net.URL;

import javax.swing.Action;

public class WebsiteAction extends BrowserAction {

  public WebsiteAction(URL url) {
    super(url);
    setActionName(MelmeDorApplication.APP_NAME + " on the web");
    SvgIcons.WEBSITE.applyTo(this);
    putValue(Action.SHORT_DESCRIPTION, "Connects you to the " + MelmeDorApplication.APP_NAME + " web site");
  }

}
