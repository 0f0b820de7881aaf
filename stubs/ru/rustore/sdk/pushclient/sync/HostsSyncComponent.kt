// Stand-in for RuStore push's HostsSyncComponent (not served): syncs the list of push hosts; the stand-in host is the app itself, so there is nothing to sync.
package ru.rustore.sdk.pushclient.sync

import com.vk.push.common.Logger
import ru.rustore.sdk.pushclient.usecase.GetHostsUseCase
import ru.rustore.sdk.pushclient.usecase.SyncHostsUseCase

class HostsSyncComponent(val getHosts: GetHostsUseCase, val syncHosts: SyncHostsUseCase, val logger: Logger)
