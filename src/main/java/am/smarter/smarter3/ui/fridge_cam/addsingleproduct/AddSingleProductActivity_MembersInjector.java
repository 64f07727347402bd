/*
 * Fills the two injected fields of AddSingleProductActivity from their providers. injectMembers
 * sets both fields together. The static methods each set one field, for callers that inject fields
 * separately. Each call to get() asks the provider again, so whether instances are shared depends
 * on how the providers are scoped.
 */
package am.smarter.smarter3.ui.fridge_cam.addsingleproduct;

import am.smarter.smarter3.data.RemoteDataSource;
import am.smarter.smarter3.util.schedulers.BaseSchedulerProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddSingleProductActivity_MembersInjector
    implements MembersInjector<AddSingleProductActivity> {
  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  private final Provider<BaseSchedulerProvider> schedulerProvider;

  public AddSingleProductActivity_MembersInjector(
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<AddSingleProductActivity> create(
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProvider) {
    return new AddSingleProductActivity_MembersInjector(
        remoteDataSourceProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(AddSingleProductActivity instance) {
    // Injecting into null fails fast with a message instead of a bare field access.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.remoteDataSource = remoteDataSourceProvider.get();
    instance.schedulerProvider = schedulerProvider.get();
  }

  public static void injectRemoteDataSource(
      AddSingleProductActivity instance, Provider<RemoteDataSource> remoteDataSourceProvider) {
    instance.remoteDataSource = remoteDataSourceProvider.get();
  }

  public static void injectSchedulerProvider(
      AddSingleProductActivity instance, Provider<BaseSchedulerProvider> schedulerProvider) {
    instance.schedulerProvider = schedulerProvider.get();
  }
}
