/*
 * Dagger member injector for AddNewShoppingItemActivity. It holds one provider for each @Inject
 * field and, when injectMembers is called, fills remoteDataSource and schedulerProvider on the
 * given activity from those providers. The static inject methods set one field each from a
 * supplied provider. The fields are written directly, so they must stay non-private in the
 * activity.
 */
package am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem;

import am.smarter.smarter3.data.RemoteDataSource;
import am.smarter.smarter3.util.schedulers.BaseSchedulerProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddNewShoppingItemActivity_MembersInjector
    implements MembersInjector<AddNewShoppingItemActivity> {
  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  private final Provider<BaseSchedulerProvider> schedulerProvider;

  public AddNewShoppingItemActivity_MembersInjector(
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<AddNewShoppingItemActivity> create(
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<BaseSchedulerProvider> schedulerProvider) {
    return new AddNewShoppingItemActivity_MembersInjector(
        remoteDataSourceProvider, schedulerProvider);
  }

  @Override
  public void injectMembers(AddNewShoppingItemActivity instance) {
    // Fails fast on a null activity before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get call may return a new or a shared instance, depending on how the provider is bound.
    instance.remoteDataSource = remoteDataSourceProvider.get();
    instance.schedulerProvider = schedulerProvider.get();
  }

  public static void injectRemoteDataSource(
      AddNewShoppingItemActivity instance, Provider<RemoteDataSource> remoteDataSourceProvider) {
    instance.remoteDataSource = remoteDataSourceProvider.get();
  }

  public static void injectSchedulerProvider(
      AddNewShoppingItemActivity instance,
      Provider<BaseSchedulerProvider> schedulerProvider) {
    instance.schedulerProvider = schedulerProvider.get();
  }
}
