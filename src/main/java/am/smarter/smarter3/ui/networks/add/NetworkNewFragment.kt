/*
 * Shows a screen for naming a new network and hands the entered name to NetworkNewPresenter, which
 * calls back finishNewNetwork when the manager reports completion. A fromNetwork flag is put into
 * the arguments by newInstance, read back in onCreateView, and then used by onViewCreated to pick
 * one of two layouts before the listeners and the presenter are set up. The done icon and the
 * toolbar's up arrow both end the same way: they hide the keyboard, clear the field and ask
 * MainActivity to remove the screen, through removeNewNetwork or removeNewNetworkFromBack
 * respectively.
 */
package am.smarter.smarter3.ui.networks.add

import am.smarter.smarter3.R
import am.smarter.smarter3.ui.MainActivity
import am.smarter.smarter3.util.NanumSquareRoundREditText
import am.smarter.smarter3.util.QRegularTextView
import am.smarter.smarter3.util.Utils

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

class NetworkNewFragment : Fragment()
{
    /**
     * Stays false unless the arguments carry true under "fromNetwork"; it is set in onCreateView,
     * so it is only meaningful from onViewCreated onward.
     */
    var fromNetwork = false
    /**
     * Assigned at the end of onViewCreated; the done listener installed earlier by setUpUI only
     * reads it when clicked, which happens after that assignment.
     */
    lateinit var presenter: NetworkNewPresenter

    //region init
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View?
    {
        val root = inflater.inflate(R.layout.network_new_fragment, container, false)
        val bundle = arguments
        // A fragment created without newInstance has no arguments and keeps the false default.
        if (bundle != null)
            fromNetwork = bundle.getBoolean("fromNetwork")
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        setUpToolbarWithHomeAsUp()
        setHasOptionsMenu(true)

        // Two layouts share one text field. When opened from a network, the second title and
        // background appear, the name label is hidden, and the field shows the name hint centred.
        // Otherwise the label names the field, and the field is start-aligned with no hint.
        if (fromNetwork)
        {
            requireView().findViewById<View>(R.id.network_second_background).visibility = View.VISIBLE
            requireView().findViewById<QRegularTextView>(R.id.network_second_title).visibility = View.VISIBLE
            requireView().findViewById<QRegularTextView>(R.id.network_new_name).visibility = View.GONE
            requireView().findViewById<NanumSquareRoundREditText>(R.id.network_new_editText).hint = requireActivity().resources.getString(R.string.network_details_name)
            requireView().findViewById<NanumSquareRoundREditText>(R.id.network_new_editText).gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }
        else
        {
            requireView().findViewById<View>(R.id.network_second_background).visibility = View.GONE
            requireView().findViewById<QRegularTextView>(R.id.network_second_title).visibility = View.GONE
            requireView().findViewById<QRegularTextView>(R.id.network_new_name).visibility = View.VISIBLE
            requireView().findViewById<NanumSquareRoundREditText>(R.id.network_new_editText).hint = ""
            requireView().findViewById<NanumSquareRoundREditText>(R.id.network_new_editText).gravity = Gravity.START
        }

        setUpUI()
        presenter = NetworkNewPresenter(this)
    }

    private fun setUpToolbarWithHomeAsUp()
    {
        // Skipped when the fragment is detached. The toolbar is looked up through the activity
        // rather than the fragment's own view, and a host that is not an AppCompatActivity gets no
        // toolbar at all.
        if (isAdded)
            (activity as? AppCompatActivity)?.let {
                it.setSupportActionBar(it.findViewById(R.id.network_new_toolbar))
                it.supportActionBar?.let { actionBar ->
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    // Only the up arrow is shown; the title is hidden.
                    actionBar.setDisplayShowTitleEnabled(false)
                }
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            // The toolbar's up arrow; returning true marks it handled so the activity does not
            // also act on it.
            android.R.id.home ->
            {
                finishNewNetworkFromBack()
                return true
            }
            else               ->
                return super.onOptionsItemSelected(item)
        }
    }
    //endregion

    //region UI
    private fun setUpUI()
    {
        requireView().findViewById<ImageView>(R.id.network_done).setOnClickListener {
            // Taps with an empty field do nothing. The text is not trimmed, so a name of two
            // spaces has length 2 and is sent.
            if (requireView().findViewById<NanumSquareRoundREditText>(R.id.network_new_editText).getText().toString().length > 0)
            {
                presenter.setOwnerNetwork(requireView().findViewById<NanumSquareRoundREditText>(R.id.network_new_editText).getText().toString())
                Utils.hideSoftKeyboard(requireActivity())
            }

        }

        requireView().findViewById<NanumSquareRoundREditText>(R.id.network_new_editText).addTextChangedListener(object :
                                                                                                                    TextWatcher
                                                                                                                {
                                                                                                                    override
                                                                                                                    fun afterTextChanged(s: Editable?)
                                                                                                                    {
                                                                                                                    }

                                                                                                                    override
                                                                                                                    fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
                                                                                                                    {
                                                                                                                    }

                                                                                                                    override
                                                                                                                    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
                                                                                                                    {
                                                                                                                        // Swaps the done icon between its disabled and
                                                                                                                        // normal images on every edit; clearing the field in
                                                                                                                        // the finish methods also fires this and sets the
                                                                                                                        // disabled image.
                                                                                                                        if (requireView().findViewById<NanumSquareRoundREditText>(R.id.network_new_editText).getText().toString().length == 0)
                                                                                                                            requireView().findViewById<ImageView>(R.id.network_done).setImageResource(R.drawable.ic_network_next_disable)
                                                                                                                        else
                                                                                                                            requireView().findViewById<ImageView>(R.id.network_done).setImageResource(R.drawable.ic_network_next)
                                                                                                                    }
                                                                                                                })
    }
    //endregion

    //region helper methods
    fun finishNewNetwork()
    {
        // Reached from the presenter's finish callback, which can arrive after the fragment is
        // detached, so the isAdded check keeps requireActivity from throwing.
        if (isAdded)
        {
            Utils.hideSoftKeyboard(requireActivity())
            requireView().findViewById<NanumSquareRoundREditText>(R.id.network_new_editText).text!!.clear()

            (activity as? MainActivity)?.removeNewNetwork()
        }
    }

    /**
     * Same clean-up as finishNewNetwork, but reached from the up arrow; it asks MainActivity to
     * remove the screen through its back path instead.
     */
    private fun finishNewNetworkFromBack()
    {
        if (isAdded)
        {
            Utils.hideSoftKeyboard(requireActivity())
            requireView().findViewById<NanumSquareRoundREditText>(R.id.network_new_editText).text!!.clear()

            (activity as? MainActivity)?.removeNewNetworkFromBack()
        }
    }
    //endregion

    companion object
    {
        // Keeps the flag in the arguments bundle, which the framework restores when it recreates
        // the fragment, whereas the field alone would fall back to false.
        fun newInstance(fromNetwork: Boolean): NetworkNewFragment
        {
            val fragment = NetworkNewFragment()
            val args = Bundle()
            args.putBoolean("fromNetwork", fromNetwork)
            fragment.arguments = args
            return fragment
        }
    }
}
