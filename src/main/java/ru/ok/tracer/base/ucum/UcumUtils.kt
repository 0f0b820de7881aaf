/*
 * Declares an empty public singleton object with no members or state.
 */
package ru.ok.tracer.base.ucum

object UcumUtils
