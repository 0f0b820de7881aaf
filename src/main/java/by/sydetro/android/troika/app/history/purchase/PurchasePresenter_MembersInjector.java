package by.sydetro.android.troika.app.history.purchase;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PurchasePresenter_MembersInjector implements MembersInjector<PurchasePresenter> {
    @Override
    public void injectMembers(PurchasePresenter instance) {
        injectPresenter(instance);
    }

    /**
     * No field is injected here; the only member step is calling attachToView.
     */
    public static void injectPresenter(PurchasePresenter instance) {
        instance.attachToView();
    }
}
