package am.smarter.smarter3.util.di;

import am.smarter.smarter3.data.RemoteDataSource;
import am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem.AddNewShoppingItemActivity;
import am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem.AddNewShoppingItemActivity_MembersInjector;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductActivity;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductActivity_MembersInjector;
import am.smarter.smarter3.util.schedulers.BaseSchedulerProvider;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import javax.annotation.processing.Generated;

@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static AppComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new AppComponentImpl(appModule);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    private Provider<RemoteDataSource> provideRemoteDataSourceProvider;

    private Provider<BaseSchedulerProvider> provideSchedulerProvider;

    private AppComponentImpl(AppModule appModuleParam) {

      initialize(appModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModuleParam) {
      this.provideRemoteDataSourceProvider = DoubleCheck.provider(AppModule_ProvideRemoteDataSourceFactory.create(appModuleParam));
      this.provideSchedulerProvider = DoubleCheck.provider(AppModule_ProvideSchedulerProviderFactory.create(appModuleParam));
    }

    @Override
    public void inject(AddNewShoppingItemActivity addNewShoppingItemActivity) {
      injectAddNewShoppingItemActivity(addNewShoppingItemActivity);
    }

    @Override
    public void inject(AddSingleProductActivity addSingleProductActivity) {
      injectAddSingleProductActivity(addSingleProductActivity);
    }

    private AddNewShoppingItemActivity injectAddNewShoppingItemActivity(
        AddNewShoppingItemActivity instance) {
      AddNewShoppingItemActivity_MembersInjector.injectRemoteDataSource(instance, provideRemoteDataSourceProvider);
      AddNewShoppingItemActivity_MembersInjector.injectSchedulerProvider(instance, provideSchedulerProvider);
      return instance;
    }

    private AddSingleProductActivity injectAddSingleProductActivity(
        AddSingleProductActivity instance) {
      AddSingleProductActivity_MembersInjector.injectRemoteDataSource(instance, provideRemoteDataSourceProvider);
      AddSingleProductActivity_MembersInjector.injectSchedulerProvider(instance, provideSchedulerProvider);
      return instance;
    }
  }
}
