/*
 * Reacts to a successful SDK call by updating the captured domain hierarchy.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.DomainsHierarchy;
import by.sydetro.android.troika.troikasdk.SDKService;

import timber.log.Timber;

// kind 0 applies the current domain; otherwise the hierarchy is reset first.
public final class DomainsHierarchyCallback implements SDKService.SimpleCallback {
    public final int kind;
    public final DomainsHierarchy hierarchy;

    public DomainsHierarchyCallback(DomainsHierarchy hierarchy, int kind) {
        this.kind = kind; this.hierarchy = hierarchy;
    }

    @Override
    public final void onSuccess() {
        switch (kind) {
        case 0:
            hierarchy.applyCurrentDomain();
            break;
        default:
            Timber.Forest forest = Timber.Forest;
            forest.tag("DomainHierarchy");
            // The current domain state is logged before any change, so the log line shows the
            // state being reset.
            forest.i("reset hierarchy " + DomainsHierarchy.Companion.getCurrentDomainState());
            DomainsHierarchy domainsHierarchy = hierarchy;
            // A domain is chosen by weight first, so applyCurrentDomain then applies that new
            // choice rather than the previous one.
            domainsHierarchy.chooseDomainByWeight(false, false);
            domainsHierarchy.applyCurrentDomain();
            break;
        }
    }
}
