/*
 * Reads and writes a user's records in the Firebase Realtime Database through CloudManager, mostly
 * as one-shot reads whose results go back to callers through listener interfaces. A lookup by
 * encoded email resolves an account id. A name lookup chains a first-name read into a last-name
 * read before reporting one combined string. Under each user, networks_index maps network ids to
 * network names; it is filled from the network manager, cleared for the current network, and read
 * either once or through a persistent listener. Methods without a userId argument act on the user
 * that Dependencies reports as current when they are called.
 */
package am.smarter.smarter3.base

import am.smarter.smarter3.model.UserData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class NewUserManager : INewUserManager {
    //метод для поиска пользователя: по закодированному мылу узнаем id аккаунта в базе
    override fun lookForUser(base64EncodedEmail: String, listener: INewUserManager.SendEmail) {
        CloudManager.addAccountListener_singleUse(base64EncodedEmail, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value == null) {
                    listener.showInvalidEmail()
                } else {
                    listener.onUserExists(dataSnapshot.value as String)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                listener.showNotFoundDialog()
            }
        })
    }

    //удаление сети из записи сетей у пользователя в облаке из базы Firebase
    override fun removeNetworkInNetworksIndex(userId: String) {
        // Writing null removes the child in Firebase, so this deletes networks_index/<current
        // network id> for the given user; the array is spread so each element becomes one path
        // segment.
        CloudManager.setUserValue(userId, null, null, *arrayOf("networks_index", Controller.INSTANCE.currentNetwork.id))
    }

    //запись сетей у пользователя в облаке в базе Firebase
    override fun addNetworkInNetworkIndex(networkId: String) {
        // The network name is fetched first, so the entry is stored for the current user as
        // networks_index/<networkId> = network name; if nameError fires, nothing is written.
        Dependencies.INSTANCE.newNetworkManager.getNetwork(networkId, object : INewNetworkManager.NetworkListener {
            override fun nameNetWork(networkName: String) {
                CloudManager.setUserValue(Dependencies.INSTANCE.userManager.getCurrentUserID(), networkName, null, "networks_index", networkId)
            }

            override fun nameError() {

            }

        })

    }

    //делаем запрос в базу Firebase на имя пользователя
    override fun getName(userID: String, listener: INewUserManager.UserData) {
        // A non-null first_name is passed on to getLastName, which builds the full name; if either
        // part is missing, the listener gets no call.
        CloudManager.addUserListener_singleUse(userID, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value != null) {
                    getLastName(dataSnapshot.value as String, userID, listener)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        }, "first_name")
    }

    //делаем запрос в базу Firebase на фамилию пользователя
    override fun getLastName(name: String, userID: String, listener: INewUserManager.UserData) {
        CloudManager.addUserListener_singleUse(userID, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value != null) {
                    // Joins the two parts with one space, e.g. first_name "Ann" and last_name
                    // "Lee" give "Ann Lee".
                    listener.getData(name + " " + dataSnapshot.value as String)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        }, "last_name")
    }

    //записываем в базу Firebase время отметки электролюкс у пользователя
    override fun setElectroluxUser(time: Long) {
        // The timestamp is stored under eluxft1_user, and the completion callback does nothing
        // with the outcome.
        CloudManager.setUserValue(Dependencies.INSTANCE.userManager.getUserData().id, time, DatabaseReference.CompletionListener { databaseError, databaseReference ->
        }, "eluxft1_user")
    }

    //записываем в базу Firebase время отметки unset_user у пользователя
    override fun setUnSetUser(time: Long) {
        // Same write as setElectroluxUser, but under unset_user.
        CloudManager.setUserValue(Dependencies.INSTANCE.userManager.getUserData().id, time, DatabaseReference.CompletionListener { databaseError, databaseReference ->
        }, "unset_user")
    }

    //проверка по базе Firebase, есть ли у пользователя отметка электролюкс
    override fun getElectroluxUser(listener: INewUserManager.ElectroluxUser) {
        CloudManager.addUserListener_singleUse(Dependencies.INSTANCE.userManager.getUserData().id, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Any stored value counts as marked, whatever timestamp it holds.
                if (dataSnapshot.value != null) {
                    listener.electroluxUser()
                } else {
                    listener.noElectroluxUser()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                listener.error()
            }
        }, "eluxft1_user")
    }

    //метод для получения сетей и их идентификаторов
    override fun getNetworks(listener: INewUserManager.Network) {
        CloudManager.addUserListener_singleUse(Dependencies.INSTANCE.userManager.getUserData().id, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value != null) {
                    val keys = ArrayList<String>()
                    // The node is read as a map from network id to network name; its keys are
                    // copied into a list in the map's iteration order, and both are passed on. An
                    // absent node is reported as emptyList.
                    val networkRealKeys = dataSnapshot.value as HashMap<String, String>
                    for (key in networkRealKeys.keys) {
                        keys.add(key)
                    }
                    listener.getNetwork(keys, networkRealKeys)
                } else {
                    listener.emptyList()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        }, "networks_index")
    }

    //старт с прослушкой какие сети у пользователя
    override fun startNetworksWithListener(listener: ValueEventListener) {
        // The listener stays attached until removeNetworkWithListener is called with the same
        // instance; both methods resolve the user id at call time, so the same user must be
        // current for the listener to be detached.
        CloudManager.addUserListener(Dependencies.INSTANCE.userManager.getUserData().id, listener, "networks_index")
    }

    //снимаем прослушку сетей пользователя
    override fun removeNetworkWithListener(listener: ValueEventListener) {
        CloudManager.removeUserListener(Dependencies.INSTANCE.userManager.getUserData().id, listener, "networks_index")
    }

    //метод для получения информации о пользователе из базы Firebase которая нам нужна
    override fun getAllUserdata(userID: String, listener: INewUserManager.AllUserData) {
        // Reads the whole user node; first_name, last_name and photoURL each fall back to an empty
        // string when absent or not a string, while an absent node produces no callback.
        CloudManager.addUserListener_singleUse(userID, object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.value != null) {
                    val user = UserData()
                    user.firstName = dataSnapshot.child("first_name").value as? String ?: ""
                    user.lastName = dataSnapshot.child("last_name").value as? String ?: ""
                    user.userProfileImageUrl = dataSnapshot.child("photoURL").value as? String ?: ""
                    listener.getDataUser(user)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                listener.showError()
            }
        })
    }

    override fun setPhoneNumber(number: String, listener: INewUserManager.SendTelephoneNumber) {
        // Only a failed write reaches the listener, through showError; a successful write triggers
        // no callback.
        CloudManager.setUserValue(Dependencies.INSTANCE.userManager.getUserData().id, number, DatabaseReference.CompletionListener { databaseError, databaseReference -> if (databaseError != null) listener.showError() }, "phone_number")
    }
}
