/*
 * Builds the redeem screen. It inflates its layout, makes its toolbar the host activity's action
 * bar and fills a vertical list with three fixed offers. Tapping an offer opens a detail activity
 * with the offer's title, points and image passed as extras.
 */
package am.smarter.smarter3.ui.fridge_cam.settings.rewards

import am.smarter.smarter3.R
import am.smarter.smarter3.model.fridge_cam.rewards.Redeem
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RedeemFragment : Fragment() {

    companion object {
        fun newInstance() = RedeemFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fc_redeem_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is emptied before the toolbar becomes the action bar. Because of the cast,
        // this fragment must be hosted by RedeemActivity, or it throws ClassCastException.
        requireView().findViewById<Toolbar>(R.id.fc_detail_toolbar).title = ""
        (requireActivity() as RedeemActivity).setSupportActionBar(requireView().findViewById(R.id.fc_detail_toolbar))
        requireView().findViewById<Toolbar>(R.id.fc_detail_toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }

        val list = arrayListOf<Redeem>()
        list.add(Redeem("£5 Tesco Club voucher", "100 HistoryPoint", R.drawable.img_tesco_rewards))
        list.add(Redeem("£5 Amazon voucher", "100 HistoryPoint", R.drawable.img_amazon_rewards))
        list.add(Redeem("£10 Smater voucher", "100 HistoryPoint", R.drawable.img_amazon_rewards))


        // The adapter reports a row index, which is looked up in this same list, so index 1 opens
        // the detail for the second offer.
        val adapter = RedeemAdapter(list, {goToDetail(list[it])} )
        requireView().findViewById<RecyclerView>(R.id.fc_redeem_recycler_view).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.fc_redeem_recycler_view).adapter = adapter
    }

    /**
     * The receiving activity has to read the same keys used here: title, points and image. The
     * image extra is an Int drawable resource id.
     */
    private fun goToDetail(redeem: Redeem) {
        val intent = Intent(requireActivity(), DetailRedeemActivity::class.java)
        intent.putExtra("title", redeem.title)
        intent.putExtra("points", redeem.points)
        intent.putExtra("image", redeem.image)
        requireActivity().startActivity(intent)
    }

}
