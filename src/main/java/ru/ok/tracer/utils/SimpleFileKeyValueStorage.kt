/*
 * Keeps a string-keyed map of primitive values, loaded lazily from a binary file on first access
 * and rewritten whole by flush on the background thread. Readers see the snapshot in an
 * AtomicReference, and put swaps in a changed copy, so no half-updated map is visible. Changes
 * stay in memory until flush runs.
 */
package ru.ok.tracer.utils

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicReference

@Suppress("MemberVisibilityCanBePrivate", "UNUSED")
internal class SimpleFileKeyValueStorage(private val fileProvider: () -> File) {

    private companion object {

        /**
         * Highest format version the reader accepts and the version flush writes; a greater
         * version loads as an empty map.
         */
        private const val VERSION1_MAX = 1

        /**
         * Type tags precede each value in the file, so renumbering one would misread existing
         * files.
         */
        private const val TYPE_STRING = 1
        private const val TYPE_BOOLEAN = 2
        private const val TYPE_INT = 3
        private const val TYPE_LONG = 4
        private const val TYPE_FLOAT = 5
        private const val TYPE_DOUBLE = 6
        /**
         * Tag 7 entries are read, discarded and never written, so they vanish from the file at the
         * next flush.
         */
        private const val TYPE_EVENT_TRIGGERS = 7
    }

    /**
     * Layout: int version, int entry count, then per entry a UTF key, an int type tag and the
     * value; any read failure, such as a truncated file or unknown tag, yields an empty map, never
     * partial data.
     */
    val map: Lazy<AtomicReference<Map<String, Any?>>> = lazy {
        try {
            val file = fileProvider()
            if (!file.exists()) {
                return@lazy AtomicReference(emptyMap())
            }

            DataInputStream(BufferedInputStream(FileInputStream(file))).use { stream ->
                val version = stream.readInt()
                if (version > VERSION1_MAX) {
                    return@lazy AtomicReference(emptyMap())
                }

                val size = stream.readInt()
                val map = mutableMapOf<String, Any?>()
                // A count of 0 or below runs no iterations and gives an empty map.
                for (i in 1..size) {
                    val key = stream.readUTF()
                    val value: Any = when (val type = stream.readInt()) {
                        TYPE_STRING -> stream.readUTF()
                        TYPE_BOOLEAN -> stream.readBoolean()
                        TYPE_INT -> stream.readInt()
                        TYPE_LONG -> stream.readLong()
                        TYPE_FLOAT -> stream.readFloat()
                        TYPE_DOUBLE -> stream.readDouble()
                        TYPE_EVENT_TRIGGERS -> {
                            val triggersVersion = stream.readInt()
                            val count = stream.readInt()
                            for (c in 0 until count) {
                                val method = stream.readUTF()
                                val point = stream.readLong()
                                val activity = stream.readUTF()
                                val error = stream.readUTF()
                                val end = stream.readLong()

                                // Version 1 trigger records carry an extra int, which must be
                                // consumed to keep the stream aligned for the next key.
                                if (triggersVersion == 1) {
                                    val step = stream.readInt()
                                }
                            }
                            continue
                        }
                        else -> {
                            throw IllegalArgumentException("Read unknown type $type with key $key")
                        }
                    }
                    map[key] = value
                }

                AtomicReference(map)
            }
        } catch (e: Exception) {
            AtomicReference(emptyMap<String, Any?>())
        }
    }

    /**
     * Returns null for a missing key or stored null; a value of any other type makes the cast
     * throw ClassCastException.
     */
    fun getLong(key: String): Long? {
        return map.value.get()[key] as Long?
    }

    /**
     * Copies the current snapshot, sets the key and retries if another put raced in, so concurrent
     * puts are not lost.
     */
    fun put(value: Any?, key: String) {
        map.value.executeCheckedAtomicOperation { oldValue ->
            val mutableMap = oldValue.toMutableMap()

            mutableMap[key] = value

            mutableMap
        }
    }

    fun flush() {
        TracerThreads.executeInBackground {
            // The snapshot is taken when the task runs, not when flush is called, so puts made in
            // between are written too.
            map.value.get().let { map ->
                DataOutputStream(FileOutputStream(fileProvider())).use { stream ->
                    stream.writeInt(VERSION1_MAX)
                    val entries = map.entries
                    stream.writeInt(entries.size)

                    for ((key, value) in entries) {
                        stream.writeUTF(key)
                        // Each value is written as its tag then its data; any other type, null
                        // included, throws and stops the write.
                        when (value) {
                            is String -> {
                                stream.writeInt(TYPE_STRING)
                                stream.writeUTF(value)
                            }
                            is Boolean -> {
                                stream.writeInt(TYPE_BOOLEAN)
                                stream.writeBoolean(value)
                            }
                            is Int -> {
                                stream.writeInt(TYPE_INT)
                                stream.writeInt(value)
                            }
                            is Long -> {
                                stream.writeInt(TYPE_LONG)
                                stream.writeLong(value)
                            }
                            is Float -> {
                                stream.writeInt(TYPE_FLOAT)
                                stream.writeFloat(value)
                            }
                            is Double -> {
                                stream.writeInt(TYPE_DOUBLE)
                                stream.writeDouble(value)
                            }
                            else -> {
                                throw IllegalArgumentException("Writing not supported value $value with key $key")
                            }
                        }
                    }
                }
            }
        }
    }
}
