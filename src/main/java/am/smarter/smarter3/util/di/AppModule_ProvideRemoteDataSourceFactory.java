/*
 * Dagger factory that supplies a RemoteDataSource by delegating to provideRemoteDataSource on the
 * AppModule given at construction. get asks the module again on each call and throws rather than
 * pass on a null result.
 */
package am.smarter.smarter3.util.di;

import am.smarter.smarter3.data.RemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRemoteDataSourceFactory implements Factory<RemoteDataSource> {
  private final AppModule module;

  public AppModule_ProvideRemoteDataSourceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RemoteDataSource get() {
    return Preconditions.checkNotNull(module.provideRemoteDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RemoteDataSource> create(AppModule module) {
    return new AppModule_ProvideRemoteDataSourceFactory(module);
  }

  /**
   * Calls the module directly, without the null check that get applies.
   */
  public static RemoteDataSource proxyProvideRemoteDataSource(AppModule instance) {
    return instance.provideRemoteDataSource();
  }
}
