package by.sydetro.android.troika.app.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Injects nothing, so SettingsFragment receives no members from it.
 */
@QualifierMetadata
@DaggerGenerated
public final class SettingsFragment_MembersInjector
        implements MembersInjector<SettingsFragment> {

    @Override
    public void injectMembers(SettingsFragment instance) {
    }

}
