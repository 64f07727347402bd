/*
 * Dagger module for the app component: it creates one RemoteDataSource per component and hands out
 * the process-wide SchedulerProvider, and @Singleton makes each component inject the same
 * instances every time.
 */
package am.smarter.smarter3.util.di;

import am.smarter.smarter3.data.RemoteDataSource;
import am.smarter.smarter3.util.schedulers.BaseSchedulerProvider;
import am.smarter.smarter3.util.schedulers.SchedulerProvider;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the grocery product search and the schedulers it runs on.
 */
@Module
public class AppModule {

    @Provides
    @Singleton
    RemoteDataSource provideRemoteDataSource() {
        return new RemoteDataSource();
    }

    @Provides
    @Singleton
    BaseSchedulerProvider provideSchedulerProvider() {
        return SchedulerProvider.getInstance();
    }
}
