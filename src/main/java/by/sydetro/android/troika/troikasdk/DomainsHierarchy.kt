/*
 * Picks the backend domain the SDK talks to from a list of data centres read from the remote
 * config under "domain_hierarchy". loadHierarchies parses that JSON into hierarchies, and
 * chooseDomainByWeight sets currentDc. applyCurrentDomain then copies the first matching domain of
 * that centre into Constants and the settings. updateHierarchy runs these steps in that order, but
 * reloads first when the list is empty or the config has changed.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.Domain
import by.sydetro.android.troika.troikasdk.data.DomainHierarchy
import by.sydetro.android.troika.troikasdk.data.State
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Date
import java.util.Random
import javax.inject.Singleton
import timber.log.Timber
import unnamed.DelayedTask
import unnamed.DomainsHierarchyCallback
import unnamed.TypedTaskRunnable

@Singleton
class DomainsHierarchy(
	val timers: Timers,
	val salePointTransaction: SalePointTransaction,
	val appExecutors: AppExecutors,
	val callback: SDKService.TroikaSDKHelperCallback
) {
	/**
	 * Indexed by currentDc, and replaced as a whole on each load.
	 */
	var hierarchies: ArrayList<DomainHierarchy> = arrayListOf()
	/**
	 * The last JSON read, which updateHierarchy compares against to notice a changed config.
	 */
	var cachedHierarchyJson = ""

	var pendingTask: DelayedTask? = null
	var currentDc: Int = 0

	fun applyCurrentDomain() {
		// Throws when currentDc is not a valid index. updateDomains catches that, while
		// updateHierarchy lets it propagate.
		val hierarchy = hierarchies[currentDc]
		val domains = hierarchy.domains
		if (domains != null) {
			val suitableDomains = arrayListOf<Domain>()
			for (domain in domains) {
				if (domain.state == currentDomainState && domain.currentState != State.dnd) {
					suitableDomains.add(domain)
				}
			}
			// With no match, the fallback settings go into Constants and nothing below runs,
			// because firstOrNull then yields null.
			if (suitableDomains.isEmpty()) {
				Constants.ip = "77.88.55.66"
				Constants.domain = DBHelper.libPreferences.baseURL
				Constants.port = 443
			}
			// only the first suitable domain is considered
			val domain = suitableDomains.firstOrNull()
			// Nothing is changed or logged when the chosen domain equals Constants.domain, even if
			// its port or ip differ.
			if (domain != null && Constants.domain != domain.url) {
				val message =
					"Change current domain " + Constants.domain + ":" + Constants.port + " to " + domain.url + ":" + domain.port
				Timber.tag("DomainHierarchy").i(message)
				callback.onLog(salePointTransaction.sessionId, "", "DomainHierarchy", message, Date().time, "")
				callback.onHistory(
					Constants.domain + ":" + Constants.port + " -> ДЦ" + currentDc + " " + domain.url + ":" + domain.port,
					salePointTransaction.paymentDetails.amount, 405, "", salePointTransaction.sessionId, null, 0, "", "", "", ""
				)
				val newDomain = domain.url
				val newIp = domain.ip
				val newPort = domain.port
				val serverCertificatePath = domain.serverCertificatePath ?: ""
				DBHelper.prefs.editSettings()
					.putString(PreferenceHelper.PreferencesKeys.domainKey.name, newDomain)
					.putString(PreferenceHelper.PreferencesKeys.ipKey.name, newIp)
					.putInt(PreferenceHelper.PreferencesKeys.portKey.name, newPort)
					.putString(PreferenceHelper.PreferencesKeys.serverCertificatePathKey.name, serverCertificatePath)
					.apply()
				Constants.domain = newDomain
				// An empty ip from the config keeps the previous ip.
				Constants.ip = newIp.ifEmpty { Constants.ip }
				Constants.port = newPort
				Constants.serverCertificatePath = serverCertificatePath

				callback.onLog(salePointTransaction.sessionId, "", "NOTICE", "changed domain to ${Constants.domain} (:${Constants.port}) dc: $currentDc domainState: $currentDomainState", Date().time, "")
			}
		}
	}

	/**
	 * Weighted random pick of a data center, where dnd or non-positive weights count as 0. A
	 * configured dcID in range overrides the random pick. Returns true only when a reload
	 * starts or the pending task runs.
	 */
	fun chooseDomainByWeight(loadHierarchies: Boolean, cancelTimer: Boolean): Boolean {
		val weights: ArrayList<Int> = ArrayList()
		for (dc in hierarchies) {
			if (dc.state != State.dnd && dc.weight > 0) weights.add(dc.weight)
			else weights.add(0)
		}

		if (weights.any { it > 0 }) {
			var currChoice = DBHelper.libPreferences.dcID
			// A stored dcID outside 0 until hierarchies.size is ignored, and a weighted random
			// pick is made instead.
			if (currChoice < 0 || hierarchies.size <= currChoice) {
				var lastWeight = 0
				val prefixList = ArrayList<Int>(weights.size + 1)
				prefixList.add(0)
				weights.forEach {
					lastWeight += it
					prefixList.add(lastWeight)
				}
				// For example, weights [3,0,2] give prefixList [0,3,3,5]. The downward scan stops
				// at the highest i with randomValue >= prefixList[i], so values 0..2 pick centre 0
				// and 3..4 pick centre 2. The zero-weight centre is never picked.
				val randomValue = Random().nextInt(lastWeight)
				var i = prefixList.size - 1
				while (i > 0) {
					if (randomValue >= prefixList[i]) break
					i--
				}
				currChoice = if (i > weights.size - 1) weights.size - 1 else i
			}

			currentDc = currChoice
			Timber.tag("DomainHierarchy").i("domainsHierarchy weight = $weights, choice = $currChoice")
			callback.onLog(salePointTransaction.sessionId, "", "DomainHierarchy", "domainsHierarchy weight = $weights, choice = $currChoice", Date().time, "")
			return false
		}

		// When every weight is zero and loadHierarchies is set, the timers are cancelled. Then
		// either the pending task runs (when cancelTimer is set) or the config is reloaded.
		if (!loadHierarchies) return false

		timers.cancelTimer(TimerType.ALL)
		pendingTask?.let {
			if (cancelTimer) {
				it.run()
				return true
			}
		}
		loadHierarchies(DomainsHierarchyCallback(this, 1))
		return true
	}

	fun updateDomains() {
		try {
			// An empty list is loaded rather than applied, since applyCurrentDomain would fail on
			// it.
			if (hierarchies.isEmpty()) {
				loadHierarchies(DomainsHierarchyCallback(this, 0))
			} else applyCurrentDomain()
		} catch (e: Exception) {
			Timber.tag("DomainHierarchy").e(e)
			callback.onLog(salePointTransaction.sessionId, "", "DomainHierarchy", if (e.message == null) "" else e.message!!, Date().time, "")
		}
	}

	fun loadHierarchies(callback: SDKService.SimpleCallback) {
		val listType: Type = TypeToken.getParameterized(MutableList::class.java, DomainHierarchy::class.java).type
		cachedHierarchyJson = this.callback.getConfigValue("domain_hierarchy")
		// Gson returns null for an empty config, which becomes an empty list here.
		hierarchies = Gson().fromJson(cachedHierarchyJson, listType) ?: arrayListOf()
		// While the list is empty, no success is reported. Instead, a TypedTaskRunnable is posted
		// to the main thread after 100 ms.
		if (hierarchies.isEmpty()) {
			appExecutors
				.mainThread
				.mainThreadHandler
				.postDelayed(
					TypedTaskRunnable(21, this, callback),
					100L
				)
		}
		else callback.onSuccess()
	}

	fun updateHierarchy(loadHierarchies: Boolean, cancelTimer: Boolean): Boolean {
		val newCachedHierarchyJson = callback.getConfigValue("domain_hierarchy")
		// Reloads when nothing is loaded, or when asked to and the config text differs. In that
		// case it returns true without choosing a domain.
		if (hierarchies.isEmpty() || loadHierarchies && cachedHierarchyJson != newCachedHierarchyJson) {
			loadHierarchies(DomainsHierarchyCallback(this, 1))
			return true
		}

		Timber.tag("DomainHierarchy").i("set hierarchy $currentDomainState")

		val result = chooseDomainByWeight(loadHierarchies, cancelTimer)
		applyCurrentDomain()
		return result
	}

	companion object {
		/**
		 * Read from the settings on every access, so a changed baseUrlState takes effect at once.
		 * State.valueOf throws on an unknown name.
		 */
		val currentDomainState: State
			get() = State.valueOf(DBHelper.libPreferences.baseUrlState)
	}
}
