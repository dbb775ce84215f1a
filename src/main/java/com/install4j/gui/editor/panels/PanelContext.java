package com.install4j.gui.editor.panels;

import com.install4j.core.gui.components.ResolverContext;
import com.install4j.gui.editor.support.EditorSupport;

/**
 * Host of the editor panels: the project, path resolving and the field and chooser support.
 */
public interface PanelContext extends ResolverContext, EditorSupport {
}
