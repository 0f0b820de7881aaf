package by.sydetro.android.troika.app;

import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.preflightcheck.PreflightCheckStrategy;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component
public interface TroikaAppComponent {
    void inject(LoggerActivity debugFragment);

    PreflightCheckStrategy providePreflightCheckStrategy();
}
