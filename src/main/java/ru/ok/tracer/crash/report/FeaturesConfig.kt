/*
 * Marked deprecated with an empty message; the class declares no members.
 */
package ru.ok.tracer.crash.report

@Deprecated("")
class FeaturesConfig
