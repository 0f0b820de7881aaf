/*
 * Supplies a LogDao by calling SDKModule.provideLogDao with the TroikaDb from dbProvider. The
 * component gives it only to the log repository factory; the crash repository uses CrashDao
 * instead.
 */
package by.sydetro.android.troika.troikasdk;

import by.sydetro.android.troika.troikasdk.db.LogDao;
import by.sydetro.android.troika.troikasdk.db.TroikaDb;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SDKModule_ProvideLogDaoFactory implements Factory<LogDao> {
  public final SDKModule module;

  public final Provider<TroikaDb> dbProvider;

  public SDKModule_ProvideLogDaoFactory(SDKModule module, Provider<TroikaDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LogDao get() {
    // Asks dbProvider for the database on every call before it reaches the module.
    return provideLogDao(module, dbProvider.get());
  }

  public static SDKModule_ProvideLogDaoFactory create(SDKModule module,
      Provider<TroikaDb> dbProvider) {
    return new SDKModule_ProvideLogDaoFactory(module, dbProvider);
  }

  public static LogDao provideLogDao(SDKModule instance, TroikaDb db) {
    // A null from provideLogDao raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideLogDao(db));
  }
}
