/*
 * Declares an empty internal class with no members or constructor parameters.
 */
package ru.ok.tracer.crash.report

internal class AnrReporter
