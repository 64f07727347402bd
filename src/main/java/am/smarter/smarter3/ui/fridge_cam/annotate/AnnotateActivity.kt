/*
 * Runs the annotation screen. onCreate reads optional intent extras into fields, then initFragment
 * finds or creates the AnnotateFragment and builds an AnnotatePresenter from those fields and the
 * shared managers in Dependencies. The confirm popup calls back through AnnotateConfirmListener.
 * Each callback first removes the popup from the fragment and then, for confirm and try again,
 * hands over to the presenter. initFragment has to run after the extras are read, because the
 * presenter copies the field values when it is built.
 */
package am.smarter.smarter3.ui.fridge_cam.annotate

import am.smarter.smarter3.R
import am.smarter.smarter3.base.BaseActivity
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IInventoryManager
import am.smarter.smarter3.base.INewDevicesManager
import am.smarter.smarter3.base.INewFarmingManager
import am.smarter.smarter3.base.INewInventoryManager
import am.smarter.smarter3.base.IURLBuilder
import am.smarter.smarter3.util.Utils

import android.os.Bundle

import butterknife.ButterKnife

class AnnotateActivity : BaseActivity(), AnnotateConfirmFragment.AnnotateConfirmListener {
    lateinit var annotateFragment: AnnotateFragment
    lateinit var presenter: AnnotateContract.Presenter
    /**
     * These defaults (empty strings and false) go to the presenter unchanged for any extra the
     * intent leaves out.
     */
    private var fridgeId = ""
    private var cameraId = ""
    private var title = ""
    private var guID = ""
    private var newProduct = false
    private var farmingPending = false

    override fun getContentResId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_annotate_activity)
        ButterKnife.bind(this)
        // This throws if the activity starts with no extras at all. A string key that is present
        // but holds null throws at its own !! below.
        val bundle = intent.extras!!
        bundle.let {
            if (it.containsKey("extra_fridge_id")) {
                fridgeId = intent.getStringExtra("extra_fridge_id")!!
            }
            if (it.containsKey("extra_camera_id")) {
                cameraId = intent.getStringExtra("extra_camera_id")!!
            }
            if (it.containsKey("extra_title")) {
                title = intent.getStringExtra("extra_title")!!
            }
            if (it.containsKey("extra_guid")) {
                guID = intent.getStringExtra("extra_guid")!!
            }
            if (it.containsKey("new")) {
                newProduct = it.getBoolean("new")
            }
            if (it.containsKey("farming_pending")) {
                farmingPending = it.getBoolean("farming_pending")
            }
        }
        initFragment()
    }

    private fun initFragment() {
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused here instead of adding a second one on top.
        val restored = supportFragmentManager
            .findFragmentById(R.id.fc_re_annotate_activity_container) as? AnnotateFragment
        if (restored != null) {
            annotateFragment = restored
        } else {
            annotateFragment = AnnotateFragment.newInstance()
            Utils.addFragmentToActivity(
                supportFragmentManager,
                annotateFragment,
                R.id.fc_re_annotate_activity_container
            )
        }
        // A new presenter is built on every onCreate, including after a restore, and it gets the
        // current fragment as its first argument.
        presenter = AnnotatePresenter(
            annotateFragment,
            fridgeId,
            cameraId,
            title,
            guID,
            newProduct,
            farmingPending,
            Dependencies.INSTANCE.newDevicesManager,
            Dependencies.INSTANCE.urlBuilder,
            Dependencies.INSTANCE.newInventoryManager,
            Dependencies.INSTANCE.inventoryManager,
            Dependencies.INSTANCE.newFarmingManager
        )
    }

    override fun comebackFromAnnotatateConfirm() {
        annotateFragment.removeConfirmAnnotation()
    }

    /**
     * The popup is removed and the presenter loads the photo before finish() ends the activity.
     */
    override fun confirm() {
        annotateFragment.removeConfirmAnnotation()
        presenter.loadPhoto()
        finish()
    }

    /**
     * Unlike confirm, this leaves the activity open so the user can annotate again.
     */
    override fun tryAgain() {
        annotateFragment.removeConfirmAnnotation()
        presenter.tryAgain()
    }
}
