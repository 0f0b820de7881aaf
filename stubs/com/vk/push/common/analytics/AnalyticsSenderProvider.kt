// Stand-in for the VK push SDK's AnalyticsSenderProvider (not served): a marker the push client carries; no analytics are sent here.
package com.vk.push.common.analytics

interface AnalyticsSenderProvider
