// Stand-in for the VK push SDK's host check (not served): push works when a push host is present; here the stand-in host in the app itself.
package com.vk.push.core.domain.usecase

interface PackagesRepository {
    /** Packages of the apps that can deliver pushes to this app. */
    fun getHostPackages(): List<String>
}

class CheckHostsAvailabilityUseCase(private val packagesRepository: PackagesRepository) {
    operator fun invoke(): Boolean = packagesRepository.getHostPackages().isNotEmpty()
}
