/*
 * JRE search panel set up for a JDK search. It offers registry, directory and environment-variable
 * searches, defaults to the registry, and resolves entered files through the given variable
 * resolver.
 */
package com.melmedor.wizard.pages;

import com.install4j.core.config.SearchConfig;
import com.install4j.core.config.VariableResolver;
import com.install4j.core.gui.components.ResolverContext;
import com.install4j.core.gui.components.jre.JreSearchPanelBase;
import com.install4j.core.gui.components.jre.SearchType;
import com.install4j.core.gui.model.ModelContext;

import java.awt.Component;
import java.io.File;
import java.util.List;

public class JdkSearchPanel extends JreSearchPanelBase {
  public JdkSearchPanel(Component parent, ModelContext context, SearchConfig searchConfig, ResolverContext resolverContext) {
    super(parent, context, searchConfig, resolverContext);
  }

  @Override
  protected String getSearchTitle() {
    return "Search Windows registry";
  }

  @Override
  protected String getSearchDescription() {
    return "Scan the Windows registry for a suitable JDK. ";
  }

  @Override
  protected List<SearchType> getSearchTypes() {
    return List.of(SearchType.REGISTRY, SearchType.DIRECTORY, SearchType.ENVVAR);
  }

  @Override
  protected String getDefaultSearchType() {
    // The default is given as the enum's toString text, matching one of the types listed above.
    return SearchType.REGISTRY.toString();
  }

  @Override
  protected File resolveFile(File f, VariableResolver varResolver) {
    // The resolver expands any variables in the path, and its result is returned unchanged.
    return varResolver.resolve(f);
  }
}
