/*
 * Loads the user's networks through a database listener and loads device lists per network,
 * caching each network's devices in memory and pushing the results to the fragment. resume()
 * registers the listener and pause() removes it, so they are called in pairs. Each non-null
 * snapshot empties the device cache, so later checkSave calls fetch again.
 */
package am.smarter.smarter3.ui.networks

import am.smarter.smarter3.base.Dependencies
import am.smarter.smarter3.base.IDevicesManager
import am.smarter.smarter3.base.INewUserManager
import am.smarter.smarter3.model.CloudDevice
import am.smarter.smarter3.model.fridge_cam.electrolux.Number
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class NetworksPresenter(var view: NetworksFragment,
                        var newUserManager: INewUserManager,
                        var devicesManager: IDevicesManager,
                        var dynamicLink: String
                        ) {

        /**
         * Cache keyed by the id passed to checkSave. An entry exists only after a fetch that
         * returned a non-null list, and every non-null snapshot empties it.
         */
        var netDevice = HashMap<String,List<CloudDevice>>()

        var listener: ValueEventListener = object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {view.emptyList()}
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                        if (dataSnapshot.value != null) {
                                netDevice.clear()
                                val listCasStores = ArrayList<String>()
                                // The snapshot value is cast to a string map without a check. Its
                                // keys, in the map's iteration order, become the list handed to
                                // the view together with the full map.
                                val allInformationCasStores = dataSnapshot.value as HashMap<String, String>
                                for (key in allInformationCasStores.keys) {
                                        listCasStores.add(key)
                                }
                                view.getNetwork(listCasStores,allInformationCasStores)
                        }else{
                                // A null value is treated the same as a cancelled read, so the
                                // view shows its empty state.
                                view.emptyList()
                        }
                }
        }

        fun setUser(networkID: String) {
                // Uses the shared devicesManager from Dependencies rather than the injected one,
                // and does nothing when the callback delivers null.
                Dependencies.INSTANCE.devicesManager.fetchDevicesForNetwork(networkID, object : IDevicesManager.Listener {
                        override fun onDevicesLoaded(devices: List<CloudDevice>?) {
                                devices?.let {
                                        // Only the first device with an id receives the notification
                                        for (i in devices.indices) {
                                                if (devices[i].id != null) {
                                                        // The first argument is the current time in whole
                                                        // seconds, from dividing milliseconds by 1000.
                                                        Dependencies.INSTANCE.newDevicesManager.sendCommandNotificationNumber(devices[i].id,Number(System.currentTimeMillis()/1000,4,true,1f,"total_user"))
                                                        break
                                                }
                                        }
                            }
                    }
            })
        }

    fun checkSave(networksId: String) {
        // A cached list is delivered at once. Otherwise the fetch runs asynchronously and the view
        // is updated from its callback.
        if (netDevice[networksId] != null){
            fetchDevicesFromLocalByNetworkID(networksId)
        }else{
            fetchDevicesWithNetworkID(networksId)
        }
    }

    fun fetchDevicesWithNetworkID(networksId: String){
        devicesManager.fetchDevicesForNetwork(networksId, object : IDevicesManager.Listener {
            override fun onDevicesLoaded(devices: List<CloudDevice>?) {
                devices?.let {
                    // The list is cached before the view is updated, so any later checkSave for
                    // this network reads the cache.
                    netDevice[networksId]  = devices
                    view.devicesLoaded(devices)
                }
            }
        })
    }


    private fun fetchDevicesFromLocalByNetworkID(networksId: String) {
        // The non-null assertion holds because checkSave calls this only after finding an entry.
        view.devicesLoaded(netDevice[networksId]!!)
    }

    fun resume() {
        // The same listener instance is passed here and to removal, so removal matches this
        // registration.
        newUserManager.startNetworksWithListener(listener)
    }

    fun pause() {
        newUserManager.removeNetworkWithListener(listener)
    }
}
