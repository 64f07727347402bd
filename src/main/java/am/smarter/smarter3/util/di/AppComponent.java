/*
 * Declares the singleton-scoped Dagger component built from AppModule; calling an inject method
 * fills the injectable members of the given fridge-camera activity.
 */
package am.smarter.smarter3.util.di;

import am.smarter.smarter3.ui.fridge_cam.addnewshoppingitem.AddNewShoppingItemActivity;
import am.smarter.smarter3.ui.fridge_cam.addsingleproduct.AddSingleProductActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {

    void inject(AddNewShoppingItemActivity addNewShoppingItemActivity);
    void inject(AddSingleProductActivity addSingleProductActivity);
}
