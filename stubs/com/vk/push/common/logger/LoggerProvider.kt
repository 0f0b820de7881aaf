// Stand-in for the VK push SDK's LoggerProvider (not served): a marker the push client carries.
package com.vk.push.common.logger

interface LoggerProvider
