/*
 * Dagger component with two injection methods; WriteSuccessActivity calls both, first for itself
 * and then for its new fragment.
 */
package by.sydetro.android.troika.app.writesuccess;

import by.sydetro.android.troika.app.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component()
public interface WriteSuccessComponent {
    void injectActivity(WriteSuccessActivity writeSuccessActivity);

    void injectFragment(WriteSuccessFragment writeSuccessFragment);
}
