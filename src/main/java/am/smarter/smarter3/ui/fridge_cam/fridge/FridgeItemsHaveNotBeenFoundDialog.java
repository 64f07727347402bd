/*
 * Shows a dialog that tells the user how many fridge items were not found. newInstance stores the
 * count in the arguments Bundle, and onCreateView binds the views, reads the count back and
 * formats it into the title. The hosting Context must implement TryAgainListener, which onAttach
 * checks. The OK button notifies the host and dismisses, while the remind button only dismisses. A
 * static flag blocks a second show() while one instance is displayed, and every dismissal writes
 * false under the itemsNoHaveBeenFoundShow preference key.
 */
package am.smarter.smarter3.ui.fridge_cam.fridge;

import am.smarter.smarter3.R;
import am.smarter.smarter3.model.fridge_cam.SharedPreferences;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class FridgeItemsHaveNotBeenFoundDialog extends DialogFragment {

    private static boolean shown;

    /**
     * Number of items not found. It stays 0 when the arguments lack the number_items_not_found
     * key.
     */
    int number;

    @BindView(R.id.fc_fridge_title_textView) TextView title;

    Context context;

    TryAgainListener listener;

    //
    // region Factory
    //
    public static FridgeItemsHaveNotBeenFoundDialog newInstance(int number) {
        FridgeItemsHaveNotBeenFoundDialog fragment = new FridgeItemsHaveNotBeenFoundDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("number_items_not_found", number);
        fragment.setArguments(bundle);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AddExpiryDialogStyle);
        return fragment;
    }

    //
    // endregion
    //

    //
    // region Lifecycle
    //

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fc_fridge_items_not_been_found, container, false);
        bindAndSetUp(view);
        // Must run after binding and before setTitle, because setTitle needs both the bound title
        // view and the count read here.
        getIdsFromArgs(getArguments());
        setTitle();
        return view;
    }

    public void getIdsFromArgs(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("number_items_not_found")){
               this.number = bundle.getInt("number_items_not_found");
            }
        }
    }


    public void setTitle(){
        // The count is the format argument of fc_fridge_items_title, so a count of 3 fills that
        // string's placeholder with 3.
        title.setText(getResources().getString(R.string.fc_fridge_items_title,number));
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);
        TypefaceHelper.typeface(view);
    }

    //
    // endregion
    //

    //
    // region View Events
    //
    @OnClick(R.id.fc_fridge_remind_button)
    void onRemindClick() {
        dismiss();
    }

    @OnClick(R.id.fc_fridge_ok_button)
    void ok() {
        // listener is assigned in onAttach, which runs before the view exists, so it is set by the
        // time a click can arrive.
        listener.onClick();
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // A host that does not implement the interface fails here, at attach time, rather than on
        // the first OK click.
        if (!(context instanceof TryAgainListener)) {
            throw new RuntimeException(context.toString() + " must implement InteractionListener");
        }
        listener = (TryAgainListener)context;


    }

    public interface TryAgainListener {
        void onClick();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (shown) {
            return;
        }
        super.show(manager, tag);
        FridgeItemsHaveNotBeenFoundDialog.shown = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FridgeItemsHaveNotBeenFoundDialog.shown = false;
        super.onDismiss(dialog);
        // Runs on every dismissal, whichever button or system action caused it.
        SharedPreferences.setShowItemsHaveBeenFound(context, "itemsNoHaveBeenFoundShow", false);
    }

    //
    // endregion
    //
}
