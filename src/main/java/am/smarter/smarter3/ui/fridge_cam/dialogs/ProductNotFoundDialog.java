/*
 * Builds a Material dialog that tells the user a product was not found, shows its image and offers
 * three actions. The caller supplies a context, an image URL and a Listener. build inflates the
 * custom body, starts the image load and maps the positive, negative and neutral buttons to the
 * remove, annotate and add-to-shopping-list callbacks. Auto-dismiss is off, so each button handler
 * reports to the listener first and then closes the dialog itself; cancelling reports onCancelled
 * instead.
 */
package am.smarter.smarter3.ui.fridge_cam.dialogs;

import am.smarter.smarter3.R;
import am.smarter.smarter3.util.ImageLoader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;

public class ProductNotFoundDialog implements DialogCreator {

    private final Context context;
    private final Listener listener;
    private final String imageURL;

    public ProductNotFoundDialog(
            Context context,
            String imageURL,
            Listener listener) {

        this.context = context;
        this.listener = listener;
        this.imageURL = imageURL;
    }

    @Override
    public Dialog build() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.fc_dialog_product_not_found_title);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // There is no parent yet, because the view is only placed in the dialog by customView
        // further down.
        ViewGroup container = null;

        View view = layoutInflater.inflate(R.layout.dialog_product_not_found, container, false);
        TextView message = (TextView) view.findViewById(R.id.dialog_product_not_found_message);
        message.setText(R.string.fc_dialog_product_not_found_body);

        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_product_not_found_image);
        // The image load starts on the view before the dialog is built; customView then places
        // that same view in the dialog.
        new ImageLoader(context, null, false).loadImage(imageURL, imageView, null);

        // The true flag wraps the custom view in a scroll view, so a tall image and message can
        // still be scrolled on small screens.
        builder.customView(view, true);
        builder.positiveText(R.string.fc_dialog_product_not_found_action_remove_item);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                listener.onRemoveItemClick();
                dialog.dismiss();
            }
        });

        builder.negativeText(R.string.fc_dialog_product_not_found_action_annotate);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                listener.onAnnotateItemClick();
                dialog.dismiss();
            }
        });

        builder.neutralText(R.string.fc_dialog_product_not_found_action_add_to_shopping_list);
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                listener.onAddToShoppingListClick();
                dialog.dismiss();
            }
        });

        // The three action labels are always stacked one above another instead of side by side.
        builder.stackingBehavior(StackingBehavior.ALWAYS);
        // With auto-dismiss off, a button press closes the dialog only through the dismiss calls
        // in the handlers above.
        builder.autoDismiss(false);
        // This fires only when the dialog is cancelled, for example by back press or an outside
        // touch. The dismiss calls in the button handlers do not trigger onCancelled.
        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancelled();
            }
        });

        return builder.build();
    }

    public interface Listener {

        void onRemoveItemClick();

        void onAnnotateItemClick();

        void onAddToShoppingListClick();

        void onCancelled();
    }
}
