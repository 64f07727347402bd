/*
 * A dialog that makes the user tick a checkbox before its continue button becomes usable, offers a
 * link to the full terms screen, and closes when continue is pressed. A static flag shared by all
 * instances stops a second dialog from being shown while one is up: show sets it and onDismiss
 * clears it.
 */
package am.smarter.smarter3.ui.termsconditions;

import am.smarter.smarter3.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class TermsConditionsDialog extends DialogFragment {

    @BindView(R.id.terms_conditions_dialog_button)
    Button continueButton;
    @BindView(R.id.terms_conditions_tick_checkBox)
    CheckBox checkBox;

    Context context;
    /**
     * Static, so it covers every instance in the process; it is set after super.show and cleared
     * only in onDismiss.
     */
    private static boolean shown;

    public static TermsConditionsDialog newInstance() {
        return new TermsConditionsDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.terms_conditions_dialog, container, false);

        bindAndSetUp(view);
        return view;
    }

    protected void bindAndSetUp(View view) {
        ButterKnife.bind(this, view);

        TypefaceHelper.typeface(view);
        // Only touches outside the dialog are blocked from closing it; getDialog is read here,
        // during onCreateView.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @OnCheckedChanged(R.id.terms_conditions_tick_checkBox)
    public void tickCondition() {
        // Checked gives a fully opaque, enabled button, while unchecked dims it to half alpha and
        // disables it; nothing here sets the state before the first change, so until then the
        // layout decides it.
        if (checkBox.isChecked()) {
            continueButton.setAlpha(1);
            continueButton.setClickable(true);
            continueButton.setEnabled(true);
        } else {
            continueButton.setAlpha(0.5f);
            continueButton.setClickable(false);
            continueButton.setEnabled(false);
        }
    }

    @OnClick(R.id.terms_conditions_dialog_view_textView)
    public void onClickView() {
        Intent intent = new Intent(getContext(), TermsConditionsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.terms_conditions_dialog_button)
    public void onClickContinue() {
        this.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A repeat call while a dialog is up returns without showing anything, so two requests in
        // quick succession yield a single dialog.
        if (shown) {
            return;
        }
        super.show(manager, tag);
        shown = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the flag here lets a later show succeed once this dialog is gone.
        shown = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
