/*
 * Empty class with no members or state; it only declares the type.
 */
package ru.ok.tracer.base.builduuid

class BuildUuidUtils
