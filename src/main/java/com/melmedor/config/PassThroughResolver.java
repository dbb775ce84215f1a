/*
 * Resolves nothing: each of the four methods returns its input string unchanged, so variable
 * expressions such as ${compiler:foo} stay literal text and no ResolveException is thrown.
 */
package com.melmedor.config;

import com.install4j.core.config.ResolveContext;
import com.install4j.core.config.ResolveException;
import com.install4j.core.config.VariableResolver;

public class PassThroughResolver extends VariableResolver {
    @Override
    public String resolve(String s) {
        return s;
    }

    @Override
    public String resolveStrict(String s) throws ResolveException {
        return s;
    }

    @Override
    public String resolveOptional(String s) throws ResolveException {
        return s;
    }

    @Override
    public String resolveWithContext(String s, ResolveContext context) throws ResolveException {
        return s;
    }
}
