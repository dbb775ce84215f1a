/*
 * Runs one executable build away from the user interface thread for a compile page, and lets
 * another thread cancel it. The thread object's own monitor guards the builder and the cancelled
 * and finished flags, so a cancel is seen whether it comes before, during or after the build.
 */
package com.melmedor.gui;

import com.melmedor.build.ExecutableBuilder;
import com.melmedor.wizard.pages.CompilePage;

public class CompilerThread extends Thread {
    private CompilePage compilePage;
    private ExecutableBuilder compiler;
    private boolean cancelled = false;
    private boolean finished = false;

    public CompilerThread(CompilePage compilePage) {
        this.compilePage = compilePage;
    }

    public synchronized boolean cancel() {
        if (compiler != null) {
            compiler.cancel();
        }
        cancelled = true;
        // True means the build had not yet finished when the cancel arrived.
        return !finished;
    }

    @Override
    public void run() {
        // A cancel that came before the builder existed is passed on to it.
        synchronized (this) {
            compiler = new ExecutableBuilder(compilePage.getExeConfig(), false, compilePage);
            if (cancelled) {
                compiler.cancel();
            }
        }
        try {
            compiler.build();
        } catch (InterruptedException e) {
            // An interrupted build returns at once, leaving finished false and skipping
            // navigation.
            return;
        } catch (Throwable e) {
            e.printStackTrace();
            // A failed build still reaches the block below, so the page moves on unless it was
            // cancelled.
            compilePage.showCompileError("Compilation failed. Reason: " + e.getMessage());
        }
        synchronized (this) {
            finished = true;
            if (!cancelled) {
                compilePage.getNavigator().next();
            }
        }
    }
}
