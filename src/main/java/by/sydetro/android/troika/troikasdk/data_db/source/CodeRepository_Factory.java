/*
 * Creates a CodeRepository straight from its constructor, taking the executors and CodeDao either
 * from the two public provider fields in get() or as arguments to newInstance.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.CodeDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class CodeRepository_Factory implements Factory<CodeRepository> {
  // Both provider fields start as null and must be assigned before get() is called, or it throws
  // NullPointerException.
  public Provider<AppExecutors> executorsProvider;

  public Provider<CodeDao> daoProvider;

  @Override
  public CodeRepository get() {
    return newInstance(executorsProvider.get(), daoProvider.get());
  }

  public static CodeRepository newInstance(AppExecutors executors, CodeDao dao) {
    return new CodeRepository(executors, dao);
  }
}
