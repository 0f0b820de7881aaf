// Stand-in for RuStore push's DefaultLogger (not served): writes to the Android log under its tag.
package ru.rustore.sdk.pushclient.common.logger

class DefaultLogger(tag: String) : com.vk.push.common.DefaultLogger(tag)
