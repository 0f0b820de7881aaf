/*
 * Empty marker annotated with BindingBuildInfo for data binding processing.
 */
package by.sydetro.android.troika.app;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
