package am.smarter.smarter3.ui.settings;

import am.smarter.smarter3.R;
import am.smarter.smarter3.views.SelectorView;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * Dialog that lists mItems and reports the chosen zero-based index to the listener. Only the
 * Builder sets its fields, on the instance and in its arguments so they survive recreation.
 */
public class SelectorDialogFragment extends DialogFragment {

    public static final String TAG = SelectorDialogFragment.class.getSimpleName();

    private static final String ARG_TITLE_RES = "titleRes";
    private static final String ARG_VALUE = "value";
    private static final String ARG_ITEMS = "items";

    @BindView(R.id.ivIncrease) ImageView ivIncrease;
    @BindView(R.id.ivDecrease) ImageView ivDecrease;
    @BindView(R.id.selectorView) SelectorView selectorView;

    private ArrayList<String> mItems;
    private int mValue;
    private int titleRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            titleRes = args.getInt(ARG_TITLE_RES, R.string.selector_dialog_title_empty);
            mValue = args.getInt(ARG_VALUE);
            mItems = args.getStringArrayList(ARG_ITEMS);
        }
        if (mSelectorDialogListener == null && savedInstanceState != null) {
            // Hosts keep their listeners in fields, so a restored dialog could not report a pick.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Tapping a row reports its position (which) as the value. The selection goes through the
        // same listener method as the confirm button.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.items(mItems).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if (mSelectorDialogListener != null) {
                    mSelectorDialogListener.onSelectorDialogOkBtnClicked(which);
                }
            }
        });
        // The Builder's deprecated constructor passes selector_dialog_title_empty, so that
        // resource means "no title" and is never shown as one.
        if (titleRes != R.string.selector_dialog_title_empty) {
            builder.title(titleRes);
        }
        // show() both builds and displays the MaterialDialog. The returned dialog is the one this
        // DialogFragment then manages.
        return builder.show();
    }

    /**
     * Dismisses first, then reports the SelectorView position. With no listener the click only
     * dismisses.
     */
    @OnClick(R.id.bConfirm) void onConfirmButtonClick() {
        dismiss();
        if (mSelectorDialogListener != null) {
            mSelectorDialogListener.onSelectorDialogOkBtnClicked(selectorView.getCurrentPosition());
        }
    }

    private SelectorDialogListener mSelectorDialogListener;

    /**
     * Runs when the dialog is cancelled, not when an item is picked, so the listener gets either a
     * value or a dismissal callback from these paths.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mSelectorDialogListener != null) {
            mSelectorDialogListener.onSelectorDialogDismissed();
        }
    }

    /**
     * value is a zero-based position into the items list.
     */
    public interface SelectorDialogListener {
        void onSelectorDialogOkBtnClicked(int value);
        void onSelectorDialogDismissed();
    }

    /**
     * Single-use: create() hands over the instance and clears it, so a second create() returns
     * null.
     */
    public static class Builder {
        private SelectorDialogFragment instance;

        /**
         * Please use {@link #Builder(int, ArrayList, int, SelectorDialogListener)} and set
         * a title string resource.
         *
         * @param items items for the dialog
         * @param value initial value
         * @param listener receives the selection and dismissal callbacks
         */
        @Deprecated
        public Builder(ArrayList<String> items, int value,
                       SelectorDialogFragment.SelectorDialogListener listener) {
            this(R.string.selector_dialog_title_empty, items, value, listener);
        }

        /**
         * @param titleRes title string resource; {@link R.string#selector_dialog_title_empty} shows no title
         * @param items items for the dialog
         * @param value initial value
         * @param listener receives the selection and dismissal callbacks
         */
        public Builder(int titleRes, ArrayList<String> items, int value,
                       SelectorDialogFragment.SelectorDialogListener listener) {
            // Listener may be null; every callback site checks for that.
            this.instance = new SelectorDialogFragment();
            this.instance.titleRes = titleRes;
            this.instance.mValue = value;
            this.instance.mItems = items;
            this.instance.mSelectorDialogListener = listener;
            Bundle args = new Bundle();
            args.putInt(ARG_TITLE_RES, titleRes);
            args.putInt(ARG_VALUE, value);
            args.putStringArrayList(ARG_ITEMS, items);
            this.instance.setArguments(args);
        }

        public SelectorDialogFragment create() {
            SelectorDialogFragment freezer = this.instance;
            this.instance = null;
            return freezer;
        }
    }

}
