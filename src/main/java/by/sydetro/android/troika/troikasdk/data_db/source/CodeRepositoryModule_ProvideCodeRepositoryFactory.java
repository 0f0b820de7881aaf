/*
 * Wires a CodeRepository from two dependencies: get() resolves an AppExecutors and a CodeDao from
 * their providers and passes both, with the stored CodeRepositoryModule, to the static
 * provideCodeRepository. That static method calls the module and rejects a null result, and
 * callers that hold ready objects may use it directly. create is the usual way to build the
 * factory.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.CodeDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Supplies a CodeRepository built by CodeRepositoryModule.provideCodeRepository from the executors
 * and CodeDao providers.
 */
@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class CodeRepositoryModule_ProvideCodeRepositoryFactory implements Factory<CodeRepository> {
  public final CodeRepositoryModule module;

  public final Provider<AppExecutors> executorsProvider;

  public final Provider<CodeDao> daoProvider;

  public CodeRepositoryModule_ProvideCodeRepositoryFactory(CodeRepositoryModule module,
      Provider<AppExecutors> executorsProvider, Provider<CodeDao> daoProvider) {
    this.module = module;
    this.executorsProvider = executorsProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public CodeRepository get() {
    // Java evaluates arguments left to right, so executorsProvider is asked before daoProvider;
    // neither result is kept for later calls.
    return provideCodeRepository(module, executorsProvider.get(), daoProvider.get());
  }

  public static CodeRepositoryModule_ProvideCodeRepositoryFactory create(
      CodeRepositoryModule module, Provider<AppExecutors> executorsProvider, Provider<CodeDao> daoProvider) {
    return new CodeRepositoryModule_ProvideCodeRepositoryFactory(module, executorsProvider, daoProvider);
  }

  public static CodeRepository provideCodeRepository(CodeRepositoryModule instance,
      AppExecutors executors, CodeDao dao) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCodeRepository(executors, dao));
  }
}
