/*
 * Empty marker annotated so Hilt gathers this application's component tree dependencies.
 */
package by.sydetro.android.troika.app;

import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;

@ComponentTreeDeps
public final class TroikaApplication_ComponentTreeDeps {
}
