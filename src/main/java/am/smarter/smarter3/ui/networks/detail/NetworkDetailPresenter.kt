/*
 * Drives the network detail screen: it loads the owner and members, renames or deletes the
 * network, and removes members, pending invitations and products. Member loading is a chain of
 * callbacks: getOwnerFromCurrentNetwork, then getOwnerData, then getListWithUserID, then
 * convertUserIdToFullName, then the recursive getAllNames and getAllNamesPending. Those two
 * methods fill listMember and listPendingMember with user IDs in the same order as the names
 * handed to the view, so row positions coming back from the view index straight into them. Product
 * rows in items are built from Controller's current network devices, and they must stay aligned
 * with that list by index.
 */
package am.smarter.smarter3.ui.networks.detail

import am.smarter.smarter3.R
import am.smarter.smarter3.base.Controller
import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IDevicesManager
import am.smarter.smarter3.base.INewDevicesManager
import am.smarter.smarter3.base.INewNetworkManager
import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.model.CloudDevice
import am.smarter.smarter3.model.DeviceType
import am.smarter.smarter3.model.UserData
import am.smarter.smarter3.model.fridge_cam.FridgeCameraDevice
import am.smarter.smarter3.model.fridge_cam.electrolux.Number

import android.content.Context

import com.google.firebase.database.DatabaseReference

class NetworkDetailPresenter(var view : NetworkDetailContract.View, var newNetworkManager : INewNetworkManager,
    var newUserManager: INewUserManager, var newDevicesManager: INewDevicesManager, var owner: Boolean)
    : NetworkDetailContract.Presenter, IDevicesManager.Listener {

    /**
     * User IDs of members, in the same order as the rows from showRecyclerView. It is filled in
     * reverse of the fetched list, because getAllNames walks from the last ID to the first.
     */
    lateinit var listMember : MutableList<String>
    /**
     * User IDs of pending members, kept in the same order as the rows given to showPendingMember
     * so removePendingMember can map a row position to an ID.
     */
    lateinit var listPendingMember : MutableList<String>
    /**
     * Stays 900 unless getAllNames finds the current user while the viewer is not the owner. It
     * then holds that user's index in the list shown.
     */
    private var positionUser = 900

    /**
     * Product rows: one per current-network device in device order, then an add-product row.
     * finished removes from here and from devices at the same index.
     */
    val items = mutableListOf<TitleWithIconItem>()

    init {
        // Registers this presenter on the view as soon as it is built.
        view.presenter = this
    }

    override fun getAllData(networkId: String) {
        newNetworkManager.getAllDataNetwork(networkId, object: INewNetworkManager.AllDataNetwork{
            override fun getDataNetwork(name: String) {
            }

            // Only failures reach the view here; the network name from the success callback is not
            // used.
            override fun error() {
                view.showError()
            }
        })
    }

    override fun setName(newName: String) {
        // The progress bar is hidden on both the success and the error path of the rename.
        view.showProgressBar()
        newNetworkManager.setNameNetwork(newName, object : INewNetworkManager.FinishUploadName{
            override fun newNameReady() {
                view.showNewName(newName)
                view.hideProgressBar()
            }

            override fun error() {
                view.showError()
                view.hideProgressBar()
            }
        })
    }

    override fun checkOwner() {
        if(owner){
            view.showEditNameAndDeleteButton()
        }
        else{
            view.hideEditNameAndDeleteButton()
        }
    }

    /**
     * Device cleanup is started first, then the network itself is deleted.
     */
    override fun deleteNetwork(){
        view.showProgressBar()
        removeDevice()
    }

    private fun deleteNetworkNow(){
        newNetworkManager.deleteCurrentNetwork(object : INewNetworkManager.DeleteNetwork{
            override fun networkHasBeenDelete() {
                view.hideProgressBar()
                view.screenFinish()
            }

            override fun error() {
                view.hideProgressBar()
                view.showError()
            }
        })
    }

    /**
     * counter follows each device's index, so deleteFromFarming looks up the same device by
     * position. For devices [kettle, fridge camera], the camera is reset with counter 1.
     * deleteNetworkNow runs right after the loop, without waiting for any removeSettings callback.
     */
    private fun removeDevice(){
        var counter = 0

        val network = Controller.INSTANCE.getCurrentNetwork()
        network.devices.forEach {
            if(it.type == DeviceType.FRIDGE_CAMERA || it.type == DeviceType.FRIDGE_CAMERA_ELECTROLUX) {
                deleteFromFarming(counter)
            }
            newDevicesManager.removeSettings(it.id, object : INewDevicesManager.RemoveSettings{
                override fun hasBeenRemoved() {
                }
            })
            counter++
        }

        deleteNetworkNow()
    }

    /**
     * After the owner's name arrives, the image URL is set empty and the chain moves on to the
     * member lists.
     */
    override fun getOwnerData(userID: String){
        view.showProgressBar()
        newUserManager.getName(userID, object: INewUserManager.UserData{
            override fun getData(name: String) {
                val userData = UserData()
                userData.firstName = name
                userData.userProfileImageUrl = ""
                view.showOwner(name)
                view.showImageOwner(userData.userProfileImageUrl)
                view.hideProgressBar()
                getListWithUserID(userID)
            }
        })
    }

    override fun getOwnerFromCurrentNetwork() {
        newNetworkManager.getNetworkOwner(object: INewNetworkManager.NetworkOwner{
            override fun getOwner(nameOwner: String) {
                getOwnerData(nameOwner)
            }
        })
    }

    override fun getListWithUserID(userID : String){
        newNetworkManager.getDataNetwork(userID, object:INewNetworkManager.NetworkData{
            override fun getNetworkListAndPendingList(
                list: List<String>,
                listPending: List<String>,
                isOwner: Boolean
            ){
                // Copies the lists, because the recursive loaders pass them as MutableList.
                convertUserIdToFullName(list.toMutableList(), listPending.toMutableList(), isOwner)
            }
        })
    }

    /**
     * Members and pending members resolve on their own. An empty list skips its view call, so that
     * section is never shown.
     */
    override fun convertUserIdToFullName (list : MutableList<String>, listPending : MutableList<String>, isOwner: Boolean){
        if(list.size > 0) {
            val readyList: MutableList<UserData> = mutableListOf()
            listMember = mutableListOf()
            getAllNames(list, list.size, readyList, isOwner)
        }

        if(listPending.size > 0) {
            val readyList : MutableList<UserData> = mutableListOf()
            listPendingMember = mutableListOf()
            getAllNamesPending(listPending, listPending.size, readyList, isOwner)
        }
    }

    /**
     * Counts down from number, so list[number-1] is fetched first. The next name is requested only
     * after the previous answer. For three IDs the order is list[2], list[1], list[0], and then
     * the view is called once with all the names.
     */
    override fun getAllNamesPending(list : MutableList<String>, number: Int, listReady : MutableList<UserData>, isOwner : Boolean){

        if(number != 0){
            newUserManager.getName(list[number-1], object: INewUserManager.UserData{
                override fun getData(name: String) {
                    val userData = UserData()
                    userData.firstName = name
                    userData.userProfileImageUrl = ""

                    listReady.add(userData)
                    listPendingMember.add(list[number-1])
                    getAllNamesPending(list, number-1, listReady, isOwner)
                }
            })
        }
        else{
            view.showPendingMember(listReady, isOwner)
        }

    }

    override fun getAllNames (list :  MutableList<String>, number: Int, listReady : MutableList<UserData>, isOwner : Boolean){

        if(number != 0){

            // Read before the name is added, so positionUser becomes the index this user's entry
            // will take. For list [a, b, c] with current user a, the walk is c, b, a, and
            // listReady.size is 2 when a is reached.
            if(!isOwner){
                if(Dependencies.INSTANCE.userManager.getCurrentUserID() == list[number-1]){
                    positionUser = listReady.size}
            }

            newUserManager.getName(list[number-1], object : INewUserManager.UserData{
                override fun getData(name: String) {
                    val userData = UserData()
                    userData.firstName = name
                    userData.userProfileImageUrl = ""

                    listReady.add(userData)
                    listMember.add(list[number-1])

                    getAllNames(list, number-1, listReady, isOwner)
                }
            })
        }
        else{
            view.showRecyclerView(listReady, isOwner, positionUser)
        }
    }

    /**
     * Both callback arguments are ignored. On completion the ID and its row are removed, the
     * pending title goes once no pending IDs are left, and the devices are fetched with this
     * presenter as listener, which leads to onDevicesLoaded.
     */
    override fun removePendingMember(position : Int) {
        newNetworkManager.removeFromPendingMember(Controller.INSTANCE.getCurrentNetwork().id, listPendingMember[position],
            DatabaseReference.CompletionListener {
                    _, _ ->
                run {
                    listPendingMember.removeAt(position)
                    view.updatePending(position)

                    if(listPendingMember.size == 0)
                        view.removePendingTitle()

                    Dependencies.INSTANCE.getDevicesManager().fetchDevicesForNetwork(Controller.INSTANCE.getCurrentNetwork().id,
                        this)
                }
            })
    }

    override fun removeMember(position: Int) {
        if(::listMember.isInitialized){
            newUserManager.removeNetworkInNetworksIndex(listMember[position])
            newNetworkManager.removeMemberInNetwork(listMember[position])
            listMember.removeAt(position)
            view.update(position)
        }
    }

    /**
     * Sends a notification command to the first device with a non-null id, then returns, so at
     * most one device receives it. The command carries the current time in Unix seconds.
     */
    override fun onDevicesLoaded(devices: MutableList<CloudDevice>?) {
        if(devices != null){
            for(i in 0..devices.size-1){

                if(devices[i].getId() != null){
                    val number = Number(System.currentTimeMillis() / 1000, 4, true, -1f, "total_user")
                    Dependencies.INSTANCE.getNewDevicesManager().sendCommandNotificationNumber(devices[i].id, number)
                    return
                }
            }
        }
    }

    /**
     * Appends to items without clearing it first. The add-product row always comes after the
     * device rows, so indexes below the device count match device indexes.
     */
    override fun getDevices(context : Context): MutableList<TitleWithIconItem> {
        val network = Controller.INSTANCE.getCurrentNetwork()
        network.devices.forEach {
            items.add(
                TitleWithIconItem(
                    it.name,
                    getDrawableFromDevice(it)
                )
            )
        }
        items.add(
            TitleWithIconItem(
            context.resources.getString(R.string.network_details_add_product),
            R.drawable.ic_network_add_product
        ))
        return items
    }

    /**
     * Any type other than the kettle and coffee types listed gets the camera image.
     */
    private fun getDrawableFromDevice(device: CloudDevice): Int {
        return when(device.type){
            DeviceType.KETTLE,DeviceType.KETTLE_CLOUD, DeviceType.KETTLE_CLOUD_GOLD -> R.drawable.img_network_kettle
            DeviceType.COFFEE,DeviceType.COFFEE_CLOUD -> R.drawable.img_network_coffee
            else -> R.drawable.img_network_cam
        }
    }

    /**
     * The device is removed on the server first. Only on success are its settings removed, and
     * then it is dropped locally through removeSettingsInDevice.
     */
    override fun removeProduct(position: Int) {
        newNetworkManager.removeDeviceFromNetwork(Controller.INSTANCE.getCurrentNetwork().id,
            Controller.INSTANCE.getCurrentNetwork().devices[position].id, object : INewNetworkManager.DeleteDeviceFromNetwork{
                override fun removeDelete() {
                   removeSettingsInDevice(position)
                }

                override fun error() {
                    view.showError()
                }
            })
    }
    fun removeSettingsInDevice(position: Int){
        newDevicesManager.removeSettings(Controller.INSTANCE.getCurrentNetwork().devices[position].id,
            object : INewDevicesManager.RemoveSettings{
                override fun hasBeenRemoved() {

                    // Fridge cameras are factory-reset as well. finished runs in both branches, so
                    // the local lists shrink once settings removal reports back.
                    if(Controller.INSTANCE.getCurrentNetwork().devices[position].type == DeviceType.FRIDGE_CAMERA
                        || Controller.INSTANCE.getCurrentNetwork().devices[position].type == DeviceType.FRIDGE_CAMERA_ELECTROLUX) {
                        deleteFromFarming(position)
                        finished(position)
                    }
                    else{
                        finished(position)
                    }
                }
            })
    }

    fun deleteFromFarming(position: Int){
        // The reset is only sent when the camera wrapper for the device at this position has a
        // fridgeID.
        if(FridgeCameraDevice.getInstance(Controller.INSTANCE.getCurrentNetwork().devices[position]).fridgeID != null)
            Dependencies.INSTANCE.getNewFarmingManager().factoryReset(FridgeCameraDevice.getInstance( Controller.INSTANCE.getCurrentNetwork().devices[position]).fridgeID,
                Controller.INSTANCE.getCurrentNetwork().devices[position].id
            )
    }

    /**
     * The device and its row are removed at the same index to keep devices and items aligned
     * before the view refreshes.
     */
    fun finished(position: Int){
        Controller.INSTANCE.getCurrentNetwork().devices.removeAt(position)
        items.removeAt(position)
        view.updateProductsList()
    }
}
