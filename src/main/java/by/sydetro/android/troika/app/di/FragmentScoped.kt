/*
 * Scope annotation, kept at runtime, for bindings that live as long as their component.
 */
package by.sydetro.android.troika.app.di

import javax.inject.Scope
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScoped
