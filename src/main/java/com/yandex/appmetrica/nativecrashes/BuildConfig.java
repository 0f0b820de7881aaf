package com.yandex.appmetrica.nativecrashes;

public final class BuildConfig {
}
