/*
 * Holds no state; its empty companion object gives companion extensions a receiver.
 */
package ru.ok.tracer.attachment

class AttachmentId {

    companion object

}
