package by.sydetro.android.troika.app.logger;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * The class body is empty and declares no fields or methods.
 */
@QualifierMetadata
@DaggerGenerated
public final class LoggerCommonFragment_MembersInjector implements MembersInjector<LoggerCommonFragment> {

}
